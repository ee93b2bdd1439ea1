/*
 * Shows the times passed in the fragment arguments under "listOfTime" as a list in an alert
 * dialog, titled from "titleOfDialog". onCreateDialog reads the arguments, binds the strings to
 * the ListView through an ArrayAdapter and tints the icon with the shared Data.color.
 * setColorForTextView can recolor the rows afterwards, but only once the list has laid them out.
 */
package layout;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvator.syvator.R;

import java.util.ArrayList;

public class DialogDetails extends DialogFragment {

    View myView;
    LayoutInflater inflater;
    String titleOfDialog;
    public String nameOfWorkout;
    private ListView listOfTimes;
    private ArrayList<String> arrayListTimes = new ArrayList<>();
    private ArrayAdapter adapter;

    /**
     * Dialog, który wykorzystywany jest do wyświetlenia listy czasów w jakich odbywał się trening
     * Lista wyświetlana jest za pomocą listview
     *
     * @param savedInstanceState
     * @return new dialog
     */

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the list stays the empty one set on the field and the title stays
        // null, so the dialog shows no rows and no title text.
        if (bundle != null) {
            nameOfWorkout = bundle.getString("nameOfWorkoutForGifs");
            arrayListTimes = bundle.getStringArrayList("listOfTime");
            titleOfDialog = bundle.getString("titleOfDialog");
        }
        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.custom_dialog, null);
        listOfTimes = myView.findViewById(R.id.listView);

        // When only a layout resource is given, ArrayAdapter expects Data.resourceDialogDetails to
        // be a single TextView and writes each string into it.
        adapter = new ArrayAdapter<String>(getActivity(), Data.resourceDialogDetails, arrayListTimes);
        listOfTimes.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);

        builder.setTitle(titleOfDialog);
        builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.time_icon), Data.color));
        builder.setView(myView)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        return builder.create();
    }


    //void ustawiająca kolor
    public void setColorForTextView() {

        // The rows shown are the list's children; a row inflated here would be shown nowhere.
        for (int i = 0; i < listOfTimes.getChildCount(); i++) {
            // The cast holds only if each row is a TextView, which the adapter's row layout gives;
            // rows inflated after this call keep the layout's own color.
            final TextView textView = (TextView) listOfTimes.getChildAt(i);
            textView.setTextColor(Data.color);
        }

    }


}
