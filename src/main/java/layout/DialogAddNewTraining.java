package layout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvator.syvator.R;

public class DialogAddNewTraining extends DialogFragment {

    private RadioGroup radioGroup;
    private EditText nameOfTraining;
    private boolean isCheckedCameraRadioButton = true;
    LayoutInflater inflater;
    View myView;


    /**
     * Dialog tworzący pojawiające sie okno dialogowe
     * Okno to zawiera wpisanie nazwy treningu oraz opcję czy wybieramy zdjęcie z galerii czy telefonu
     * Po wypełnieniu okna naciskamy przycisk OK i tworzony jest trening
     *
     * @param savedInstanceState stare zapisane dane
     * @return nowe okno dialogowe
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.custom_dialog_add_new_training, null);

        nameOfTraining = myView.findViewById(R.id.nameOfTraining);

        //Ustawienie limitu liter podczas tworzenia nazwy treningu
        InputFilter[] filterArray = new InputFilter[1];
        int lengthOfText = 30;
        filterArray[0] = new InputFilter.LengthFilter(lengthOfText);
        nameOfTraining.setFilters(filterArray);

        //Kolorowanie tekstu wprowadzonego przez uzytkownika
        nameOfTraining.setTextColor(Data.color);
        //Zmiana koloru podkreślenia pola tekstowego
        final Drawable background = nameOfTraining.getBackground();
        background.mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);

        radioGroup = myView.findViewById(R.id.radioGroup);

        //Przypisywane jest każdemu radio buttonu wybrany przez nas kolor
        RadioButton radioButtonCamera = myView.findViewById(R.id.radioButtonCamera);
        radioButtonCamera.setTextColor(Data.color);
        RadioButton radioButtonGallery = myView.findViewById(R.id.radioButtonGallery);
        radioButtonGallery.setTextColor(Data.color);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // default
        };

        int[] colors = new int[]{
                Data.color,
                Data.color
        };
        CompoundButtonCompat.setButtonTintList(radioButtonCamera, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(radioButtonGallery, new ColorStateList(states, colors));

        //Domyślnie zaznaczone zdjęcie z aparatu
        radioGroup.check(R.id.radioButtonCamera);
        isCheckedCameraRadioButton = true;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonCamera:
                        isCheckedCameraRadioButton = true;
                        break;
                    case R.id.radioButtonGallery:
                        isCheckedCameraRadioButton = false;
                        break;
                }
            }
        });

        //Buduje okno dialogowe
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.myteningplans_new_workout_title));
        builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.edit_name_icon_black), Data.color));

        builder.setView(myView)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveDataToPreviousFragment(isCheckedCameraRadioButton);
                    }
                });
        builder.setView(myView)
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Metoda, która zapisuje nazwę treningu oraz informację o tym czy użyte zdjęcie będzie z galerii czy zrobienia zdjęcia
     * następnie przekazuje te dane do fragmentu docelowego
     *
     * @param isCheckedCameraRadioButton czy wybrano zdjęcie z aparatu
     */
    public void moveDataToPreviousFragment(boolean isCheckedCameraRadioButton) {
        Intent intent = new Intent();

        intent.putExtra("nameOfTraining", nameOfTraining.getText().toString());
        intent.putExtra("isCheckedCameraRadioButton", isCheckedCameraRadioButton);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 101, intent);
    }

}
