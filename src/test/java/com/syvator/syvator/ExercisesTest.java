/*
 * Robolectric tests of the exercise screens. The first test covers the built-in catalogue: the
 * full sorted list, letter-by-letter search, the category spinner and the description dialog that
 * pages to the next row. The second covers the user's own exercises: the form's checks, a picture
 * from the document picker, the size limit on pictures, a duplicate name, editing and deleting.
 * The helpers read row texts from the lists and read saved exercises straight from the custom
 * exercises table through DatabaseHelper. That way the asserts check what was stored as well as
 * what is shown.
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
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import layout.Data;
import layout.ExercisesMyDetails;
import layout.Exercises.DataForExercises;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

    /**
     * The text of the itemName view in one row of the given list.
     */
    private static String name(AppRun app, int listId, int position) {
        return ((TextView) app.row(listId, position).findViewById(R.id.itemName)).getText().toString();
    }

    /** The category digits of a built-in exercise. */
    private static String categories(AppRun app, String name) {
        // Matches the name against the string resource in column 0 of each row and returns column
        // 4 as decimal text. An unknown name gives "", which makes the caller's contains check
        // fail.
        for (int[] row : DataForExercises.nameOfWorkoutGifsAndImages) {
            if (app.activity.getString(row[0]).equals(name)) {
                return String.valueOf(row[4]);
            }
        }
        return "";
    }

    /** Types into the search box letter by letter; each letter's filter runs on a worker thread. */
    private static void search(AppRun app, String text) throws InterruptedException {
        SearchView search = app.activity.findViewById(R.id.search);
        // For each prefix it runs 20 rounds of idling every looper except the main one, sleeping 5
        // ms and idling the app. Filter results posted back from the worker thread thus reach the
        // list before the next letter; "front lever" takes 11 prefixes, or 220 rounds.
        for (int length = 1; length <= text.length(); length++) {
            search.setQuery(text.substring(0, length), false);
            for (int i = 0; i < 20; i++) {
                for (android.os.Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                    if (looper != android.os.Looper.getMainLooper()) {
                        shadowOf(looper).idle();
                    }
                }
                Thread.sleep(5);
                app.idle();
            }
        }
    }

    @Test
    public void theCatalogueWithSearchCategoriesAndDescriptions() throws InterruptedException {
        AppRun app = AppRun.start();
        app.drawer(R.id.nav_exercises);
        // With no filter, the list has one row for each entry of nameOfWorkoutGifsAndImages,
        // sorted by name.
        assertEquals(DataForExercises.nameOfWorkoutGifsAndImages.length, app.rows(R.id.rVExercisesList));
        assertEquals("sorted", "Assisted pistol squats", name(app, R.id.rVExercisesList, 0));

        search(app, "front lever");
        assertEquals("in the list's own order", "Front lever hold", name(app, R.id.rVExercisesList, 0));
        search(app, "push-ups");
        // "push-ups" leaves 14 rows, and each name contains it when lower-cased.
        assertEquals(14, app.rows(R.id.rVExercisesList));
        for (int i = 0; i < app.rows(R.id.rVExercisesList); i++) {
            assertTrue(name(app, R.id.rVExercisesList, i).toLowerCase().contains("push-ups"));
        }
        ((Spinner) app.activity.findViewById(R.id.spinner)).setSelection(5); // legs
        app.idle();
        // With spinner position 5 chosen, every row shown has a "5" among its category digits.
        assertTrue(app.rows(R.id.rVExercisesList) > 0);
        for (int i = 0; i < app.rows(R.id.rVExercisesList); i++) {
            assertTrue(categories(app, name(app, R.id.rVExercisesList, i)).contains("5"));
        }
        ((Spinner) app.activity.findViewById(R.id.spinner)).setSelection(6); // all
        app.idle();
        // The first two names are kept so that paging in the details dialog can be checked.
        String first = name(app, R.id.rVExercisesList, 0);
        String second = name(app, R.id.rVExercisesList, 1);

        // Tapping a row opens the details dialog tagged "List". Its positive button shows the next
        // row's description in the same TextView, so the view is read again after the click.
        app.click(app.row(R.id.rVExercisesList, 0));
        android.app.Dialog details = ((android.app.DialogFragment) app.activity.getFragmentManager().findFragmentByTag("List")).getDialog();
        TextView description = details.findViewById(R.id.tVDescription);
        assertTrue(description.getText().toString().contains(new DataForExercises().descriptionOfWorkout(first, app.activity)));
        ((android.support.v7.app.AlertDialog) details).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // next
        app.idle();
        assertTrue(description.getText().toString().contains(new DataForExercises().descriptionOfWorkout(second, app.activity)));
        // The wide push-ups row has a description resource of its own.
        assertEquals("the wide push-ups row has its own description", app.activity.getString(R.string.widepushups_desc),
                new DataForExercises().descriptionOfWorkout(app.activity.getString(R.string.widepushups), app.activity));
    }

    /**
     * Opens the exercises screen, moves the pager to its second page and taps Add. It returns the
     * form fragment now on screen.
     */
    private static ExercisesMyDetails newExercise(AppRun app) {
        app.drawer(R.id.nav_exercises);
        ((ViewPager) app.activity.findViewById(R.id.viewPagerId)).setCurrentItem(1);
        app.idle();
        app.click(R.id.buttonAddExercise);
        return (ExercisesMyDetails) app.screen();
    }

    /**
     * Passing 0 for category or type leaves that choice unmade.
     */
    private static void fill(AppRun app, String name, String description, int category, int type) {
        ((EditText) app.activity.findViewById(R.id.editTextNameOfExercise)).setText(name);
        ((EditText) app.activity.findViewById(R.id.editTextDescriptionForExercise)).setText(description);
        if (category != 0) {
            ((CheckBox) app.activity.findViewById(category)).setChecked(true);
        }
        if (type != 0) {
            ((RadioButton) app.activity.findViewById(type)).setChecked(true);
        }
    }

    private static String[] exercise(AppRun app, String name) {
        // Scans the custom exercises table for the row whose column 1 equals the name and returns
        // columns 2 to 5, or null when none matches. Going by the asserts, these are the
        // description, the picture, the category digits and the type.
        try (Cursor cursor = new DatabaseHelper(app.activity).getData(DatabaseHelper.getTableNameCustomExercises())) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).equals(name)) {
                    return new String[]{cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)};
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the chosen picture
    public void ownExercisesWithPicturesAndTheirChecks() throws Exception {
        AppRun app = AppRun.start();
        newExercise(app);
        app.click(R.id.buttonSave); // nothing filled in
        // One dialog lists all four errors together.
        String errors = app.dialogMessage();
        assertTrue(errors.contains(app.activity.getString(R.string.emptyName)));
        assertTrue(errors.contains(app.activity.getString(R.string.emptyDescription)));
        assertTrue(errors.contains(app.activity.getString(R.string.categoryError)));
        assertTrue(errors.contains(app.activity.getString(R.string.custom_exercise_rario_butto_error)));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // With a picture from the document picker
        fill(app, "Towel rows", "Pull on a towel around a post.", R.id.checkBoxBack, R.id.radioButtonAmount);
        // This file is written later as the oversized picture.
        File picture = new File(app.activity.getCacheDir(), "towel.png");
        // The provider's stream tells no size in available(), as a pipe does
        byte[] png = java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/default_exercise.png").toPath());
        Uri chosen = Uri.parse("content://documents/towel.png");
        // The supplier builds a new stream for each open of the URI.
        shadowOf(app.activity.getContentResolver()).registerInputStreamSupplier(chosen,
                () -> new java.io.FilterInputStream(new java.io.ByteArrayInputStream(png)) {
                    @Override
                    public int available() {
                        return 0;
                    }
                });
        // The storage permission is granted before the choose button is tapped.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.buttonChooseGraphics);
        // The picker is ACTION_OPEN_DOCUMENT, asking for a single picture.
        ShadowActivity.IntentForResult pick = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertFalse("one picture", pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        // The result carries the content URI with read permission, as a document picker returns
        // it.
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(chosen).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        app.idle();
        app.click(R.id.buttonSave);
        assertEquals(app.activity.getString(R.string.dataWasSavedCorrectly), ShadowToast.getTextOfLatestToast());
        String[] towel = exercise(app, "Towel rows");
        // The stored picture is the content URI string itself.
        assertEquals(chosen.toString(), towel[1]);
        assertEquals("74", towel[2]); // "7" and the back's digit
        // The "amount" radio button is stored as "0"; "time" is stored as "1", as the Wall hold
        // check below shows.
        assertEquals("0", towel[3]);

        // A picture of 500 000 bytes or more is refused; the default picture stays
        app.click(R.id.buttonAddExercise);
        fill(app, "Wall hold", "Hold against the wall.", R.id.checkBoxLegs, R.id.radioButtonTime);
        // Exactly 500 000 bytes, the boundary, this time through a file URI.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[500000]);
        }
        app.click(R.id.buttonChooseGraphics);
        pick = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.idle();
        assertEquals(app.activity.getString(R.string.error_selected_image_is_too_big), ShadowToast.getTextOfLatestToast());
        app.click(R.id.buttonSave);
        // The refused picture leaves the default image string in the row.
        assertEquals(Data.stringForDefaultImage, exercise(app, "Wall hold")[1]);
        assertEquals("1", exercise(app, "Wall hold")[3]);

        // A used name
        app.click(R.id.buttonAddExercise);
        fill(app, "Towel rows", "Again.", R.id.checkBoxArms, R.id.radioButtonAmount);
        app.click(R.id.buttonSave);
        // The nameAlreadyUsed message is shown for a name that is already taken.
        assertEquals(app.activity.getString(R.string.nameAlreadyUsed), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // The list, editing, the exercise picker of a plan, deleting
        app.back();
        // Two rows: Towel rows and Wall hold; the duplicate was not added.
        assertEquals(2, app.rows(R.id.listOfExercises));
        // Row 0 opens the form filled with the stored values. Saving under the same name while
        // editing is accepted, and it updates the stored description.
        app.click(app.row(R.id.listOfExercises, 0));
        assertEquals("Towel rows", ((EditText) app.activity.findViewById(R.id.editTextNameOfExercise)).getText().toString());
        ((EditText) app.activity.findViewById(R.id.editTextDescriptionForExercise)).setText("Row with a towel.");
        app.click(R.id.buttonSave);
        assertEquals("Row with a towel.", exercise(app, "Towel rows")[0]);
        app.back();

        ((CheckBox) app.row(R.id.listOfExercises, 1).findViewById(R.id.checkBox)).setChecked(true);
        app.click(R.id.buttonDeleteSelected);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, exercise(app, "Wall hold"));
        app.click(R.id.buttonDeleteAll);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, exercise(app, "Towel rows"));
    }
}
