/*
 * Runs a countdown timer set from three pickers for hours, minutes and seconds, with a progress
 * bar animation and a looping alarm sound when it ends. Picker listeners keep the chosen values
 * and enable Start only when the total is not zero. Start parses the time into milliseconds, swaps
 * the pickers for the countdown view, and then starts both the CountDownTimer and the bar
 * animator. Pause, Resume, Cancel and the timer's own finish all act on the shared fields
 * countDownTimer, animator and timeLeftInMillis. The alarm player is created once and released in
 * onDestroy.
 */
package layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvator.syvator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Timer extends Fragment {
    ProgressBar mProgressBar;

    View myView;
    NumberPicker numberPickerHours;
    NumberPicker numberPickerMinutes;
    NumberPicker numberPickerSecs;

    LinearLayout buttonsPauseAndCancel;
    Button buttonPause;
    Button buttonStart;
    Button buttonCancel;
    LinearLayout linearLayoutForNumberPickers;
    LinearLayout linearLayoutForCountdownTimer;
    TextView textViewCountDownTimer;

    CountDownTimer countDownTimer;
    MediaPlayer countDownSound;

    long timeLeftInMillis;
    /**
     * Fixed bar scale of 60000 steps, whatever the duration; the animator spreads these steps over
     * the whole countdown.
     */
    private static int ONE_MINUTE_MILLIS = (int) TimeUnit.MINUTES.toMillis(1);
    private ObjectAnimator animator;

    /**
     * The number each picker shows (its value minus 1), updated by the listeners; all three start
     * at 0 to match the initial "00".
     */
    int hourValue;
    int minValue;
    int secValue;

    /**
     * Sets picker values 1..N, where value v displays v-1 as two digits, so value 1 shows "00";
     * this is why every reader subtracts 1. For maxNo 99 the labels run 00..99 and the max is 100;
     * for 59 they run 00..59 and the max is 60.
     */
    public static void setNumberPicker(NumberPicker numberPicker, int maxNo) {
        int counter = 0;
        String displayedValues[] = new String[100];
        String displayedValues60[] = new String[60];
        numberPicker.setMinValue(1);
        for (int i = 0; i <= maxNo; i++) {
            if (maxNo == 99)
                displayedValues[i] = String.format("%02d", i);
            else
                displayedValues60[i] = String.format("%02d", i);
        }

        if (maxNo == 99) {
            counter = displayedValues.length;
            numberPicker.setDisplayedValues(displayedValues);
        } else {
            counter = displayedValues60.length;
            numberPicker.setDisplayedValues(displayedValues60);
        }

        numberPicker.setMaxValue(counter);
        numberPicker.setValue(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.tools));

        myView = inflater.inflate(R.layout.fragment_timer, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        mProgressBar = myView.findViewById(R.id.barTimer);
        numberPickerHours = myView.findViewById(R.id.numberPickerHours);
        numberPickerMinutes = myView.findViewById(R.id.numberPickerMinutes);
        numberPickerSecs = myView.findViewById(R.id.numberPickerSecs);

        buttonsPauseAndCancel = myView.findViewById(R.id.buttonsPauseAndCancel);
        buttonCancel = myView.findViewById(R.id.buttonCancel);
        linearLayoutForNumberPickers = myView.findViewById(R.id.linearLayoutForNumberPickers);
        linearLayoutForCountdownTimer = myView.findViewById(R.id.linearLayoutForCountdownTimer);
        textViewCountDownTimer = myView.findViewById(R.id.textViewCountDown);
        textViewCountDownTimer.setTextColor(Data.color);

        // One player for the fragment's life; a view made again keeps it.
        if (countDownSound == null) {
            countDownSound = MediaPlayer.create(getContext(), R.raw.alarm);
            countDownSound.setLooping(true);
        }

        buttonPause = myView.findViewById(R.id.buttonPause);
        buttonStart = myView.findViewById(R.id.buttonStart);
        // Every picker starts at "00", so there is nothing to count until one listener sees a
        // non-zero value.
        buttonStart.setEnabled(false);

        buttonsPauseAndCancel.setVisibility(View.GONE);
        linearLayoutForCountdownTimer.setVisibility(View.GONE);

        setNumberPicker(numberPickerHours, 99);
        setNumberPicker(numberPickerMinutes, 59);
        setNumberPicker(numberPickerSecs, 59);

        Tools.setNumberPickerTextCol(numberPickerHours, Data.color);
        Tools.setNumberPickerTextCol(numberPickerMinutes, Data.color);
        Tools.setNumberPickerTextCol(numberPickerSecs, Data.color);

        setDurationScale();

        numberPickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Start stays enabled while any of the three cached values is non-zero; e.g.
                // 00:00:05 enables it, and returning to all zeros disables it again.
                hourValue = newVal - 1;
                if (hourValue == 0 && minValue == 0 && secValue == 0)
                    buttonStart.setEnabled(false);
                else
                    buttonStart.setEnabled(true);
            }
        });

        numberPickerMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                minValue = newVal - 1;
                if (hourValue == 0 && minValue == 0 && secValue == 0)
                    buttonStart.setEnabled(false);
                else
                    buttonStart.setEnabled(true);
            }
        });

        numberPickerSecs.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                secValue = newVal - 1;
                if (hourValue == 0 && minValue == 0 && secValue == 0)
                    buttonStart.setEnabled(false);
                else
                    buttonStart.setEnabled(true);
            }
        });

        pressButtonStart();
        pressButtonCancel();
        pressButtonPause();

        return myView;
    }

    /**
     * Reads the system animator duration scale, defaulting to 0 when unset. If it is not 1, it
     * calls ValueAnimator's static setDurationScale(1f) through reflection, so the bar animation
     * runs in real time alongside the countdown. Any failure is swallowed and the system scale
     * stays in force.
     */
    public void setDurationScale() {
        if (Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f) != 1f) {
            try {
                ValueAnimator.class
                        .getMethod("setDurationScale", Float.TYPE)
                        .invoke(null, 1f);
            } catch (Throwable ignored) {
            }
        }
    }

    public void pressButtonPause() {
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text serves as the state. Pausing cancels the timer but keeps
                // timeLeftInMillis from the last tick, and Resume builds a new timer from that
                // value, so at most one 500 ms tick can be lost.
                if (buttonPause.getText().equals(getString(R.string.btn_pause))) {
                    countDownTimer.cancel();
                    buttonPause.setText(getString(R.string.resume));
                    animator.pause();
                } else {
                    startTimer();
                    buttonPause.setText(getString(R.string.btn_pause));
                    animator.resume();
                }
            }
        });
    }

    public void pressButtonCancel() {
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCountDownTimer();
            }
        });
    }

    /**
     * Shared reset used by Cancel and by onFinish. It expects the timer and animator already built
     * by Start. Setting animator to null makes the next startStopTimer create a fresh animator
     * instead of cancelling.
     */
    public void finishCountDownTimer() {
        countDownTimer.cancel();
        linearLayoutForNumberPickers.setVisibility(View.VISIBLE);
        buttonStart.setVisibility(View.VISIBLE);
        buttonsPauseAndCancel.setVisibility(View.GONE);
        linearLayoutForCountdownTimer.setVisibility(View.GONE);
        buttonPause.setText(getString(R.string.btn_pause));
        animator.cancel();
        animator = null;
        mProgressBar.setProgress(ONE_MINUTE_MILLIS);
    }

    public void pressButtonStart() {
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myView.clearFocus();
                // A second zero check guards against a click when all three pickers show 00.
                if (numberPickerHours.getValue() - 1 == 0 && numberPickerMinutes.getValue() - 1 == 0 && numberPickerSecs.getValue() - 1 == 0) {
                    showDialogWhenTimeIsNotCorrect();
                } else {

                    // Parsing in GMT turns the epoch milliseconds of the date straight into the
                    // duration, e.g. "01:02:03" gives 3,723,000 ms. Parsing is lenient by default,
                    // so hours above 23 roll into later days; "99:00:00" gives 356,400,000 ms.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String time = String.format("%02d:%02d:%02d", numberPickerHours.getValue() - 1, numberPickerMinutes.getValue() - 1, numberPickerSecs.getValue() - 1);

                    Date date = null;
                    try {
                        date = timeFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long timeInMilliseconds = date.getTime();

                    linearLayoutForNumberPickers.setVisibility(View.GONE);
                    buttonStart.setVisibility(View.GONE);
                    buttonsPauseAndCancel.setVisibility(View.VISIBLE);
                    linearLayoutForCountdownTimer.setVisibility(View.VISIBLE);

                    timeLeftInMillis = timeInMilliseconds;

                    // Resets the bar to full before the animator counts it down from
                    // ONE_MINUTE_MILLIS to 0.
                    mProgressBar.setProgress(ONE_MINUTE_MILLIS);
                    mProgressBar.setMax(ONE_MINUTE_MILLIS);
                    updateCountDownText();
                    startTimer();

                    // The animator is null here after any earlier finish or cancel, so this call
                    // always creates and starts a new one.
                    startStopTimer();
                }
            }
        });
    }

    private void startTimer() {

        // Ticks every 500 ms, so the whole-second display never skips a second. Each tick stores
        // the remaining time so that Pause/Resume can continue from it.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Resets the UI before starting the looping alarm; only the OK button of the
                // finish dialog pauses the sound.
                finishCountDownTimer();
                countDownSound.start();
                showDialogWhenFinishCountDown();
            }
        }.start();
    }

    /**
     * Integer division truncates toward the lower second, and hours are not wrapped; e.g.
     * 3,723,999 ms shows 01:02:03.
     */
    private void updateCountDownText() {
        long millisUntilFinished = timeLeftInMillis;
        int hours = (int) ((millisUntilFinished / 1000) / 3600);
        int minutes = (int) ((millisUntilFinished / 1000) / 60) % 60;
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        textViewCountDownTimer.setText(timeLeftFormatted);
    }

    public void showDialogWhenTimeIsNotCorrect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.enteredTimeIsNotCorrect));
        builder.setIcon(R.drawable.error_icon);
        builder.setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog is not cancelable, so OK is the only way to close it, and that also pauses the
     * looping alarm.
     */
    public void showDialogWhenFinishCountDown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.information));
        builder.setMessage(getString(R.string.endOfTime));
        builder.setIcon(R.drawable.about);
        builder.setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                countDownSound.pause();
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running would finish on a detached fragment.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The sound loops, so it has to be stopped explicitly when the fragment goes away, and
        // then released.
        if (countDownSound != null) {
            countDownSound.stop();
            countDownSound.release();
            countDownSound = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Acts as a toggle. With no animator it starts a linear animation of the bar from full to 0
     * over timeLeftInMillis; otherwise it cancels the animator and refills the bar.
     */
    private void startStopTimer() {
        if (animator == null) {
            animator = ObjectAnimator.ofInt(mProgressBar, "progress", ONE_MINUTE_MILLIS, 0);
            animator.setDuration(timeLeftInMillis);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else {
            animator.cancel();
            animator = null;
            mProgressBar.setProgress(ONE_MINUTE_MILLIS);
        }
    }
}
