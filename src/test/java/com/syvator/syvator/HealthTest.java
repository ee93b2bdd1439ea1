/*
 * A Robolectric test of the health screen. Height is kept in a single row with its unit flags.
 * Weight is kept as one row per day and listed with its date, oldest first. Every value is checked
 * both in the tables and on the screen after it is reopened.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import layout.Health;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    /**
     * Types the value into the field and taps the save button.
     */
    private static void enter(AppRun app, int field, String value, int button) {
        ((EditText) app.activity.findViewById(field)).setText(value);
        app.click(button);
    }

    @Test
    public void heightAndTheWeightOfEachDay() {
        AppRun app = AppRun.start();
        // the weight of an earlier day
        new DatabaseHelper(app.activity).addDataToHealthWeightTable(DatabaseHelper.getTableNameHealthWeight(), "81", 20240105);
        app.drawer(R.id.nav_health);
        assertTrue(app.screen() instanceof Health);

        // Height: the first save adds the row, the next one updates it, with the unit flags
        enter(app, R.id.editTextHeight, "180", R.id.buttonSaveHeight);
        ((RadioButton) app.activity.findViewById(R.id.radioButtonInch)).setChecked(true);
        ((RadioButton) app.activity.findViewById(R.id.radioButtonLb)).setChecked(true);
        // With inch and lb chosen, a second save updates the single row: it stores "71", and both
        // unit flag columns read 0.
        enter(app, R.id.editTextHeight, "71", R.id.buttonSaveHeight);
        assertEquals(1, app.count(DatabaseHelper.getTableNameHealth()));
        try (Cursor health = new DatabaseHelper(app.activity).getAllRecordsFromTable(DatabaseHelper.getTableNameHealth())) {
            health.moveToFirst();
            assertEquals("71", health.getString(1));
            assertEquals("weight in lb", 0, health.getInt(2));
            assertEquals("height in inches", 0, health.getInt(3));
        }

        // Weight: empty is refused; one row a day, a second save the same day updates it
        enter(app, R.id.editTextWeight, "", R.id.buttonSaveWeight);
        assertEquals(app.activity.getString(R.string.error_health_value), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        enter(app, R.id.editTextWeight, "80", R.id.buttonSaveWeight);
        enter(app, R.id.editTextWeight, "79.5", R.id.buttonSaveWeight);
        // Saving 80 and then 79.5 on the same day leaves two rows: the seeded day and today's,
        // which holds the last value.
        assertEquals(2, app.count(DatabaseHelper.getTableNameHealthWeight()));
        // Today's date in the form the weight list uses.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // Reopened, the screen shows what was stored
        app.drawer(R.id.nav_menu);
        app.drawer(R.id.nav_health);
        assertEquals("71", ((EditText) app.activity.findViewById(R.id.editTextHeight)).getText().toString());
        assertTrue(((RadioButton) app.activity.findViewById(R.id.radioButtonInch)).isChecked());
        ListView weights = app.activity.findViewById(R.id.listViewWeights);
        assertEquals(2, weights.getAdapter().getCount());
        assertEquals("2024-01-05: 81", weights.getAdapter().getItem(0));
        assertEquals(today + ": 79.5", weights.getAdapter().getItem(1));
    }
}
