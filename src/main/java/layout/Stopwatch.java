/*
 * A fragment that runs a stopwatch with a main total-time display and a second lap display. Start
 * records a start time and posts a Runnable that reposts itself with zero delay, recomputing both
 * displays on each pass. Stop folds the elapsed span into the timeSwapBuf buffers and removes the
 * callback, and resume restarts from a fresh start time. Lap adds a row and restarts the second
 * timer; while paused, the same button resets everything through resetStopWatch. The current
 * button labels decide which action a click performs, so labels and timer state must change
 * together.
 */
package layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvator.syvator.R;

public class Stopwatch extends Fragment {


    View myView;


    Handler customHandler = new Handler();

    Button btnStart, btnStop, btnLap;

    LinearLayout containerForLaps;

    TextView txtTimer, txtTimer2;

    /**
     * Broken-down display fields, recomputed from updateTime or updateTime2 on every tick.
     */
    int secs, mins, milliseconds, hours;//for first timer
    int secs2, mins2, milliseconds2,hours2;//for second timer

    long startTime = 0L;
    long timeInMilliSeconds = 0L;
    /**
     * timeSwapBuf holds time from earlier running spans before a pause, and updateTime is that
     * buffer plus the current span.
     */
    long timeSwapBuf = 0L;
    long updateTime = 0L;

    long startTime2 = 0L;
    long timeInMilliSeconds2 = 0L;
    long timeSwapBuf2 = 0L;
    long updateTime2 = 0L;

