/*
 * onCreateView loads the single health row into the height field and the unit buttons, then lists
 * every stored weight. The two save buttons check the typed text with isNumber and then write
 * through DatabaseHelper, choosing between update and insert based on what is already stored.
 * Height and the unit flags share one row; a weight is keyed by the day as an eight-digit number.
 * After each weight save, showWeights reloads the whole list.
 */
package layout;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Height with the units of height and weight (one row of health_table), and one weight for each
 * day (health_weight_table, the day as yyyyMMdd).
 */
public class Health extends Fragment {

    private DatabaseHelper dataBaseHelper;
    private EditText editTextHeight, editTextWeight;
    private RadioButton radioButtonCm, radioButtonKg;
    private ListView listViewWeights;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.health));
        View myView = inflater.inflate(R.layout.fragment_health, container, false);
        // The background comes from the theme state in Data.
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        dataBaseHelper = new DatabaseHelper(getActivity());

        editTextHeight = myView.findViewById(R.id.editTextHeight);
        editTextWeight = myView.findViewById(R.id.editTextWeight);
        radioButtonCm = myView.findViewById(R.id.radioButtonCm);
        radioButtonKg = myView.findViewById(R.id.radioButtonKg);
        listViewWeights = myView.findViewById(R.id.listViewWeights);
        editTextHeight.setTextColor(Data.color);
        editTextWeight.setTextColor(Data.color);

        Cursor health = dataBaseHelper.getAllRecordsFromTable(DatabaseHelper.getTableNameHealth());
        // Only the first row is read. With an empty table, the field and the radio buttons keep
        // their layout defaults.
        if (health.moveToFirst()) {
            editTextHeight.setText(health.getString(1));
            // Column 2 is the weight flag and column 3 the height flag: 1 checks kg or cm, and any
            // other value checks lb or inch.
            radioButtonKg.setChecked(health.getInt(2) == 1);
            ((RadioButton) myView.findViewById(R.id.radioButtonLb)).setChecked(health.getInt(2) != 1);
            radioButtonCm.setChecked(health.getInt(3) == 1);
            ((RadioButton) myView.findViewById(R.id.radioButtonInch)).setChecked(health.getInt(3) != 1);
        }
        health.close();
        showWeights();

        ((Button) myView.findViewById(R.id.buttonSaveHeight)).setOnClickListener((View v) -> saveHeight());
        ((Button) myView.findViewById(R.id.buttonSaveWeight)).setOnClickListener((View v) -> saveWeight());
        return myView;
    }

    /**
     * The first save adds the row of health_table, later ones update it.
     */
    public void saveHeight() {
        String height = editTextHeight.getText().toString();
        if (!isNumber(height)) {
            CustomDialog.showError(getString(R.string.error_health_value), getContext());
            return;
        }
        // The flags are stored as 1 or 0, matching how onCreateView reads them back.
        int weightIsInKg = radioButtonKg.isChecked() ? 1 : 0;
        int heightIsInCm = radioButtonCm.isChecked() ? 1 : 0;
        Cursor health = dataBaseHelper.getAllRecordsFromTable(DatabaseHelper.getTableNameHealth());
        // health.getInt(0) is the id of the existing row, so the update overwrites that row and a
        // second row is never added.
        if (health.moveToFirst()) {
            dataBaseHelper.updateHealthData(DatabaseHelper.getTableNameHealth(), height, weightIsInKg, heightIsInCm, health.getInt(0));
        } else {
            dataBaseHelper.addHealthDataToDb(DatabaseHelper.getTableNameHealth(), height, weightIsInKg, heightIsInCm);
        }
        health.close();
        Toast.makeText(getContext(), getString(R.string.dataWasSavedCorrectly), Toast.LENGTH_SHORT).show();
    }

    /**
     * Today's weight: added for the day, or updated when the day has one already.
     */
    public void saveWeight() {
        String weight = editTextWeight.getText().toString();
        if (!isNumber(weight)) {
            CustomDialog.showError(getString(R.string.error_health_value), getContext());
            return;
        }
        // The day is formatted as yyyyMMdd and parsed to an eight-digit int, the same form
        // showWeights splits back apart.
        int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        Cursor sameDay = dataBaseHelper.checkIfUserEnterWeightInGivenDay(day, DatabaseHelper.getTableNameHealthWeight());
        // Any row for today means today's weight is overwritten instead of a second one being
        // added.
        if (sameDay.getCount() > 0) {
            dataBaseHelper.updateWeight(DatabaseHelper.getTableNameHealthWeight(), weight, day);
        } else {
            dataBaseHelper.addDataToHealthWeightTable(DatabaseHelper.getTableNameHealthWeight(), weight, day);
        }
        sameDay.close();
        // The list is refreshed so the new or changed weight appears at once.
        showWeights();
    }

    private void showWeights() {
        ArrayList<String> weights = new ArrayList<>();
        Cursor cursor = dataBaseHelper.getAllRecordsFromTable(DatabaseHelper.getTableNameHealthWeight());
        while (cursor.moveToNext()) {
            // Column 2 holds the day and column 1 the weight as typed; the day's eight digits are
            // split into year, month and day, giving "yyyy-MM-dd: weight".
            String day = String.valueOf(cursor.getInt(2));
            weights.add(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + ": " + cursor.getString(1));
        }
        cursor.close();
        // Rows keep the order of the cursor, and the row layout comes from the current theme.
        listViewWeights.setAdapter(new ArrayAdapter<>(getContext(), Data.resourceDialogDetails, weights));
    }

    private static boolean isNumber(String value) {
        // One or more digits, optionally followed by a dot or comma and more digits: "180" and
        // "72,5" pass, while "", "-5", ".5" and "72." fail. The text is stored as typed, comma
        // included.
        return value.matches("\\d+([.,]\\d+)?");
    }
}
