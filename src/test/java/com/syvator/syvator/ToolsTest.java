/*
 * Drives the stopwatch and countdown timer on the tools screen, letting time pass with
 * app.waitFor. The stopwatch shows minutes, seconds and hundredths, so 2.5 s reads as 00:02:5x,
 * and its laps are read from the rows of a container. The countdown is on the pager's second page;
 * setTime turns its three number pickers the way a finger drags them, and Start is enabled only
 * for a time above zero. The alarm is the looping MediaPlayer in AppRun.players, and the test
 * checks that OK stops it and that destroying the screen mid-countdown releases it.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Walks the container's children from last to first, so the oldest lap comes first, and joins
     * each row's number, content and second content into one string.
     */
    private static List<String> laps(AppRun app) {
        LinearLayout container = app.activity.findViewById(R.id.container);
        List<String> laps = new ArrayList<>();
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View row = container.getChildAt(i);
            laps.add(((TextView) row.findViewById(R.id.txtNumber)).getText() + "" + ((TextView) row.findViewById(R.id.txtContent)).getText()
                    + " " + ((TextView) row.findViewById(R.id.txtContent2)).getText());
        }
        return laps;
    }

    @Test
    public void stopwatchWithLaps() {
        AppRun app = AppRun.start();
        app.drawer(R.id.nav_tools);
        app.click(R.id.buttonStart);
        app.waitFor(Duration.ofMillis(2500));
        assertTrue(app.text(R.id.timerValue).startsWith("00:02:5"));
        app.click(R.id.buttonLap);
        app.waitFor(Duration.ofMillis(1000));
        app.click(R.id.buttonLap);
        List<String> laps = laps(app);
        assertEquals(2, laps.size());
        // The first lap's total and lap time are the same, which the backreference \1 checks; the
        // second lap, about a second later, shows a total near 3.5 s and a lap near 1 s.
        assertTrue("each lap: the total time and the time of the lap", laps.get(0).matches("1: (00:02:\\d\\d) \\1"));
        assertTrue(laps.get(1).matches("2: 00:03:\\d\\d 00:01:0\\d"));

        app.click(R.id.buttonStop);
        // Stop turns the button into Resume, and the time stays frozen while stopped.
        assertEquals(app.activity.getString(R.string.resume), ((Button) app.activity.findViewById(R.id.buttonStop)).getText().toString());
        String stopped = app.text(R.id.timerValue);
        app.waitFor(Duration.ofSeconds(5));
        assertEquals(stopped, app.text(R.id.timerValue));
        app.click(R.id.buttonStop); // resume
        app.waitFor(Duration.ofMillis(1000));
        // About 3.5 s before the stop plus 1 s after resuming gives a time starting 00:04.
        assertTrue(app.text(R.id.timerValue).startsWith("00:04:"));
        app.click(R.id.buttonStop);
        // With the watch stopped, the lap button clears the laps and Start shows again.
        app.click(R.id.buttonLap); // clear
        assertEquals(0, laps(app).size());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.buttonStart).getVisibility());
    }

    private static void setTime(View timer, int hours, int minutes, int seconds) {
        turn(timer.findViewById(R.id.numberPickerHours), hours);
        turn(timer.findViewById(R.id.numberPickerMinutes), minutes);
        turn(timer.findViewById(R.id.numberPickerSecs), seconds);
    }

    /** Turns the picker's wheel a pixel at a time, as a finger does, until it shows this number (its value less one). */
    private static void turn(NumberPicker picker, int number) {
        // Scrolling up one pixel at a time raises the value and down lowers it; after 100000
        // pixels the test fails, so a wheel that never moves cannot hang it.
        for (int pixels = 0; picker.getValue() != number + 1; pixels++) {
            assertTrue("the wheel turns", pixels < 100000);
            picker.scrollBy(0, picker.getValue() < number + 1 ? -1 : 1);
        }
    }

    @Test
    public void countdownTimerWithItsAlarm() {
        AppRun app = AppRun.start();
        app.drawer(R.id.nav_tools);
        ((ViewPager) app.activity.findViewById(R.id.viewPagerId)).setCurrentItem(1);
        app.idle();
        View timer = app.page(layout.Timer.class);

        View start = timer.findViewById(R.id.buttonStart);
        assertFalse("no time: Start is off", start.isEnabled());
        setTime(timer, 0, 0, 1);
        assertTrue(start.isEnabled());
        setTime(timer, 0, 0, 0);
        assertFalse(start.isEnabled());

        setTime(timer, 0, 1, 5);
        assertTrue(start.isEnabled());
        app.click(start);
        // Right after Start, 1:05 reads 00:01:04; ten seconds later it reads 00:00:54 or 55, so
        // one tick of slack is allowed.
        assertEquals("00:01:04", ((TextView) timer.findViewById(R.id.textViewCountDown)).getText().toString());
        app.waitFor(Duration.ofSeconds(10));
        assertTrue(((TextView) timer.findViewById(R.id.textViewCountDown)).getText().toString().matches("00:00:5[45]"));
        app.click(timer.findViewById(R.id.buttonCancel));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.buttonStart).getVisibility());

        setTime(timer, 0, 0, 5);
        assertTrue(start.isEnabled());
        app.click(start);
        app.waitFor(Duration.ofMillis(2100));
        // 5 s minus 2.1 s shows 00:00:02, and the display holds at that value through five seconds
        // of pause.
        assertEquals("00:00:02", ((TextView) timer.findViewById(R.id.textViewCountDown)).getText().toString());
        app.click(timer.findViewById(R.id.buttonPause));
        app.waitFor(Duration.ofSeconds(5));
        assertEquals("00:00:02", ((TextView) timer.findViewById(R.id.textViewCountDown)).getText().toString());
        app.click(timer.findViewById(R.id.buttonPause)); // resume
        app.waitFor(Duration.ofSeconds(4));
        // The 2 s left plus one spare second run out, and the end-of-time dialog shows with the
        // alarm ringing.
        assertEquals(app.activity.getString(R.string.endOfTime), app.dialogMessage());
        MediaPlayer alarm = AppRun.players.stream()
                .filter(MediaPlayer::isLooping).findFirst().get();
        assertTrue("the alarm rings", alarm.isPlaying());
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse("OK stops it", alarm.isPlaying());

        // A countdown left running ends with the screen, and the alarm is let go
        setTime(timer, 0, 0, 3);
        app.click(start);
        // The activity is destroyed with three seconds left; four seconds later the same alarm
        // player is in the END state, the state MediaPlayer enters after release().
        app.controller.pause().stop().destroy();
        app.waitFor(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
    }
}
