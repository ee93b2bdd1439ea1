/*
 * Robolectric tests of the training history. They cover the history list with its details and
 * Delete all, the calendar tab's list for one day, and repeating a past training. They also cover
 * the rewriting of old text dates as millisecond timestamps, and matching a plan that uses an own
 * exercise against its history. twoTrainingsSaved sets up most tests: it saves an own plan and two
 * summaries, so that history rows 1 and 2 exist in a known order.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.applandeo.materialcalendarview.CalendarView;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import layout.Data;
import layout.History;
import layout.HistoryDetails;
import layout.MenuPackage.PlanPackage.NewWorkout;
import layout.TabClass;
import layout.Training;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * A text date, which historyRewritesOldTextDatesAsTimestamps expects to be read as 2 January
     * 2023, 10:00 local time.
     */
    private static final String OLD_DATE = "Mon, 2 Jan 2023, 10:00";

    /**
     * Saves two trainings as their summaries do: built-in Abs 1 today, and the own plan Morning, whose row
     * then gets an older build's text date.
     */
    private static AppRun twoTrainingsSaved() {
        AppRun app = AppRun.start();
        DatabaseHelper db = new DatabaseHelper(app.activity);
        // The plan is stored first, so its history row can be matched back to it when the training
        // is repeated.
        db.addCustomExercise(DatabaseHelper.getTABLE_NAME_EXERCISES(), "Morning", "30", "180", "2",
                "{\"listOfWorkoutsOrRepeats\":[\"Plank\",\"Squats\"]}", "{\"listOfWorkoutsOrRepeats\":[\"00:00:30\",\"10\"]}",
                "{\"listOfAdditionalLoad\":[\"0\",\"0\"]}");
        // Two rounds of Plank and Squats with their targets and times, and a total of six minutes.
        app.summary("Morning", Data.level_custom, Arrays.asList("Plank", "Squats"), 2, Arrays.asList("00:00:30", "10", "00:00:30", "10"),
                Arrays.asList("00:00:31", "00:00:40", "00:00:30", "00:00:45"), "00:06:00", true);
        // Back and the positive button leave the summary. Morning is now history row 1, whose date
        // is then replaced with OLD_DATE.
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        db.updateDateInHistory(DatabaseHelper.getTABLE_NAME_HISTORY(), 1, OLD_DATE);
        // Abs 1 is saved second and keeps today's date.
        app.summary("Abs 1", "easy", Arrays.asList("Crunches", "Leg raises", "Plank"), 1, Arrays.asList("10", "10", "00:00:20"),
                Arrays.asList("00:00:30", "00:00:25", "00:00:20"), "00:04:00", true);
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        return app;
    }

    private static String rowName(AppRun app, int listId, int position) {
        return ((TextView) app.row(listId, position).findViewById(R.id.itemName)).getText().toString();
    }

    @Test
    public void listDetailsAndDeleteAll() {
        AppRun app = twoTrainingsSaved();
        app.drawer(R.id.nav_history);
        assertTrue(app.screen() instanceof TabClass);
        assertEquals(2, app.rows(R.id.listRVHistory));
        assertEquals("newest first", "Abs 1", rowName(app, R.id.listRVHistory, 0));
        // The old text date is shown exactly as it is stored.
        assertEquals("Mon, 2 Jan 2023, 10:00", ((TextView) app.row(R.id.listRVHistory, 1).findViewById(R.id.iTTimeHistory)).getText().toString());

        app.click(app.row(R.id.listRVHistory, 1));
        assertTrue(app.screen() instanceof HistoryDetails);
        assertEquals("00:06:00", app.text(R.id.textViewTotalTime));
        // The details sum each exercise over its rounds: the 00:00:30 Plank done twice gives
        // 00:01:00, and 10 Squats twice gives "20 reps".
        assertEquals("00:01:00", ((TextView) app.row(R.id.lRVHistoryDetails, 0).findViewById(R.id.itemAmount)).getText().toString());
        assertEquals("20 reps", ((TextView) app.row(R.id.lRVHistoryDetails, 1).findViewById(R.id.itemAmount)).getText().toString());

        app.back();
        // The history list has exactly one item decoration.
        assertEquals("one line between rows", 1, ((RecyclerView) app.activity.findViewById(R.id.listRVHistory)).getItemDecorationCount());
        app.click(R.id.buttonDeleteAll);
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        try (Cursor rows = new DatabaseHelper(app.activity).getData(DatabaseHelper.getTABLE_NAME_HISTORY())) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aDayOfTheCalendarListsItsTrainings() {
        AppRun app = twoTrainingsSaved();
        app.drawer(R.id.nav_history);
        ((ViewPager) app.activity.findViewById(R.id.viewPagerId)).setCurrentItem(1);
        app.idle();
        CalendarView calendar = app.activity.findViewById(R.id.calendarView);
        // An explicit measure and layout at 1080×1600 gives the calendar's month grids child views
        // that can be clicked.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1600);
        Calendar today = Calendar.getInstance();
        GridView month = findMonth(calendar, today);
        for (int position = 0; position < month.getCount(); position++) {
            Calendar day = Calendar.getInstance();
            day.setTime((Date) month.getItemAtPosition(position));
            if (day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                // The click uses the child index, which is the position minus the first visible
                // position.
                month.performItemClick(month.getChildAt(position - month.getFirstVisiblePosition()), position, position);
            }
        }
        app.idle();
        android.app.Dialog day = ((android.app.DialogFragment) app.activity.getFragmentManager().findFragmentByTag("List")).getDialog();
        android.support.v7.widget.RecyclerView list = day.findViewById(R.id.rVHistoryCalendar);
        // The dialog lists only Abs 1, because Morning is dated 2023.
        assertEquals("only today's training", 1, list.getAdapter().getItemCount());
        app.click(AppRun.row(list, 0));
        assertTrue(app.screen() instanceof HistoryDetails);
        assertEquals("00:04:00", app.text(R.id.textViewTotalTime));
    }

    private static GridView findMonth(View view, Calendar month) {
        // Depth-first search for a grid that is shown and holds days of the given month. Position
        // 15 is checked, not 0, because the first cells of a grid can belong to the month before.
        // Only the month is compared, not the year.
        if (view instanceof GridView && ((GridView) view).getCount() > 0) {
            GridView grid = (GridView) view;
            Calendar middle = Calendar.getInstance();
            middle.setTime((Date) grid.getItemAtPosition(15));
            if (middle.get(Calendar.MONTH) == month.get(Calendar.MONTH) && grid.isShown()) {
                return grid;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findMonth(((android.view.ViewGroup) view).getChildAt(i), month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void repeatATrainingFromItsHistory() {
        AppRun app = twoTrainingsSaved();
        app.drawer(R.id.nav_history);
        app.click(app.row(R.id.listRVHistory, 0));
        // A built-in training repeats in Training, titled with its name.
        app.click(R.id.buttonRepeatTraining);
        assertTrue("a built-in training opens in Training", app.screen() instanceof Training);
        assertEquals("Abs 1", app.activity.getTitle().toString());

        app.drawer(R.id.nav_history);
        app.click(app.row(R.id.listRVHistory, 1));
        app.click(R.id.buttonRepeatTraining);
        assertTrue("an unchanged own plan opens in NewWorkout", app.screen() instanceof NewWorkout);

        DatabaseHelper db = new DatabaseHelper(app.activity);
        // Plan 1 is rewritten with Plank only, so it no longer matches its history. Repeating it
        // now asks trainingWasChanged, and the positive answer still opens NewWorkout.
        db.updateName(DatabaseHelper.getTABLE_NAME_EXERCISES(), new String[]{"Morning", "30", "180", "2",
                "{\"listOfWorkoutsOrRepeats\":[\"Plank\"]}", "{\"listOfWorkoutsOrRepeats\":[\"00:00:30\"]}", "{\"listOfAdditionalLoad\":[\"0\"]}"}, 1, "Morning");
        app.drawer(R.id.nav_history);
        app.click(app.row(R.id.listRVHistory, 1));
        app.click(R.id.buttonRepeatTraining);
        assertEquals(app.activity.getString(R.string.trainingWasChanged), app.dialogMessage());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.screen() instanceof NewWorkout);

        // Once the plan is deleted, repeating it stays on HistoryDetails and shows a
        // trainingNotFound toast.
        db.deleteItemFromDb(DatabaseHelper.getTABLE_NAME_EXERCISES(), 1, "Morning");
        app.drawer(R.id.nav_history);
        app.click(app.row(R.id.listRVHistory, 1));
        app.click(R.id.buttonRepeatTraining);
        assertTrue(app.screen() instanceof HistoryDetails);
        assertEquals(app.activity.getString(R.string.trainingNotFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRewritesOldTextDatesAsTimestamps() {
        AppRun app = twoTrainingsSaved();
        // A date text that no locale reads is listed, and kept as it is
        new DatabaseHelper(app.activity).addDataToHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), "Legs 2", "00:10:00",
                "yesterday", "[]", "3", "[]", "easy", "[]", "", "[]", "[]", "[]");
        app.drawer(R.id.nav_history);
        // The "yesterday" row is still listed alongside the two others.
        assertEquals(3, app.rows(R.id.listRVHistory));
        // The History fragment is the first child fragment of the first fragment in the support
        // manager.
        History history = (History) app.activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2023, Calendar.JANUARY, 2, 10, 0);
        assertEquals(expected.getTimeInMillis(), history.convertStringToDateInInt(OLD_DATE));
        // After the list has been opened, row 1's date column holds the millisecond timestamp as
        // text, and the last row still holds "yesterday".
        try (Cursor row = new DatabaseHelper(app.activity).getData(DatabaseHelper.getTABLE_NAME_HISTORY())) {
            row.moveToFirst();
            assertEquals(String.valueOf(expected.getTimeInMillis()), row.getString(3));
            row.moveToLast();
            assertEquals("yesterday", row.getString(3));
        }
    }

    @Test
    public void aPlanWithAnOwnExerciseIsTheSameAsItsHistory() {
        AppRun app = AppRun.start();
        DatabaseHelper db = new DatabaseHelper(app.activity);
        // The plan refers to the exercise by the recid stored with it, while the summary names it
        // "Towel rows". Repeating matches the two, so no question is asked.
        db.addNewExercise(DatabaseHelper.getTableNameCustomExercises(), "Towel rows", "Pull on a towel.", Data.stringForDefaultImage, "74", "0", "Towel rows1b4e28ba-2fa1");
        // the plan keeps its own exercise by recid, as NewWorkout saves it
        db.addCustomExercise(DatabaseHelper.getTABLE_NAME_EXERCISES(), "Evening", "30", "180", "1",
                "{\"listOfWorkoutsOrRepeats\":[\"Towel rows1b4e28ba-2fa1\",\"Plank\"]}", "{\"listOfWorkoutsOrRepeats\":[\"10\",\"00:00:30\"]}",
                "{\"listOfAdditionalLoad\":[\"0\",\"0\"]}");
        app.summary("Evening", Data.level_custom, Arrays.asList("Towel rows", "Plank"), 1, Arrays.asList("10", "00:00:30"),
                Arrays.asList("00:00:40", "00:00:30"), "00:02:00", true);
        app.back();
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.drawer(R.id.nav_history);
        app.click(app.row(R.id.listRVHistory, 0));
        app.click(R.id.buttonRepeatTraining);
        assertTrue("opens directly, with no \"changed\" question", app.screen() instanceof NewWorkout);
    }
}