    /**
     * Number given to the next lap row; when it is 1, the lap time is taken from the main timer.
     */
    int counter = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getString(R.string.tools));
        myView = inflater.inflate(R.layout.fragment_stopwatch, container, false);

        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        //Mapping vars to xml
        btnStart = myView.findViewById(R.id.buttonStart);
        btnStop = myView.findViewById(R.id.buttonStop);
        btnLap = myView.findViewById(R.id.buttonLap);
        txtTimer = myView.findViewById(R.id.timerValue);
        txtTimer.setTextColor(Data.color);
        txtTimer2 = myView.findViewById(R.id.timerValue2);
        txtTimer2.setTextColor(Data.color);


        containerForLaps = myView.findViewById(R.id.container);

        //Init buttons
        btnStop.setVisibility(View.GONE);
        btnLap.setVisibility(View.GONE);
        txtTimer2.setVisibility(View.GONE);

        //Button start
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Only the main start time is set here, because the lap timer stays hidden and
                // unused until the first lap sets startTime2.
                startTime = SystemClock.uptimeMillis();
                // A zero delay runs the first tick on the next pass of the main message loop.
                customHandler.postDelayed(updateTimerThread, 0);

                btnStop.setVisibility(View.VISIBLE);
                btnLap.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.GONE);

            }
        });

        //Button Stop + Resume
        btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label chooses the action: the literal "STOP" (set by resume and by reset)
                // means running, and the resume text means paused.
                if (btnStop.getText().equals("STOP")) {

                    btnStop.setText(getString(R.string.resume));

                    // Pausing adds the span just run to each buffer so that resuming continues
                    // from it, e.g. 5000 ms run gives buffer 5000, and after resuming the display
                    // shows 5000 plus the new span.
                    timeSwapBuf += timeInMilliSeconds;
                    timeSwapBuf2 += timeInMilliSeconds2;

                    // Removing the callback ends the tick loop, so both displays freeze at their
                    // last values.
                    customHandler.removeCallbacks(updateTimerThread);

                    btnLap.setText(getString(R.string.clear));


                } else if (btnStop.getText().equals(getString(R.string.resume))) {

                    // Both start times become now, because the spans before the pause are already
                    // stored in the buffers.
                    startTime = startTime2 = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);

                    btnStop.setText("STOP");

                    btnLap.setText(getString(R.string.lap));


                }
            }
        });


        //Button Lap + Reset
        btnLap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label is lap while running and clear while paused, so the else branch acts
                // as the reset.
                if (btnLap.getText().equals(getString(R.string.lap))) {

                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent; the row is attached to the container by hand below.
                    View row = layoutInflater.inflate(R.layout.row, null);

                    //set text
                    TextView txtContent = row.findViewById(R.id.txtContent);
                    txtContent.setTextColor(Data.color);
                    TextView txtContent2 = row.findViewById(R.id.txtContent2);
                    txtContent2.setTextColor(Data.color);
                    TextView txtNumber = row.findViewById(R.id.txtNumber);
                    txtNumber.setTextColor(Data.color);

                    txtNumber.setText(counter + ": ");

                    //Always has Current stopWatch
                    txtContent.setText(txtTimer.getText());

                    //Lap + lapTimer
                    if (counter == 1) {
                        txtContent2.setText(txtTimer.getText());
                    } else {
                        txtContent2.setText(txtTimer2.getText());
                    }

                    //add row
                    containerForLaps.addView(row, 0);

                    counter++;


                    //show second timer
                    if (!txtTimer2.isShown()) txtTimer2.setVisibility(View.VISIBLE);

                    //reset second timer//start new time
                    startTime2 = SystemClock.uptimeMillis();
                    // Clearing the buffer drops any paused time carried over from the previous
                    // lap, so the new lap counts from zero.
                    timeInMilliSeconds2 = 0L;
                    timeSwapBuf2 = 0L;
                    updateTime2 = 0L;

                } else {
                    resetStopWatch();
                }
            }
        });

        return myView;
    }


    Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            //TIMER 1
            timeInMilliSeconds = SystemClock.uptimeMillis() - startTime;
            updateTime = timeSwapBuf + timeInMilliSeconds;
            // Example: updateTime 3723456 gives secs 3723, mins 62, hours 1, then secs 3 and mins
            // 2 after the modulo, and 456 / 10 = 45 hundredths, shown as "01:02:03:45".
            secs = (int) (updateTime / 1000);
            mins = secs / 60;
            // Hours are not wrapped, so they are shown only when nonzero and take more than two
            // digits past 99.
            hours = mins/60;
            secs = secs % 60;
            mins = mins % 60;

            milliseconds = (int) (updateTime % 1000);
            milliseconds = milliseconds / 10;

            //format text, hours only when needed
            if(hours==0)txtTimer.setText(String.format("%02d", mins) + ":"
                    + String.format("%02d", secs) + ":"
                    + String.format("%02d", milliseconds));

            else txtTimer.setText(String.format("%02d", hours) + ":"
                    + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs) + ":"
                    + String.format("%02d", milliseconds));


            //TIMER 2 if exists
            if(txtTimer2.isShown()) {
                // The lap timer advances only while its display is visible, that is, after the
                // first lap.
                timeInMilliSeconds2 = SystemClock.uptimeMillis() - startTime2;
                updateTime2 = timeSwapBuf2 + timeInMilliSeconds2;
                secs2 = (int) (updateTime2 / 1000);
                mins2 = secs2 / 60;
                hours2 = mins2/60;
                secs2 = secs2 % 60;
                mins2 = mins2 % 60;

                milliseconds2 = (int) (updateTime2 % 1000);
                milliseconds2 = milliseconds2 / 10;

                //format text, hours only when needed
                if (hours2 == 0) txtTimer2.setText(String.format("%02d", mins2) + ":"
                        + String.format("%02d", secs2) + ":"
                        + String.format("%02d", milliseconds2));

                else txtTimer2.setText(String.format("%02d", hours2) + ":"
                        + String.format("%02d", mins2) + ":"
                        + String.format("%02d", secs2) + ":"
                        + String.format("%02d", milliseconds2));

            }

            // Reposting with zero delay keeps this update running on the main thread until
            // removeCallbacks is called.
            customHandler.postDelayed(this, 0);

        }
    };

    public void resetStopWatch(){

        // Stop the tick loop first so that no later tick overwrites the cleared display.
        customHandler.removeCallbacks(updateTimerThread);
        txtTimer.setText("00:00:00");

        btnLap.setText(getString(R.string.lap));
        btnStop.setText("STOP");
        btnStop.setVisibility(View.GONE);
        btnLap.setVisibility(View.GONE);
        txtTimer2.setVisibility(View.GONE);

        btnStart.setVisibility(View.VISIBLE);

        // Only the main timer fields are zeroed; the lap timer fields are reset when the next
        // first lap restarts it.
        startTime = 0L;
        timeInMilliSeconds = 0L;
        timeSwapBuf = 0L;
        updateTime = 0L;

        // Removes every lap row, and counter returns to 1 so the next first lap copies the total
        // time again.
        containerForLaps.removeAllViews();

        counter = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting Runnable would keep running after the fragment is
        // destroyed.
        customHandler.removeCallbacks(updateTimerThread);

    }


}
