/*
 * Walks the built-in training plans end to end: from the menu through the level, body part and
 * training lists into a running training, its timers, breaks and summary, and on to storing the
 * result in history and the best time table. openTraining is the shared route to a Training
 * screen, and leaveATrainingRunning closes the app mid-training so the resume paths can be checked
 * on the next AppRun.start. Timer texts are checked after app.waitFor steps, so each expected
 * value follows from the sum of the waits before it. The background test sets the process
 * importance in the shadow ActivityManager so that the app starts, then stops, its
 * BackgroundService.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import java.util.Collections;
import layout.BackgroundService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import android.database.Cursor;
import android.widget.TextView;
import java.time.Duration;
import layout.MenuPackage.Menu;
import layout.MenuPackage.PlanPackage.PlanElements;
import layout.MenuPackage.PlanPackage.Plan_level;
import layout.MenuPackage.PlanPackage.TypeOfPartOfBody;
import layout.Training;
import layout.Overview;
import layout.TrainingDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class BuiltInPlansTest {

    /** From the menu to the Training screen of the first training of this level (1 easy .. 3 hard) and body part. */
    static void openTraining(AppRun app, int levelRow, int bodyPartRow) {
        app.click(R.id.imageViewTrainingPlan);
        app.click(app.row(R.id.listRecyclerViewPlanLevel, levelRow));
        app.click(app.row(R.id.listRVElemEasy, bodyPartRow));
        // Row 0 of the trainings list is the first training of that body part, such as Abs 1 for
        // easy abs.
        app.click(app.row(R.id.listRVEasyTypeOfPartOfBody, 0));
    }

    @Test
    public void browseALevelAndStartATraining() {
        AppRun app = AppRun.start();
        app.click(R.id.imageViewTrainingPlan);
        assertTrue(app.screen() instanceof Plan_level);
        app.click(app.row(R.id.listRecyclerViewPlanLevel, 2)); // medium
        assertTrue(app.screen() instanceof PlanElements);
        // The medium level lists 7 body parts.
        assertEquals(7, app.rows(R.id.listRVElemEasy));
        app.click(app.row(R.id.listRVElemEasy, 0)); // abs
        assertTrue(app.screen() instanceof TypeOfPartOfBody);
        app.click(app.row(R.id.listRVEasyTypeOfPartOfBody, 0));
        assertTrue(app.screen() instanceof Training);
        // The first medium abs training is titled Abs 2 and holds 4 exercises.
        assertEquals("Abs 2", app.activity.getTitle().toString());
        assertEquals(4, app.rows(R.id.lRVExerciseList));
        app.click(app.row(R.id.lRVExerciseList, 0));
        // Clicking an exercise shows a DialogFragment tagged "List" whose description includes
        // that exercise's text.
        DialogFragment details = (DialogFragment) app.activity.getFragmentManager().findFragmentByTag("List");
        assertTrue(((TextView) details.getDialog().findViewById(R.id.tVDescription)).getText().toString()
                .contains(app.activity.getString(R.string.crunches_desc)));
        details.dismiss();
        app.click(R.id.buttonStartTraining);
        assertTrue(app.screen() instanceof TrainingDetails);
    }

    @Test
    public void runATrainingToItsSummaryAndSaveIt() {
        AppRun app = AppRun.start();
        openTraining(app, 1, 0); // Abs 1: crunches 10, leg raises 10, plank 00:00:20; 3 series
        app.click(R.id.buttonStartTraining);
        assertTrue(app.text(R.id.textViewTimer).startsWith("Time to start"));
        app.waitFor(Duration.ofSeconds(5)); // the 4 s lead-in, then START for a second
        assertEquals("Crunches", app.text(R.id.textViewNameExercise));
        // On the start of an exercise the app speaks its name and its reps.
        assertEquals("Crunches: 10 REPS", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        app.waitFor(Duration.ofSeconds(3));
        // The exercise clock counts up from zero, so 3 s of waiting shows 00:00:03.
        assertEquals("00:00:03", app.text(R.id.textViewTimer));

        // The first click pauses: 5 s pass with the clock still at 3 s; the second click resumes,
        // and 2 s more give 00:00:05.
        app.click(R.id.buttonPause);
        app.waitFor(Duration.ofSeconds(5));
        assertEquals("00:00:03", app.text(R.id.textViewTimer));
        app.click(R.id.buttonPause);
        app.waitFor(Duration.ofSeconds(2));
        assertEquals("00:00:05", app.text(R.id.textViewTimer));

        // a break of 30 s counts from 31 s, and its ticks come a frame late as on a device, so 2 s later 28 s show
        app.click(R.id.buttonStop);
        app.waitFor(Duration.ofSeconds(2));
        assertEquals("Break between exercises: 00:28", app.text(R.id.textViewTimer));
        app.click(R.id.button_plus_ten_sec); // 28 + 11 s
        app.waitFor(Duration.ofMillis(1500));
        // 28 + 11 makes 39, and the 1.5 s waited, with the late tick, leave 37 on show.
        assertEquals("Break between exercises: 00:37", app.text(R.id.textViewTimer));
        app.click(R.id.button_minus_ten_sec); // 37 - 9 s
        app.waitFor(Duration.ofMillis(1500));
        // 37 - 9 makes 28, and 1.5 s later 26 show the same way.
        assertEquals("Break between exercises: 00:26", app.text(R.id.textViewTimer));
        // 31 s is more than the 26 s left, so the break ends and the second exercise is on.
        app.waitFor(Duration.ofSeconds(31));
        assertEquals("Leg raises", app.text(R.id.textViewNameExercise));

        // With 3 exercises in 3 series a run has 9 stops, the first made above; each exercise runs
        // 1 s, and after stops 3, 6 and 9, which end a series, the wait covers the rest, after the
        // others the break.
        for (int stop = 2; stop <= 9; stop++) {
            app.waitFor(Duration.ofSeconds(1));
            app.click(R.id.buttonStop);
            app.waitFor(Duration.ofSeconds(stop % 3 == 0 ? 183 : 33)); // rest after each series, break after each exercise
        }
        assertTrue(app.screen() instanceof Overview);
        // The wake lock held during the training is released once the summary shows.
        assertFalse("the CPU may sleep again", org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        // One summary row per exercise: 10 crunches in each of 3 series make 30 reps, and the 20 s
        // plank three times makes 00:01:00.
        assertEquals(3, app.rows(R.id.lRVOverview));
        assertEquals("30 reps", ((TextView) app.row(R.id.lRVOverview, 0).findViewById(R.id.itemAmount)).getText().toString());
        assertEquals("00:01:00", ((TextView) app.row(R.id.lRVOverview, 2).findViewById(R.id.itemAmount)).getText().toString());
        // the total runs from the first exercise to the last stop, less the 5 s of the pause
        assertEquals("00:09:40", app.text(R.id.textViewTotalTime));
        DatabaseHelper db = new DatabaseHelper(app.activity);
        // The best time stored for Abs 1 in column 2 is the same text as the summary's total.
        try (Cursor best = db.getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), "Abs 1")) {
            assertTrue(best.moveToFirst());
            assertEquals(app.text(R.id.textViewTotalTime), best.getString(2));
        }

        // Going back from the summary asks whether to save; the positive answer stores the run in
        // history and returns to the menu.
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE); // save
        assertTrue(app.screen() instanceof Menu);
        try (Cursor history = db.getData(DatabaseHelper.getTABLE_NAME_HISTORY())) {
            assertTrue(history.moveToFirst());
            assertEquals("Abs 1", history.getString(1));
            // Column 1 of the history row holds the training name and column 7 its level.
            assertEquals("easy", history.getString(7));
        }
    }

    /** Starts Abs 1 and leaves it during its second exercise: the app is closed. */
    private static AppRun leaveATrainingRunning() {
        AppRun app = AppRun.start();
        openTraining(app, 1, 0);
        app.click(R.id.buttonStartTraining);
        // 7 s cover the 5 s lead-in and 2 s of crunches; the 40 s after the stop outlast the 31 s
        // break, so Leg raises are running.
        app.waitFor(Duration.ofSeconds(7));
        app.click(R.id.buttonStop);
        app.waitFor(Duration.ofSeconds(40));
        assertEquals("Leg raises", app.text(R.id.textViewNameExercise));
        // Closing the activity this way leaves the training unfinished, which the next start must
        // find.
        app.controller.pause().stop().destroy();
        return app;
    }

    @Test
    public void aTrainingLeftUnfinishedIsOfferedAtTheNextStart() {
        leaveATrainingRunning();
        AppRun app = AppRun.start();
        // At the next start a dialog offers the unfinished training, its message ending in the
        // training name.
        assertTrue(app.dialogMessage().endsWith("Abs 1"));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.screen() instanceof TrainingDetails);
        assertEquals("Leg raises", app.text(R.id.textViewNameExercise));
        assertEquals("Cycle: 1/3", app.text(R.id.tVSeries));
        // 2 s of crunches plus the 40 s after the stop.
        assertEquals("the 42 s that it ran", "00:00:42", app.text(R.id.chronometerTotalTime));
        app.controller.pause().stop().destroy();

        // A third start, where the offer is declined with the negative button.
        app = AppRun.start();
        app.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        app.click(R.id.imageViewTrainingPlan);
        // After declining, the level list gains a sixth row, at index 5, that resumes the
        // training.
        assertEquals("Plan_level offers to resume", 6, app.rows(R.id.listRecyclerViewPlanLevel));
        app.click(app.row(R.id.listRecyclerViewPlanLevel, 5));
        assertEquals("Leg raises", app.text(R.id.textViewNameExercise));
    }

    @Test
    public void aTrainingInTheBackgroundShowsItsNotificationUntilTheAppReturns() {
        AppRun app = AppRun.start();
        openTraining(app, 1, 0);
        app.click(R.id.buttonStartTraining);
        // 5 s of lead-in and 3 s of training, the 3 s the notification later shows.
        app.waitFor(Duration.ofSeconds(8));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.activity.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Listing the app's process as background makes the app see itself as left when it is
        // paused and stopped.
        shadowOf((ActivityManager) app.activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        app.controller.pause().stop();

        // Robolectric only records the service start, so the test builds and starts
        // BackgroundService itself from the recorded intent.
        Intent started = shadowOf(app.activity.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        assertEquals(1555, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(app.activity.getString(R.string.backgroundServiceMessage),
                shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());
        android.app.Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(android.app.Notification.PRIORITY_MIN, notification.priority);
        // The notification's when is set 3 s in the past, so its clock shows the time the training
        // has run.
        assertEquals("its clock shows the 3 s that the training ran", 3, (System.currentTimeMillis() - notification.when) / 1000);
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // With the process back in the foreground, starting the activity again asks the service to
        // stop; destroying it removes its notification.
        app.controller.start();
        assertEquals(BackgroundService.class.getName(), shadowOf(app.activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void copyADefaultTrainingToMyPlansAndResetItsBestTime() {
        AppRun app = AppRun.start();
        DatabaseHelper db = new DatabaseHelper(app.activity);
        // A best time stored for Legs 3 shows up in that training's row.
        db.addBestTime(DatabaseHelper.getTableNameBesttimesforworkouts(), "Legs 3", "00:20:00");
        app.click(R.id.imageViewTrainingPlan);
        app.click(app.row(R.id.listRecyclerViewPlanLevel, 3)); // hard
        app.click(app.row(R.id.listRVElemEasy, 5)); // legs
        TypeOfPartOfBody screen = (TypeOfPartOfBody) app.screen();
        assertEquals("00:20:00", ((TextView) app.row(R.id.listRVEasyTypeOfPartOfBody, 0).findViewById(R.id.myImageViewTextBestTime)).getText().toString());

        app.row(R.id.listRVEasyTypeOfPartOfBody, 0).performLongClick();
        // The test calls onContextItemSelected with a menu item that has only a title, the copy
        // entry's text.
        screen.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_copy_training)));
        app.idle();
        // Confirming with the name left empty shows an error dialog, which the next click
        // dismisses.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE); // an empty name
        assertEquals(app.activity.getString(R.string.error_name_of_training_is_empty), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);

        screen.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_copy_training)));
        app.idle();
        // Named "My legs", the copy is stored in the exercises table with the series count and
        // exercises of Legs 3.
        app.answer("My legs");
        try (Cursor plan = db.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), "My legs")) {
            assertTrue(plan.moveToFirst());
            assertEquals("5", plan.getString(4)); // the series of Legs 3
            assertTrue(plan.getString(5).contains("Bulgarian split squats"));
        }

        app.row(R.id.listRVEasyTypeOfPartOfBody, 0).performLongClick();
        // Resetting the best time removes the row for Legs 3 altogether.
        screen.onContextItemSelected(new RoboMenuItem().setTitle(app.activity.getString(R.string.context_menu_reset_best_time)));
        app.idle();
        try (Cursor best = db.getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), "Legs 3")) {
            assertEquals(0, best.getCount());
        }
    }
}
