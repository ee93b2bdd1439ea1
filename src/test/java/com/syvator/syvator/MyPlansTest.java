/*
 * Drives the My plans screens through the running app to create, check, edit, rename, reset,
 * delete, share and import custom training plans. The helpers chain together: openMyPlans reaches
 * MyTrainingPlans, createPlan names a plan and moves to NewWorkout, then pickExercises ticks
 * exercises in the picker, and Back with a confirm saves the plan. plan reads the saved row
 * straight from the exercises table, and the assertions use its columns: 0 is the row id, 4 the
 * series, 5 the exercise names, 6 the amounts, 7 the best time and 8 the loads. The QR test
 * decodes the shown code, feeds it back through the gallery and camera paths, and checks the
 * copies against the original row.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RadioButton;
import com.google.zxing.client.android.Intents;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import layout.Data;
import layout.Tools;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import layout.MenuPackage.PlanPackage.MyTrainingPlans;
import layout.MenuPackage.PlanPackage.NewWorkout;
import layout.TrainingDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPlansTest {

    static void openMyPlans(AppRun app) {
        // The plan-level list's fifth row (index 4) leads to My plans.
        app.click(R.id.imageViewTrainingPlan);
        app.click(app.row(R.id.listRecyclerViewPlanLevel, 4));
        assertTrue(app.screen() instanceof MyTrainingPlans);
    }

    /** In the exercise picker of NewWorkout: ticks each of these exercises. */
    static void pickExercises(AppRun app, String... names) {
        app.click(R.id.buttonAddExercises);
        // The picker is a support DialogFragment found by its tag, and its list lives in the
        // dialog's own view tree.
        DialogFragment picker = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("dialog_with_workouts");
        RecyclerView list = picker.getDialog().findViewById(R.id.lRVExerciseList);
        AppRun.row(list, 0); // lays the whole list out
        for (String name : names) {
            // Only laid-out children are searched, and names are matched exactly; a name with no
            // row ticks nothing and does not fail here.
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.nameOfWorkoutTV)).getText().toString().equals(name)) {
                    ((CheckBox) row.findViewById(R.id.checkItem)).setChecked(true);
                }
            }
        }
        // The positive button confirms the picked exercises back into NewWorkout.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Returns every column of the first row stored under this name as strings, or null when no
     * such plan is saved.
     */
    static String[] plan(AppRun app, String name) {
        try (Cursor cursor = new DatabaseHelper(app.activity).getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), name)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            return row;
        }
    }

    /** Creates a plan through the screens: its name, exercises and series, then Back and Save. */
    static void createPlan(AppRun app, String name, String series, String... exercises) {
        // The name is typed into the dialog that the Add button opens; a valid name leads on to
        // NewWorkout.
        app.click(R.id.buttonAddTraininig);
        app.answer(name);
        assertTrue(app.screen() instanceof NewWorkout);
        pickExercises(app, exercises);
        ((EditText) app.activity.findViewById(R.id.tVNumberOfSeries)).setText(series);
        // Back from NewWorkout asks whether to save, and the positive answer stores the plan and
        // returns to the list.
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.screen() instanceof MyTrainingPlans);
    }

    @Test
    public void createAPlanWithItsNameChecksAndStartIt() {
        AppRun app = AppRun.start();
        openMyPlans(app);
        app.click(R.id.buttonAddTraininig);
        // An empty name is refused with its own message.
        app.answer("");
        assertEquals(app.activity.getString(R.string.error_name_of_training_is_empty), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        app.click(R.id.buttonAddTraininig);
        // The apostrophe gets a different error from the empty name, the one for a name the app
        // does not accept.
        app.answer("Bob's plan");
        assertEquals(app.activity.getString(R.string.error_name_of_training), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        createPlan(app, "Morning", "2", "Squats", "Plank");
        String[] saved = plan(app, "Morning");
        assertEquals("2", saved[4]);
        // The names are stored as Plank then Squats though the arguments give Squats first, so the
        // order the helper picks them in does not decide the stored order.
        assertEquals("{\"listOfWorkoutsOrRepeats\":[\"Plank\",\"Squats\"]}", saved[5]);

        app.click(R.id.buttonAddTraininig);
        // A name that is already saved is refused.
        app.answer("Morning");
        assertEquals(app.activity.getString(R.string.error_name_already_created), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, app.rows(R.id.listOfExercises));
        app.click(app.row(R.id.listOfExercises, 0));
        assertTrue(app.screen() instanceof NewWorkout);
        // The opened plan lists its two exercises; row 0 is edited next.
        assertEquals(2, app.rows(R.id.lRVExerciseList));
        // A time past 23 hours is refused
        app.click(app.row(R.id.lRVExerciseList, 0).findViewById(R.id.itemAmount));
        ((EditText) AppRun.dialog().findViewById(R.id.editTextAmountOrTime)).setText("25:00:00");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // 25:00:00 is past the 23-hour limit, so the amount dialog shows the time error.
        assertEquals(app.activity.getString(R.string.error_time), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // An amount with more digits than a number holds counts as none
        app.click(R.id.buttonAddExercises);
        DialogFragment picker = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("dialog_with_workouts");
        RecyclerView list = picker.getDialog().findViewById(R.id.lRVExerciseList);
        EditText amount = AppRun.row(list, 0).findViewById(R.id.amountEt);
        // Eleven digits is more than Integer.MAX_VALUE, 2147483647, can hold, so the row stays
        // unticked; "2" then ticks it.
        amount.setText("99999999999");
        assertFalse(((CheckBox) AppRun.row(list, 0).findViewById(R.id.checkItem)).isChecked());
        amount.setText("2");
        assertTrue(((CheckBox) AppRun.row(list, 0).findViewById(R.id.checkItem)).isChecked());
        // The picker is closed without confirming, and the app is idled so it is gone before Start
        // is pressed.
        picker.dismiss();
        app.idle();
        app.click(R.id.buttonStartTraining);
        assertTrue(app.screen() instanceof TrainingDetails);
        // The training starts with Plank, the first name in the stored order.
        assertEquals("Plank", app.text(R.id.textViewNameExercise));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encoding and decoding for the picture of the code
    @Config(shadows = ShadowMediaImages.class)
    public void shareAPlanAsAQrCodeAndImportItFromTheGalleryAndTheCamera() throws Exception {
        AppRun app = AppRun.start();
        openMyPlans(app);
        createPlan(app, "Evening", "3", "Pull-ups", "Dips", "Wall sit");
        String[] original = plan(app, "Evening");

        // Each plan row has its own QR button; the dialog it opens is a framework DialogFragment
        // tagged "List".
        app.click(app.row(R.id.listOfExercises, 0).findViewById(R.id.buttonQrCode));
        android.app.Dialog qr = ((android.app.DialogFragment) app.activity.getFragmentManager().findFragmentByTag("List")).getDialog();
        assertEquals("QR code: Evening", ((TextView) qr.findViewById(R.id.alertTitle)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageViewQrCode)).getDrawable()).getBitmap();
        // The code is read back from the shown bitmap, and its text begins with the fixed first
        // line and a newline.
        String text = MyTrainingPlans.readQRImage(code);
        assertTrue(text.startsWith(Data.firstLineOfStringInQrCode + "\n"));

        // The save to Pictures is tried with the write permission granted, and the file is named
        // after the plan with a .jpg extension.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(qr.findViewById(R.id.btnSaveInGallery));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Evening.jpg").exists());
        app.click(qr.findViewById(R.id.btnSedViaEmail));
        // The mail is a chooser around an ACTION_SEND whose EXTRA_STREAM attachment decodes to the
        // same text as the shown code.
        Intent mail = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        try (java.io.InputStream attached = app.activity.getContentResolver().openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("the code's picture goes with the mail", text, MyTrainingPlans.readQRImage(android.graphics.BitmapFactory.decodeStream(attached)));
        }
        qr.dismiss();

        // From the gallery: the saved code of Evening, under a new name
        File picture = new File(app.activity.getCacheDir(), "code.png");
        // The shown bitmap is written as a PNG, so the gallery import below reads the same code
        // through ShadowMediaImages.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        importVia(app, "Copied", R.id.radioButtonGallery);
        ShadowActivity.IntentForResult pick = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery pick is answered as if the user chose the PNG file, and the positive button
        // then confirms the import.
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.idle();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        String[] copied = plan(app, "Copied");
        // Columns 2 to 6 and column 8 must match the original; columns 0, 1 and 7 are not
        // compared, and column 0 is the new row's own id.
        for (int column = 2; column <= 6; column++) {
            assertEquals(original[column], copied[column]);
        }
        assertEquals(original[8], copied[8]);

        // A picture with no code adds nothing
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        importVia(app, "Nothing", R.id.radioButtonGallery);
        pick = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.idle();
        // With no code found the import shows the error toast and saves no row.
        assertEquals(app.activity.getString(R.string.error_adding_custom_training_via_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals(null, plan(app, "Nothing"));

        // From the camera: zxing's scanner hands back the text it read
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        importVia(app, "Scanned", R.id.radioButtonCamera);
        ShadowActivity.IntentForResult scan = shadowOf(app.activity).getNextStartedActivityForResult();
        // The camera path starts the zxing CaptureActivity, and its result comes back as the
        // scanned text under Intents.Scan.RESULT.
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(app.activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
        app.idle();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(original[5], plan(app, "Scanned")[5]);
        // Evening, Copied and Scanned make three rows.
        assertEquals(3, app.rows(R.id.listOfExercises));

        // A code with the marker but too few lines holds no training
        ShadowToast.reset();
        importVia(app, "Short", R.id.radioButtonCamera);
        scan = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, Data.firstLineOfStringInQrCode + "\n30\n180"));
        app.idle();
        assertEquals(app.activity.getString(R.string.error_adding_custom_training_via_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals(null, plan(app, "Short"));
    }

    /**
     * Fills the add-via-QR dialog with a name and a source radio button and confirms it; the
     * caller then answers the activity that this starts.
     */
    private static void importVia(AppRun app, String name, int source) {
        app.click(R.id.buttonAddViaQrCode);
        android.app.Dialog dialog = ((DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("dialogAddNewTraining")).getDialog();
        ((EditText) dialog.findViewById(R.id.nameOfTraining)).setText(name);
        ((RadioButton) dialog.findViewById(source)).setChecked(true);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The row of My plans that shows this plan. */
    static android.view.View planRow(AppRun app, String name) {
        // Rows are matched by their shown name; a missing plan fails with an AssertionError.
        for (int i = 0; i < app.rows(R.id.listOfExercises); i++) {
            android.view.View row = app.row(R.id.listOfExercises, i);
            if (((TextView) row.findViewById(R.id.itemName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no plan " + name);
    }

    @Test
    public void editRenameResetAndDeletePlans() {
        AppRun app = AppRun.start();
        openMyPlans(app);
        createPlan(app, "Legs day", "2", "Squats", "Lunges");
        createPlan(app, "Arms day", "2", "Dips");
        DatabaseHelper db = new DatabaseHelper(app.activity);
        String id = plan(app, "Legs day")[0];
        // A history row and a best time are written straight to the database under the plan's id
        // from column 0, so the rename and reset below have something to change.
        db.addDataToHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), "Legs day", "00:10:00", "1700000000000", "[]", "2",
                "[]", Data.level_custom, "[]", id, "[]", "[]", "[]");
        db.updateBestTimeForCustomTrainings(DatabaseHelper.getTABLE_NAME_EXERCISES(), "Legs day", "00:10:00", Integer.parseInt(id));

        // Edit: 15 lunges with 20 kg, three series
        app.click(planRow(app, "Legs day"));
        // Row 0's amount dialog takes a count and, with the load box ticked, an extra load.
        app.click(app.row(R.id.lRVExerciseList, 0).findViewById(R.id.itemAmount));
        android.app.Dialog amount = AppRun.dialog();
        ((EditText) amount.findViewById(R.id.editTextAmountOrTime)).setText("15");
        ((CheckBox) amount.findViewById(R.id.checkBoxAdditionalLoad)).setChecked(true);
        ((EditText) amount.findViewById(R.id.editTextAdditionalLoad)).setText("20");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        ((EditText) app.activity.findViewById(R.id.tVNumberOfSeries)).setText("3");
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        String[] edited = plan(app, "Legs day");
        assertEquals("the same row", id, edited[0]);
        assertEquals("3", edited[4]);
        // Row 0 gets 15 and the untouched second exercise keeps 10, and the loads follow the same
        // order, 20 then 0.
        assertEquals("{\"listOfWorkoutsOrRepeats\":[\"15\",\"10\"]}", edited[6]);
        assertEquals("{\"listOfAdditionalLoad\":[\"20\",\"0\"]}", edited[8]);
        app.click(planRow(app, "Legs day"));
        // The list shows the saved amount as "15 reps" when the plan is opened again.
        assertEquals("15 reps", ((TextView) app.row(R.id.lRVExerciseList, 0).findViewById(R.id.itemAmount)).getText().toString());
        app.back();

        // Rename, in the plans and in their history
        MyTrainingPlans plans = (MyTrainingPlans) app.screen();
        // The long click opens the context menu, and the chosen item is passed in by hand as a
        // RoboMenuItem that has only its title set.
        planRow(app, "Legs day").performLongClick();
        plans.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_change_name_of_training)));
        // Renaming to another plan's name is refused like a new plan.
        app.answer("Arms day");
        assertEquals(app.activity.getString(R.string.error_name_already_created), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        planRow(app, "Legs day").performLongClick();
        plans.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_change_name_of_training)));
        app.answer("Leg day");
        // After renaming, the old name has no row, and the history row's column 1 shows the new
        // name.
        assertEquals(null, plan(app, "Legs day"));
        try (Cursor history = db.getData(DatabaseHelper.getTABLE_NAME_HISTORY())) {
            history.moveToFirst();
            assertEquals("Leg day", history.getString(1));
        }

        // Reset the best time
        assertEquals("00:10:00", ((TextView) planRow(app, "Leg day").findViewById(R.id.myImageViewTextBestTime)).getText().toString());
        planRow(app, "Leg day").performLongClick();
        plans.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_reset_best_time)));
        app.idle();
        // The list showed 00:10:00 before the reset, and afterwards column 7 is null.
        assertEquals(null, plan(app, "Leg day")[7]);

        // Delete selected, delete from the plan's screen, delete all
        ((CheckBox) planRow(app, "Arms day").findViewById(R.id.checkbox)).setChecked(true);
        // Only ticked rows are deleted, after the confirm.
        app.click(R.id.buttonDeleteSelected);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, plan(app, "Arms day"));
        app.click(planRow(app, "Leg day"));
        // The open plan's own Delete button removes the last plan, so the list is empty.
        app.click(R.id.buttonDeleteTraining);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app.rows(R.id.listOfExercises));
        createPlan(app, "One", "1", "Plank");
        createPlan(app, "Two", "1", "Plank");
        // Delete all removes both plans after one confirm.
        app.click(R.id.buttonDeleteAll);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, plan(app, "One"));
        assertEquals(null, plan(app, "Two"));

        // A save from the drawer that fails its checks keeps the screen, and the question
        createPlan(app, "Three", "1", "Plank");
        app.click(planRow(app, "Three"));
        ((EditText) app.activity.findViewById(R.id.tVNumberOfSeries)).setText("0");
        app.drawer(R.id.nav_history);
        // Leaving by the drawer asks to save first; the failed check shows its error, and the
        // screen stays on NewWorkout.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.activity.getString(R.string.number_of_cycles_error), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Trying to leave again asks the same save question again.
        app.drawer(R.id.nav_history);
        assertTrue(app.screen() instanceof NewWorkout);
        assertEquals(app.activity.getString(R.string.btn_savetraining), app.dialogMessage());
    }

    @Test
    public void loadsAreMarkedPerExerciseOverAllSeries() {
        // two series of three exercises, laid out series after series; only the second exercise carries a load, in series 2
        ArrayList<String> loads = new ArrayList<>(Arrays.asList("0", "0", "0", "0", "20", "0"));
        // Six loads are two series of three exercises, one series after the other; the 20 at index
        // 4 is series 2 (index 3 onward), exercise 2, so the result marks only exercise 2 with
        // "1", and null gives an empty list.
        assertEquals(Arrays.asList("0", "1", "0"), Tools.listOfExercisesWithAndWithoutAdditionalLoad(loads, 2));
        assertEquals(Arrays.asList(), Tools.listOfExercisesWithAndWithoutAdditionalLoad(null, 2));
        // A double quote counts as an illegal character, while letters, spaces, a hyphen and
        // digits do not.
        assertTrue(Tools.isStringContainsIllegalCharacters("say \"hi\""));
        assertFalse(Tools.isStringContainsIllegalCharacters("Legs - 2"));
    }
}
