/*
 * Drives the running app through AppRun under Robolectric to check three things: backup and
 * restore of the database to a folder on external storage, backup and restore through Google Drive
 * against a local DriveServer, and the about screen with its links and the hidden wipe of chosen
 * tables. Each test starts its own app and seeds history rows straight through DatabaseHelper with
 * saveHistory. It then clicks views and reads toasts, started intents and row counts. The Drive
 * test points the app at the server through the drive.rootUrl system property, so that property
 * must be cleared and the server stopped in finally whatever the outcome.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import java.io.File;
import localserver.DriveServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupAndAboutTest {

    /**
     * Inserts one history row per given name through a new DatabaseHelper on the activity, with
     * the same fixed values in every other column, level "easy" among them; with no names it
     * inserts nothing.
     */
    private static void saveHistory(AppRun app, String... names) {
        DatabaseHelper db = new DatabaseHelper(app.activity);
        for (String name : names) {
            db.addDataToHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), name, "00:10:00", "1700000000000", "[]", "3",
                    "[]", "easy", "[]", "", "[]", "[]", "[]");
        }
    }

    @Test
    public void localBackupAndRestore() {
        AppRun app = AppRun.start();
        // The restore button is on the about screen, reached through the drawer.
        app.drawer(R.id.nav_about);
        // Without the storage permission the restore waits for the answer, and runs once on it
        app.click(R.id.buttonRestoreDb);
        // No toast yet shows that the restore did not run before the permission was answered.
        assertEquals(0, ShadowToast.shownToastCount());
        // Granting the asked permissions in the shadow application and then passing the result to
        // the activity is what lets the pending restore go on.
        ShadowActivity.PermissionsRequest ask = shadowOf(app.activity).getLastRequestedPermission();
        shadowOf(app.activity.getApplication()).grantPermissions(ask.requestedPermissions);
        // Both results are 0, PackageManager.PERMISSION_GRANTED, one for each of the two
        // permissions the test expects to be asked.
        app.activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0});
        app.idle();
        assertEquals("no backup yet", app.activity.getString(R.string.no_backup), ShadowToast.getTextOfLatestToast());
        // A count of exactly one proves the restore ran once on the answer and not a second time.
        assertEquals(1, ShadowToast.shownToastCount());

        saveHistory(app, "Abs 1", "Legs 2");
        // The backup writes into a folder named after app_name on external storage, so the next
        // lines find exactly one file there.
        app.click(R.id.buttonBackupDb);
        assertEquals(app.activity.getString(R.string.backup_completed), ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), app.activity.getString(R.string.app_name));
        assertEquals(1, folder.list().length);

        // Emptying the history table directly means the count of 2 after the restore can only come
        // from the backup.
        new DatabaseHelper(app.activity).getWritableDatabase().delete(DatabaseHelper.getTABLE_NAME_HISTORY(), null, null);
        assertEquals(0, app.count(DatabaseHelper.getTABLE_NAME_HISTORY()));
        app.click(R.id.buttonRestoreDb);
        // With a backup present, the restore opens a support AlertDialog listing the backups;
        // clicking position 0 picks the only one.
        android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) AppRun.dialog();
        pick.getListView().performItemClick(null, 0, 0);
        app.idle();
        assertEquals(app.activity.getString(R.string.import_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, app.count(DatabaseHelper.getTABLE_NAME_HISTORY()));
    }

    /** Waits, with the clock running, until the Drive work on the background threads has ended. */
    private static void waitForDrive(AppRun app, String toast) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s of real time, running the main looper
        // between sleeps so that toasts posted back from the Drive threads get shown.
        for (int i = 0; i < 500 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            app.idle();
        }
        // If the expected toast never came, this fails with the last toast that did.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleDriveBackupAndRestore() throws Exception {
        DriveServer server = new DriveServer();
        // The app reads this property to send its Drive calls to the local server instead.
        System.setProperty("drive.rootUrl", server.rootUrl());
        try {
            AppRun app = AppRun.start();
            app.drawer(R.id.nav_backup);
            app.click(R.id.buttonBackupToGoogleDrive);
            // Before any sign-in, a backup only reports that the connection failed.
            assertEquals(app.activity.getString(R.string.connectionToGoogleDriveFailed), ShadowToast.getTextOfLatestToast());

            app.click(R.id.buttonConnectToGoogleDrive);
            // Connecting starts the sign-in activity for a result; answering it with RESULT_OK and
            // an empty Intent counts as a successful sign-in, as the next toast shows.
            ShadowActivity.IntentForResult signIn = shadowOf(app.activity).getNextStartedActivityForResult();
            shadowOf(app.activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
            app.idle();
            assertEquals(app.activity.getString(R.string.successfullyConnectedToGoogleDrive), ShadowToast.getTextOfLatestToast());

            saveHistory(app, "Abs 1", "Legs 2");
            app.click(R.id.buttonBackupToGoogleDrive);
            // While a backup runs, the restore button stays disabled.
            assertFalse(app.activity.findViewById(R.id.buttonRestoreFromGoogleDrive).isEnabled());
            waitForDrive(app, app.activity.getString(R.string.successfullyBackupToGoogleDrive));
            // The server now holds a single file, workout_db.
            assertEquals(java.util.Arrays.asList("workout_db"), server.names());
            // One more looper pass lets the restore button be enabled again after the success
            // toast.
            app.idle();
            assertTrue(app.activity.findViewById(R.id.buttonRestoreFromGoogleDrive).isEnabled());

            // A third row added after the backup must vanish on restore, leaving the 2 backed-up
            // rows.
            saveHistory(app, "Arms 3");
            app.click(R.id.buttonRestoreFromGoogleDrive);
            waitForDrive(app, app.activity.getString(R.string.successfullyRestoredFromGoogleDrive));
            assertEquals("the backed-up database again", 2, app.count(DatabaseHelper.getTABLE_NAME_HISTORY()));
            assertTrue(app.activity.findViewById(R.id.buttonBackupToGoogleDrive).isEnabled());

            // Drive out of reach: each run says so and gives the buttons back
            server.stop();
            app.click(R.id.buttonBackupToGoogleDrive);
            waitForDrive(app, app.activity.getString(R.string.connectionToGoogleDriveFailed));
            assertTrue(app.activity.findViewById(R.id.buttonRestoreFromGoogleDrive).isEnabled());
            // Both failures show the same toast, so it is cleared first; otherwise waitForDrive
            // would match the old one at once.
            ShadowToast.reset();
            app.click(R.id.buttonRestoreFromGoogleDrive);
            waitForDrive(app, app.activity.getString(R.string.connectionToGoogleDriveFailed));
            assertTrue(app.activity.findViewById(R.id.buttonBackupToGoogleDrive).isEnabled());
        } finally {
            // Runs even when an assert fails, so no later test in the same JVM inherits the
            // property or an open server.
            System.clearProperty("drive.rootUrl");
            server.stop();
        }
    }

    @Test
    public void aboutItsLinksAndTheHiddenTableWipe() {
        AppRun app = AppRun.start();
        saveHistory(app, "Abs 1");
        // Rows in the best time and health tables let the wipe below show that it touches only the
        // ticked tables.
        new DatabaseHelper(app.activity).addBestTime(DatabaseHelper.getTableNameBesttimesforworkouts(), "Abs 1", "00:10:00");
        new DatabaseHelper(app.activity).addHealthDataToDb(DatabaseHelper.getTableNameHealth(), "180", 1, 1);
        app.drawer(R.id.nav_about);
        assertTrue(app.text(R.id.textViewVersion).contains("1.0"));

        app.click(R.id.imageButtonEmail);
        // The email button starts a chooser; the mail intent itself travels in its EXTRA_INTENT,
        // and the test checks the address in its mailto data.
        Intent mail = shadowOf(app.activity).getNextStartedActivity();
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("author@mail.example", sendTo.getData().getSchemeSpecificPart());
        app.click(R.id.imageButtonYt);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app.activity).getNextStartedActivity().getAction());
        app.click(R.id.imageButtonInstagram);
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getData().toString().contains("instagram"));
        app.click(R.id.imageButtonFb);
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getData().toString().contains("facebook"));

        // Twelve taps on the logo reveal the hidden checkboxes for the table wipe.
        for (int tap = 0; tap < 12; tap++) {
            app.click(R.id.imageViewLogo);
        }
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.linearLayoutCheckboxes).getVisibility());
        app.click(R.id.buttonDeleteDataFromTable); // no box ticked
        // Confirming with no box ticked deletes nothing, so the one history row stays.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, app.count(DatabaseHelper.getTABLE_NAME_HISTORY()));

        ((CheckBox) app.activity.findViewById(R.id.checkboxTableHistory)).setChecked(true);
        ((CheckBox) app.activity.findViewById(R.id.checkboxBestTimeForWorkout)).setChecked(true);
        // With history and best times ticked, confirming empties those two tables and leaves
        // health as it was.
        app.click(R.id.buttonDeleteDataFromTable);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app.count(DatabaseHelper.getTABLE_NAME_HISTORY()));
        assertEquals(0, app.count(DatabaseHelper.getTableNameBesttimesforworkouts()));
        assertEquals("unticked tables stay", 1, app.count(DatabaseHelper.getTableNameHealth()));
    }
}
