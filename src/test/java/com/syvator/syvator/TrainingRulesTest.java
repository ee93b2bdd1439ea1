/*
 * Checks the time helpers in Tools and the rules behind a training's summary screen. Each summary
 * test starts its own app through AppRun. The helper summary builds a fixed "Core" training. The
 * helper total reads one row of the overview list, and bestTime reads the best time stored for
 * "Core" in the database.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.TextView;
import java.util.Arrays;
import layout.Overview;
import layout.Tools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that a training's run and its summary rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrainingRulesTest {

    @Test
    public void timeConversions() {
        // The asserted results are seconds: "01:30" gives 1*60+30 = 90, and "1:02:03" gives
        // 3600+120+3 = 3723.
        assertEquals(90, Tools.toMins("01:30"));
        assertEquals(3723, Tools.toMins("1:02:03"));
        assertEquals("neither mm:ss nor hh:mm:ss", 0, Tools.toMins("45"));
        assertEquals("02:05", Tools.getDurationString(125));
        assertEquals("01:02:05", Tools.getDurationString(3725));
        // The same 1:02:03 is 3723 s, so 3723 * 1000 ms.
        assertEquals(3723000, Tools.convertTimeToMilliseconds("01:02:03"));
        assertEquals("unparsable", 0, Tools.convertTimeToMilliseconds("soon"));
        assertEquals("01:02:03", Tools.convertTimeFromMillisecondsToTime(3723000));
        // 360005000 ms is 360005 s, that is 100 h, 0 min and 5 s.
        assertEquals("hours are not wrapped", "100:00:05", Tools.convertTimeFromMillisecondsToTime(360005000));
    }

    /** The summary of "Core" (crunches 10, plank 20 s; two series) done in this total time. */
    private static Overview summary(AppRun app, String totalTime, String crunchesTimeOfSeries2, boolean finished) {
        // Both lists run series by series, exercise by exercise. The first holds the planned
        // amounts (10 reps, then 20 s, twice). The second holds the times taken, where only
        // Crunches of series 2 is set by the caller.
        return app.summary("Core", "easy", Arrays.asList("Crunches", "Plank"), 2, Arrays.asList("10", "00:00:20", "10", "00:00:20"),
                Arrays.asList("00:00:30", "00:00:20", crunchesTimeOfSeries2, "00:00:20"), totalTime, finished);
    }

    private static String bestTime(AppRun app) {
        try (Cursor cursor = new DatabaseHelper(app.activity).getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), "Core")) {
            // Column 2 holds the stored time; null means "Core" has no row yet.
            return cursor.moveToFirst() ? cursor.getString(2) : null;
        }
    }

    private static String total(AppRun app, int row) {
        // Row 0 is Crunches and row 1 is Plank, in the order summary passes them.
        return ((TextView) app.row(R.id.lRVOverview, row).findViewById(R.id.itemAmount)).getText().toString();
    }

    @Test
    public void summaryTotalsLeaveOutSeriesNotDone() {
        AppRun app = AppRun.start();
        summary(app, "00:05:00", "00:00:25", true);
        // Both series count: 10 + 10 reps.
        assertEquals("20 reps", total(app, 0));
        // 20 s + 20 s of plank.
        assertEquals("00:00:40", total(app, 1));
        // The no_value time marks Crunches of series 2 as not done, so only series 1's 10 reps
        // remain.
        summary(app, "00:05:00", app.activity.getString(R.string.no_value), true);
        assertEquals("10 reps", total(app, 0));
    }

    @Test
    public void onlyAFasterFinishedTrainingBecomesTheBestTime() {
        AppRun app = AppRun.start();
        summary(app, "00:09:00", "00:00:25", false);
        assertEquals("an unfinished training sets none", null, bestTime(app));
        summary(app, "00:09:00", "00:00:25", true);
        assertEquals("00:09:00", bestTime(app));
        // A slower finished run keeps 00:09:00.
        summary(app, "00:10:00", "00:00:25", true);
        assertEquals("00:09:00", bestTime(app));
        // One second faster is enough to replace it.
        summary(app, "00:08:59", "00:00:25", true);
        assertEquals("00:08:59", bestTime(app));
        // Even much faster, an unfinished run changes nothing.
        summary(app, "00:01:00", "00:00:25", false);
        assertEquals("00:08:59", bestTime(app));
    }
}
