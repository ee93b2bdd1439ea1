/*
 * Runs one workout session on screen. A countdown comes before each exercise, then a clock counts
 * up while the user does it, and pressing stop records that time and moves on. Each press either
 * starts a break between exercises, starts a break between cycles, or on the last exercise opens
 * the Overview summary. Progress lives in shared counter fields. A backup runnable writes them to
 * the "savedTraining" preferences every minute, and onDestroyView writes them again; onCreateView
 * reads them back from its arguments to resume. Order matters: the countdown's onFinish starts the
 * up-counting runnable, and on its first run it also starts the total chronometer and the backup
 * timer. It also wires the pause and stop buttons, so these do nothing before the first countdown
 * ends.
 */
package layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;
import com.vicmikhailau.maskededittext.MaskedFormatter;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import layout.Exercises.DataForExercises;
import layout.MenuPackage.Menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class TrainingDetails extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Edit fields of the amount dialog. They are static, so they are shared by every instance, and
     * they are replaced each time the dialog is built in pressOnNumberOfRepeatsOrTimeForExercise.
     */
    private static EditText additionalLoad, amountOrTime;
    /**
     * Four-digit mask for the additional load field. It is rebuilt on every opening of the amount
     * dialog.
     */
    private static MaskedFormatter formatterForAdditionalLoad;
    /**
     * Mask for the amount field, chosen per dialog: "##:##:##" for timed exercises and "####" for
     * repetition exercises.
     */
    MaskedFormatter formatter;
    /**
     * The countdown now running, either the 4 s lead-in or a break. startCountDownTimer replaces
     * it each time, and the ±10 s buttons cancel it before starting a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left at the last countdown tick (millisUntilFinished / 1000). The ±10 s
     * buttons rebuild the countdown from this value.
     */
    public long timeFromCountDownTimer;
    private Button buttonStop, buttonPause;
    private TextView time, tVNumberOfRepeats;
    private GifImageView gifPresentWorkout;
    private Chronometer chronoTotalTime;
    /**
     * True while a countdown ticks and false after it finishes. The up-counting runnable only
     * updates the clock when this is false.
     */
    public boolean isCountDownTimer = true;
    DatabaseHelper dataBaseHelper;
    /**
     * The two break lengths hold one second more than the argument they were parsed from, and
     * saving subtracts that second again. numberOfWorkouts is exercises × series and is set in
     * stopButton.
     */
    private int numberOfSeries, numberOfExercises, timeBetweenExercisesInt, timeBetweenSeriesInt, numberOfWorkouts;
    private String titleOfWindow, timeBetweenExercisesString, timeBetweenSeriesString, totalTimeForOverview;
    public String level;
    /**
     * After prepareListOfAmountsForWorkouts, the amounts list and the load list hold one entry per
     * exercise per cycle, indexed by trainingIteratorForAmount. listOfTimes gets one elapsed-time
     * string per stop press. The per-cycle list holds one summed duration per finished cycle.
     */
    private ArrayList<String> listOfAmoutsForWorkouts, listOfItemsVisibleOnListAdapter, listOfTimes, arrayListOfTimePerCycleForAllSeries, listOfAdditionalLoad, listOfAmoutsForWorkoutsChangedByUser;
    /**
     * mHandler reposts the up-counting runnable and is created anew in each countdown's onFinish.
     * handlerForBackup runs the one-minute backup runnable.
     */
    private Handler mHandler, handlerForBackup;
    private boolean canResumeNotFinishedTraining;
    boolean isFromTraining = true;
    /**
     * False while the user has paused. The backup runnable only adds its minute to the background
     * total while this is true.
     */
    private boolean isRunning = true;
    /**
     * isFirstTime picks the "time to start" label and makes the first countdown finish start the
     * chronometer and the backup exactly once. isRestTime picks the label for a break between
     * cycles rather than between exercises.
     */
    private boolean isFirstTime = true, isRestTime = false;
    private long totalTimeOverviewInMilliseconds;
    /**
     * Up-counting clock state: startTime is the uptime when counting began or resumed,
     * timeSwapBuff holds the milliseconds counted before pauses, and updateTime is their sum shown
     * on screen.
     */
    private long startTime = 0L, timeInMillisecounds = 0L, timeSwapBuff = 0L, updateTime = 0L;
    /**
     * numberOfWorkoutsDone starts at 1 and grows by one per stop press, so it is the ordinal of
     * the exercise in progress, and 1 means none has finished yet. trainingIterator starts at 1
     * because name 0 is shown first; it points at the next name within one cycle.
     * howManyTrainingsWasDo counts finished exercises in the current cycle, and howManySeriesWasDo
     * counts finished cycles.
     */
    private int secs = 0, mins = 0, hours = 0, howManyTrainingsWasDo = 0, howManySeriesWasDo = 0, numberOfWorkoutsDone = 1, trainingIterator = 1, trainingIteratorForAmount = 0;
    /**
     * Set by the final stop press, so the block that advances to the next exercise name is
     * skipped.
     */
    private boolean isLastTraining = false;
    /**
     * name is the current exercise, used to look up its gif. repsTimeOrOther is its unit label as
     * returned by checkIfRepsTimeOrOther.
     */
    private String name = "", repsTimeOrOther = "";
    private int exerciseNumber = 0;
    /**
     * elapsedRealtime at the last user pause. On resume the chronometer base is pushed forward by
     * the paused span, so that span is left out of the total.
     */
    private long lastPause;
    private MediaPlayer countdownSound, startSound;
    /**
     * Lets the countdown beep start once per countdown. onFinish and the +10 s button set it
     * again.
     */
    private boolean playSound = true;
    /**
     * One-based cycle shown as "cycle: n/N". It is incremented at each cycle end, including the
     * last one.
     */
    private int cycleNumber = 1;
    private ListView list;
    /**
     * wasPressed blocks a second exercise-details dialog once one has opened, and onCreateView
     * clears it. canSaveData is true while the session is live; it is cleared after an explicit
     * end so that onDestroyView does not overwrite the finished save.
     */
    public static boolean wasPressed, canSaveData;
    private Button btnMinusTenSec, btnPlusTenSec;
    private View myView;
    private TextView whichSeries, textViewNameExercise;
    private DataForExercises dataForExercises;
    /**
     * Partial wake lock acquired in onCreateView and onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Cleared in onDetach. Countdown ticks, the delayed start block and the up-counting runnable
     * all check it and do nothing once it is false.
     */
    private boolean runningThread = true;
    private GifImageView gifAdditionalLoad;
    /**
     * Backup interval in milliseconds. It is also the amount added to the background total on each
     * backup run while the session is running.
     */
    private int timeForBackup = 60000;
    /**
     * totalTimeFromBackgroundThread starts from the resumed total and grows by one minute per
     * backup run while running. totalTime holds the last value computed by the chronometer tick
     * and is handed to Tools in onStop.
     */
    private long totalTimeFromBackgroundThread = 0, totalTime;
    private InterstitialAd mInterstitialAd;

    /**
     * Stopping the chronometer only halts its ticking. Its base stays, so time spent away from the
     * screen still counts once onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Releases the partial wake lock taken in onCreateView; onResume acquires it again.
        wakeLock.release();

        // mHandler exists only after the first countdown has finished, so before that there is no
        // runnable to remove.
        if (mHandler != null && chronoTotalTime != null) {
            mHandler.removeCallbacks(runnable);
            chronoTotalTime.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only when the whole app has left the foreground: the current total and the running and
        // first-time flags go to Tools, and the background service is started. onDestroy stops
        // that service.
        if (!Tools.isAppOnForeground(getContext(), getContext().getPackageName())) {
            Tools.saveTotalTimeForTraining(getContext(), totalTime, isRunning, isFirstTime);
            Tools.startBackgroundService(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops BackgroundService through an intent on the same service class.
        Intent intent = new Intent(getContext(), BackgroundService.class);
        intent.setAction("com.syvator.syvator");
        getContext().stopService(intent);
        // The fragment is gone: a countdown still running would play a released sound, and the
        // players and the speech engine are let go.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (countdownSound != null)
            countdownSound.release();
        if (startSound != null)
            startSound.release();
        if (textToSpeech != null)
            textToSpeech.shutdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Skipped after an explicit end has saved with wasTrainingFinished true and cleared
        // canSaveData, so that final save is not replaced by an unfinished one.
        if (canSaveData) {
            Tools.appIsRunningInBackground(getContext(), true);
            //zatrzymaj timer i handler ktory z nim sie wiaze -
            if (handlerForBackup != null && runnableForBackup != null) {
                handlerForBackup.removeCallbacks(runnableForBackup);
            }
            //zapisz dane do SharedPreferences
            saveRunningTrainingInSharedPreferences(false);
            canSaveData = false;
        }
    }

    /**
     * Writes a full snapshot of the session. The break lengths are stored minus the one second
     * onCreateView adds, so a break of 31 internal seconds is stored as "30" and parsed back to
     * 31. Lists are stored as JSON text through convertArrayListToJsonString. Callers pass true
     * when the session ends on purpose and false for periodic or teardown saves.
     */
    private void saveRunningTrainingInSharedPreferences(boolean wasTrainingFinished) {
        SharedPreferences prefs = getContext().getSharedPreferences("savedTraining", Context.MODE_PRIVATE);
        //usun wszystko co bylo wczesniej
        prefs.edit().clear().commit();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("timeBetweenExercises", Integer.toString(timeBetweenExercisesInt - 1));
        editor.putString("timeBetweenSeries", Integer.toString(timeBetweenSeriesInt - 1));
        editor.putString("titleOfWindow", titleOfWindow);
        editor.putString("level", level);
        editor.putInt("numberOfExercises", numberOfExercises);
        editor.putInt("numberOfSeries", numberOfSeries);
        editor.putString("listOfAmoutsForWorkoutsAfterChange", convertArrayListToJsonString("listOfAmoutsForWorkoutsAfterChange", listOfAmoutsForWorkouts));
        editor.putString("listOfItemsVisibleOnListAdapter", convertArrayListToJsonString("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter));
        editor.putInt("cycleNumber", cycleNumber);
        editor.putInt("exerciseNumber", exerciseNumber);
        editor.putInt("howManySeriesWasDo", howManySeriesWasDo);
        editor.putInt("howManyTrainingsWasDo", howManyTrainingsWasDo);
        editor.putInt("numberOfWorkoutsDone", numberOfWorkoutsDone);
        editor.putInt("trainingIteratorForAmount", trainingIteratorForAmount);
        editor.putInt("trainingIterator", trainingIterator);
        editor.putBoolean("isLastTraining", isLastTraining);
        editor.putString("arrayList", convertArrayListToJsonString("arrayList", listOfTimes));

        //zapisz czas z chronometru albo czas zliczony przez backup, zaleznie od tego ktory jest wiekszy
        if (Tools.convertTimeToMilliseconds(chronoTotalTime.getText().toString()) > totalTimeFromBackgroundThread) {
            editor.putString("totalTimeOverview", chronoTotalTime.getText().toString());
        } else {
            if (!Tools.canResumeNotFinishedTraining(getContext())) {
                editor.putString("totalTimeOverview", chronoTotalTime.getText().toString());
            } else {
                String timeString = Tools.convertTimeFromMillisecondsToTime(totalTimeFromBackgroundThread);
                editor.putString("totalTimeOverview", timeString);
            }
        }
        // The two optional lists are written only when they have entries. A reader finds no key at
        // all for an empty or missing list.
        if (arrayListOfTimePerCycleForAllSeries != null && !arrayListOfTimePerCycleForAllSeries.isEmpty())
            editor.putString("arrayListOfTimePerCycleForAllSeries", convertArrayListToJsonString("arrayListOfTimePerCycleForAllSeries", arrayListOfTimePerCycleForAllSeries));
        if (listOfAdditionalLoad != null && !listOfAdditionalLoad.isEmpty())
            editor.putString("listOfAdditionalLoad", convertArrayListToJsonString("listOfAdditionalLoad", listOfAdditionalLoad));

        editor.putBoolean("wasTrainingFinished", wasTrainingFinished);

        editor.apply();
    }

    /**
     * Wraps the list under keyName as a one-field JSON object, for example key "arrayList" with
     * ["00:01:05"] gives {"arrayList":["00:01:05"]}. If JSONException is thrown, the trace is
     * printed and the object is returned without that field.
     */
    public String convertArrayListToJsonString(String keyName, ArrayList array) {
        JSONObject json = new JSONObject();
        try {
            json.put(keyName, new JSONArray(array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        //get view
        myView = inflater.inflate(R.layout.f_training_details, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        // A partial wake lock keeps the CPU running with the screen off, so the timers and the
        // backup handler keep working.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        // Not counted: onResume acquires it again, and the one release in onPause lets it go.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        // Marks the session as live, so onDestroyView will save it.
        canSaveData = true;

        gifPresentWorkout = myView.findViewById(R.id.gifWorkoutTrainingDetails);
        time = myView.findViewById(R.id.textViewTimer);
        time.setTextColor(Data.color);
        buttonPause = myView.findViewById(R.id.buttonPause);

        chronoTotalTime = myView.findViewById(R.id.chronometerTotalTime);
        chronoTotalTime.setTextColor(Data.color);

        dataBaseHelper = new DatabaseHelper(getActivity());
        chronoTotalTime.setText("00:00:00");

        btnMinusTenSec = myView.findViewById(R.id.button_minus_ten_sec);
        btnPlusTenSec = myView.findViewById(R.id.button_plus_ten_sec);

        // The ±10 s buttons stay off during the lead-in; only the ticks of a break countdown turn
        // them on.
        btnMinusTenSec.setEnabled(false);
        btnPlusTenSec.setEnabled(false);

        list = myView.findViewById(R.id.listViewTime);
        isFromTraining = true;

        whichSeries = myView.findViewById(R.id.tVSeries);
        whichSeries.setTextColor(Data.color);
        listOfTimes = new ArrayList<>();
        // Starts empty; a resumed session may replace both lists from the arguments below.
        arrayListOfTimePerCycleForAllSeries = new ArrayList<>();

        // Clears the static guard, so a tap on the name or the gif can open the details dialog
        // again.
        wasPressed = false;
        textViewNameExercise = myView.findViewById(R.id.textViewNameExercise);
        textViewNameExercise.setTextColor(Data.color);
        tVNumberOfRepeats = myView.findViewById(R.id.tVReps);
        tVNumberOfRepeats.setTextColor(Data.color);
        gifAdditionalLoad = myView.findViewById(R.id.gifAdditionalLoad);
        listOfAmoutsForWorkouts = new ArrayList<>();
        canResumeNotFinishedTraining = false;

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            titleOfWindow = bundle.getString("titleOfWindow");
            level = bundle.getString("level");
            // Break lengths get one extra second at parse time, for example "30" becomes 31 and
            // "31", and the save subtracts it again.
            timeBetweenExercisesInt = Integer.parseInt(bundle.getString("timeBetweenExercises")) + 1;
            timeBetweenExercisesString = Integer.toString(timeBetweenExercisesInt);
            numberOfExercises = bundle.getInt("numberOfExercises");
            numberOfSeries = bundle.getInt("numberOfSeries");
            timeBetweenSeriesInt = Integer.parseInt(bundle.getString("timeBetweenSeries")) + 1;
            timeBetweenSeriesString = Integer.toString(timeBetweenSeriesInt);
            listOfAmoutsForWorkouts = bundle.getStringArrayList("listOfAmoutsForWorkoutsAfterChange");
            listOfAdditionalLoad = bundle.getStringArrayList("listOfAdditionalLoad");
            listOfItemsVisibleOnListAdapter = bundle.getStringArrayList("listOfItemsVisibleOnListAdapter");

            // Both totals start at zero and only take a value when a matching saved session is
            // resumed below.
            totalTimeOverviewInMilliseconds = 0;
            totalTimeFromBackgroundThread = 0;

            SharedPreferences prefs = getContext().getSharedPreferences("savedTraining", Context.MODE_PRIVATE);
            // Resumes only when the caller asked for it and either Tools reports a resumable
            // session or the saved snapshot is not marked finished. A missing flag defaults to
            // finished.
            if ((Tools.canResumeNotFinishedTraining(getContext()) && bundle.getBoolean("canResumeTraining")) || (!prefs.getBoolean("wasTrainingFinished", true) && bundle.getBoolean("canResumeTraining"))) {

                // The saved plan title must equal this plan's title; a missing title falls back to
                // a default that is compared the same way. Only then are the progress counters
                // taken from the arguments.
                if (prefs.getString("titleOfWindow", "SyvaTor").equals(titleOfWindow)) {
                    canResumeNotFinishedTraining = true;
                    cycleNumber = bundle.getInt("cycleNumber");
                    exerciseNumber = bundle.getInt("exerciseNumber");
                    howManySeriesWasDo = bundle.getInt("howManySeriesWasDo");
                    howManyTrainingsWasDo = bundle.getInt("howManyTrainingsWasDo");
                    numberOfWorkoutsDone = bundle.getInt("numberOfWorkoutsDone");
                    trainingIteratorForAmount = bundle.getInt("trainingIteratorForAmount");
                    trainingIterator = bundle.getInt("trainingIterator");
                    isLastTraining = bundle.getBoolean("isLastTraining");
                    listOfTimes = bundle.getStringArrayList("arrayList");


                    String timeOverview = bundle.getString("totalTimeOverview");

                    // The resumed total becomes the offset added on every chronometer tick, and it
                    // also seeds the background total used by the backup.
                    totalTimeOverviewInMilliseconds = Tools.convertTimeToMilliseconds(timeOverview);
                    totalTimeFromBackgroundThread = totalTimeFromBackgroundThread + totalTimeOverviewInMilliseconds;

                    chronoTotalTime.setText(timeOverview);

                    arrayListOfTimePerCycleForAllSeries = bundle.getStringArrayList("arrayListOfTimePerCycleForAllSeries");
                }
            }
        }

        chronoTotalTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronoTotalTime) {
                // Total equals real time since the chronometer base plus the resumed offset. For
                // example, an offset of 600000 ms and 65 s since the base gives 665000 ms, which
                // Tools turns into the text shown.
                long time = SystemClock.elapsedRealtime() - chronoTotalTime.getBase() + totalTimeOverviewInMilliseconds;
                totalTime = time;
                String timeStr = Tools.convertTimeFromMillisecondsToTime(time);
                chronoTotalTime.setText(timeStr);
            }
        });

        // trainingIterator points at the next name, so the current one is at trainingIterator - 1.
        // Amounts are read from the already expanded list at trainingIteratorForAmount; a fresh
        // session shows entry 0 of both.
        if (canResumeNotFinishedTraining) {
            textViewNameExercise.setText(listOfItemsVisibleOnListAdapter.get(trainingIterator - 1));
            tVNumberOfRepeats.setText((listOfAmoutsForWorkouts.get(trainingIteratorForAmount)));
        } else {
            textViewNameExercise.setText(listOfItemsVisibleOnListAdapter.get(0));
            tVNumberOfRepeats.setText(listOfAmoutsForWorkouts.get(0));
        }

        name = (String) textViewNameExercise.getText();

        whichSeries.setText(getString(R.string.cycle) + ": " + cycleNumber + "/" + numberOfSeries);
        repsTimeOrOther = checkIfRepsTimeOrOther(textViewNameExercise.getText().toString());
        // A 4 s lead-in with no offset, that is 4000 ms. Its onFinish starts the clocks and wires
        // the pause and stop buttons.
        startCountDownTimer(4, "4", 0);

        gifPresentWorkout.setImageURI(Tools.getUriOfGif(name, getActivity()));

        if (level != null && level.equals(Data.level_custom)) {
            gifAdditionalLoad.setImageResource(R.drawable.weight_kg);
            gifAdditionalLoad.setColorFilter(Data.color);
            // The icon shows only when the current load differs from Data.defaultAdditionalLoad; a
            // null load list hides it.
            if (listOfAdditionalLoad != null && !listOfAdditionalLoad.get(trainingIteratorForAmount).equals(Data.defaultAdditionalLoad)) {
                gifAdditionalLoad.setVisibility(View.VISIBLE);
            } else {
                gifAdditionalLoad.setVisibility(View.INVISIBLE);
            }
        }

        dataForExercises = new DataForExercises();

        pressOnNameExercise();
        pressOnGif();

        // Both players are created here and released in onDestroy.
        countdownSound = MediaPlayer.create(getContext(), R.raw.countdow);
        startSound = MediaPlayer.create(getContext(), R.raw.startsound);
        getActivity().setTitle(titleOfWindow);

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // Drawer selections come to onNavigationItemSelected while this screen is shown, so
        // leaving mid-session can be confirmed.
        navigationView.setNavigationItemSelectedListener(this);

        onClickListenerForTotalTimeTextView();
        pressButtonMinusTenSec();
        pressButtonPlusTenSec();
        pressOnNumberOfRepeatsOrTimeForExercise();
        // Saved amount lists are already expanded per cycle, so only a fresh session repeats them.
        // Expanding twice would multiply the entries again.
        if (!canResumeNotFinishedTraining)
            prepareListOfAmountsForWorkouts();

        MobileAds.initialize(getContext(), Data.ADMOB_APP_ID);
        // Interstitial ad loaded now and shown when the user leaves through the drawer after at
        // least one finished exercise.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        initTextToSpeechByGoogle();

        return myView;
    }

    /**
     * Up-counting clock. It runs only once a countdown has finished, computes elapsed milliseconds
     * as timeSwapBuff + (uptime − startTime), and reposts itself with no delay, so it runs on the
     * main looper until its callbacks are removed.
     */
    private Runnable runnable = new Thread() {
        @Override
        public void run() {

            try {
                if (!isCountDownTimer) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }

                    // Stops reposting once the fragment is detached or runningThread is cleared.
                    if (!isAdded() || !runningThread) {
                        return;
                    }
                    timeInMillisecounds = SystemClock.uptimeMillis() - startTime;
                    updateTime = timeSwapBuff + timeInMillisecounds;

                    // Example: updateTime 3725000 gives 3725 s, 62 min and 1 h; the remainders
                    // give 5 s and 2 min, shown as "01:02:05".
                    secs = (int) (updateTime / 1000);
                    mins = secs / 60;
                    hours = mins / 60;
                    secs = secs % 60;
                    mins = mins % 60;

                    // The inner format builds "HH:%02d" with hours filled in, which is then
                    // formatted with the minutes, and the seconds are appended.
                    time.setText(
                            String.format(String.format("%02d", hours)
                                    + ":" + "%02d", mins)
                                    + ":" + String.format("%02d", secs));

                    // For a timed exercise, the start sound plays when the elapsed text equals the
                    // target text, for example "00:00:30" at thirty seconds.
                    if (repsTimeOrOther.equals(getString(R.string.sec)) && time.getText().toString().equals(tVNumberOfRepeats.getText().toString()) && !Data.muteSounds) {
                        startSound.start();
                    }

                    mHandler.postDelayed(this, 0);

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reposts itself first, so it keeps running every minute until handlerForBackup callbacks are
     * removed. It adds a minute to the background total only while the session is not paused, then
     * saves an unfinished snapshot. Example: resumed at 600000 ms, three running minutes give
     * 780000 ms.
     */
    private Runnable runnableForBackup = new Thread() {
        @Override
        public void run() {

            if (handlerForBackup != null && runnableForBackup != null) {

                handlerForBackup.postDelayed(this, timeForBackup);

                if (isRunning) {
                    totalTimeFromBackgroundThread = totalTimeFromBackgroundThread + timeForBackup;
                }

                saveRunningTrainingInSharedPreferences(false);
            }
        }
    };


    /**
     * Called once, from the first countdown's finish, so only one backup chain runs.
     */
    private void runTimerForBackup() {
        handlerForBackup = new Handler();
        handlerForBackup.postDelayed(runnableForBackup, timeForBackup);
    }

    TextToSpeech textToSpeech;

    /**
     * On a failed init the engine is set to null, and the speak call in onFinish checks for null.
     * On success the language is set to UK English.
     */
    public void initTextToSpeechByGoogle() {
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // set UK English as language for tts
                    textToSpeech.setLanguage(Locale.UK);
                } else {
                    textToSpeech = null;
                    Log.e("TrainingDetails", "Failed to initialize the TextToSpeech engine");
                }
            }
        });

    }

    /**
     * Repeats the per-exercise amounts once per cycle, so one index runs through the whole
     * session. Example: ["10 reps","00:00:30"] with 3 series gives 6 entries. In the custom level
     * the load list is expanded the same way, so both stay parallel.
     */
    public void prepareListOfAmountsForWorkouts() {
        ArrayList<String> listOfAmoutsForWorkoutsTmp = new ArrayList<>();
        ArrayList<String> listOfAdditionalLoadTmp = new ArrayList<>();

        for (int i = 0; i < numberOfSeries; i++) {
            listOfAmoutsForWorkoutsTmp.addAll(listOfAmoutsForWorkouts);
            if (level != null && level.equals(Data.level_custom))
                listOfAdditionalLoadTmp.addAll(listOfAdditionalLoad);
        }
        if (level != null && level.equals(Data.level_custom))
            listOfAdditionalLoad = listOfAdditionalLoadTmp;
        listOfAmoutsForWorkouts = listOfAmoutsForWorkoutsTmp;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes ticks, the delayed start block and the runnable stop doing work once the fragment
        // has left its activity.
        runningThread = false;
    }

    /**
     * In the custom level only, tapping the amount opens a dialog that edits the entry at
     * trainingIteratorForAmount. Because the lists are expanded per cycle, the edit changes only
     * this cycle's occurrence of the exercise.
     */
    public void pressOnNumberOfRepeatsOrTimeForExercise() {

        Context context = getContext();

        tVNumberOfRepeats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (level != null && level.equals(Data.level_custom)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, Data.themeResId);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialogView = inflater.inflate(R.layout.custom_dialog_amount, null);

                    CheckBox checkboxAdditionalLoad = dialogView.findViewById(R.id.checkBoxAdditionalLoad);
                    amountOrTime = dialogView.findViewById(R.id.editTextAmountOrTime);
                    additionalLoad = dialogView.findViewById(R.id.editTextAdditionalLoad);

                    amountOrTime.setTextColor(Data.color);
                    additionalLoad.setTextColor(Data.color);
                    // One tinted background drawable is shared by the load field, the checkbox and
                    // the amount field.
                    Drawable wrappedDrawable = additionalLoad.getBackground();
                    wrappedDrawable.setColorFilter(getResources().getColor(R.color.light_font), PorterDuff.Mode.SRC_ATOP);
                    additionalLoad.setBackground(wrappedDrawable);
                    checkboxAdditionalLoad.setBackground(wrappedDrawable);
                    amountOrTime.setBackground(wrappedDrawable);

                    // Checked and unchecked states both map to white, so the box is white either
                    // way.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    };
                    int[] colors = new int[]{
                            Color.WHITE,
                            Color.WHITE,
                    };

                    ColorStateList checkboxColors = new ColorStateList(states, colors);
                    CompoundButtonCompat.setButtonTintList(checkboxAdditionalLoad, checkboxColors);
                    checkboxAdditionalLoad.setTextColor(Data.color);

                    formatterForAdditionalLoad = new MaskedFormatter("####");
                    MaskedWatcher additionalLoadWatcher = new MaskedWatcher(formatterForAdditionalLoad, additionalLoad);

                    additionalLoad.addTextChangedListener(additionalLoadWatcher);
                    additionalLoad.setInputType(InputType.TYPE_CLASS_NUMBER);
                    additionalLoad.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));

                    // Unchecking disables the load field and empties it, so an unchecked box can
                    // never submit a stale load.
                    checkboxAdditionalLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                additionalLoad.setEnabled(true);
                                additionalLoad.setFocusableInTouchMode(true);
                            } else {
                                additionalLoad.setEnabled(false);
                                additionalLoad.setFocusable(false);
                                additionalLoad.setText(Tools.getEmptyString());
                            }
                        }
                    });

                    // Prefills from the current load with every run of characters other than
                    // digits and colons removed; a default load leaves the field disabled.
                    if (!listOfAdditionalLoad.get(trainingIteratorForAmount).equals(Data.defaultAdditionalLoad)) {
                        checkboxAdditionalLoad.setChecked(true);
                        String result = listOfAdditionalLoad.get(trainingIteratorForAmount);
                        result = result.replaceAll("[^:\\d]+", "");
                        additionalLoad.setText(result);
                    } else {
                        additionalLoad.setEnabled(false);
                        additionalLoad.setFocusable(false);
                    }

                    // Timed exercises edit the raw time text under an HH:MM:SS mask. Repetition
                    // exercises edit only the digits, for example "15 reps" becomes "15", under a
                    // four-digit mask.
                    if (Tools.isSec(textViewNameExercise.getText().toString(), context)) {
                        builder.setTitle(context.getString(R.string.time));
                        builder.setIcon(R.drawable.time_icon);
                        formatter = new MaskedFormatter("##:##:##");
                        amountOrTime.setHint("HH:MM:SS");
                        amountOrTime.setText(listOfAmoutsForWorkouts.get(trainingIteratorForAmount));
                    } else {
                        builder.setTitle(context.getString(R.string.repeats));
                        builder.setIcon(R.drawable.repeats_icon);
                        formatter = new MaskedFormatter("####");
                        amountOrTime.setHint(context.getString(R.string.repeats_hint));
                        String result = listOfAmoutsForWorkouts.get(trainingIteratorForAmount);
                        result = result.replaceAll("[^:\\d]+", "");
                        amountOrTime.setText(result);
                    }

                    MaskedWatcher amountWatcher = new MaskedWatcher(formatter, amountOrTime);
                    amountOrTime.addTextChangedListener(amountWatcher);
                    amountOrTime.setInputType(InputType.TYPE_CLASS_NUMBER);
                    amountOrTime.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));

                    builder.setView(dialogView);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Checks in order: for a timed exercise the text must parse with this
                            // format and match the pattern, then the amount must contain a digit,
                            // then a checked load must not be empty. Each failure shows an error
                            // and returns before anything is stored, and the builder button closes
                            // the dialog either way.
                            SimpleDateFormat amountTimeFormat = new SimpleDateFormat("hh:mm:ss");

                            try {
                                if (Tools.isSec(textViewNameExercise.getText().toString(), context)) {
                                    // A parse failure throws ParseException, which the catch below
                                    // turns into the time error.
                                    amountTimeFormat.parse(amountOrTime.getText().toString());
                                    Pattern timeFormat = Pattern.compile(".*([01]?[0-9]|2[0-3]):[0-5][0-9].*:[0-5][0-9].*");
                                    Matcher matcher = timeFormat.matcher(amountOrTime.getText().toString());

                                    if (!matcher.matches()) {
                                        CustomDialog.showError(context.getString(R.string.error_time), context);
                                        return;
                                    }
                                }

                                if ((amountOrTime.getText().toString()).replaceAll("[^\\d]", "").isEmpty()) {
                                    CustomDialog.showError(context.getString(R.string.error_amount_is_empty), context);
                                    return;
                                }

                                if (checkboxAdditionalLoad.isChecked() && additionalLoad.getText().toString().isEmpty()) {
                                    CustomDialog.showError(context.getString(R.string.error_amount_is_empty), context);
                                    return;
                                }

                                // The load entry and the icon change together: the typed load and
                                // a visible icon, or the default and a hidden icon.
                                if (checkboxAdditionalLoad.isChecked()) {
                                    listOfAdditionalLoad.set(trainingIteratorForAmount, additionalLoad.getText().toString());
                                    gifAdditionalLoad.setVisibility(View.VISIBLE);
                                } else {
                                    listOfAdditionalLoad.set(trainingIteratorForAmount, Data.defaultAdditionalLoad);
                                    gifAdditionalLoad.setVisibility(View.INVISIBLE);
                                }

                                // A time is stored as typed. Repetitions are stored as digits plus
                                // a space and the reps label, for example "12" becomes "12 "
                                // followed by that label, which the spoken message and the digit
                                // stripping above both expect.
                                if (Tools.isSec(textViewNameExercise.getText().toString(), getContext())) {
                                    tVNumberOfRepeats.setText((amountOrTime.getText().toString()));
                                    listOfAmoutsForWorkouts.set(trainingIteratorForAmount, amountOrTime.getText().toString());
                                } else {
                                    String repeats = getString(R.string.reps);
                                    tVNumberOfRepeats.setText((amountOrTime.getText().toString()) + " " + repeats);
                                    listOfAmoutsForWorkouts.set(trainingIteratorForAmount, amountOrTime.getText().toString() + " " + repeats);
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                                CustomDialog.showError(context.getString(R.string.error_time), context);
                            }
                        }

                    });
                    builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            }
        });
    }

    /**
     * Restarts the countdown with ten seconds less. Example: 25 s left gives 25000 − 9000 = 16000
     * ms. At 10 s or less the offset cancels out the whole duration, giving 0 ms, so the break
     * ends at once, and the beep is paused.
     */
    public void pressButtonMinusTenSec() {
        btnMinusTenSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                if (timeFromCountDownTimer > 10) {
                    startCountDownTimer((int) timeFromCountDownTimer, String.valueOf(timeFromCountDownTimer), -9000);
                } else {
                    countdownSound.pause();
                    startCountDownTimer((int) timeFromCountDownTimer, String.valueOf(timeFromCountDownTimer), -((int) timeFromCountDownTimer * 1000));
                }
            }
        });
    }

    /**
     * Restarts with the remaining seconds plus 11000 ms, for example 5 s left gives 16000 ms. If
     * the beep had already started, it is paused and allowed to play again when the time once more
     * drops below 11.7 s.
     */
    public void pressButtonPlusTenSec() {
        btnPlusTenSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null)
                    countDownTimer.cancel();

                startCountDownTimer((int) timeFromCountDownTimer, String.valueOf(timeFromCountDownTimer), 11000);

                if (timeFromCountDownTimer <= 10) {
                    countdownSound.pause();
                    playSound = true;
                }
            }
        });
    }

    /**
     * Tapping the total time lists per-cycle durations, but only once at least one cycle has been
     * summed.
     */
    public void onClickListenerForTotalTimeTextView() {

        chronoTotalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (arrayListOfTimePerCycleForAllSeries != null && !arrayListOfTimePerCycleForAllSeries.isEmpty()) {
                    ArrayList<String> listOfProperTimes = Tools.getProperTimesForWorkouts(numberOfSeries, numberOfExercises, getContext(), arrayListOfTimePerCycleForAllSeries);
                    DialogDetails dialogDetails = new DialogDetails();
                    Bundle args = new Bundle();

                    args.putStringArrayList("listOfTime", listOfProperTimes);
                    args.putString("titleOfDialog", getString(R.string.total_time_per_cycle));

                    dialogDetails.setArguments(args);
                    dialogDetails.show(getActivity().getFragmentManager(), "List");

                }
            }
        });
    }

    /**
     * Sums listOfTimes in blocks of numberOfExercises, one block per cycle, and stores one duration
     * string per cycle. listOfTimes must hold at least valueOfCycles * numberOfExercises entries, or
     * get throws.
     */
    public void countTimeForAllSeries(int valueOfCycles) {
        int i, k;
        int counterOfTimesForExercise = 0;
        boolean isTimeForExercise;
        int counterMins;
        arrayListOfTimePerCycleForAllSeries = new ArrayList<>();
        for (i = 0; i < valueOfCycles; i++) {
            counterMins = 0;
            isTimeForExercise = true;
            for (k = 0; k < numberOfExercises; k++) {
                // A cycle whose first entry is the no_value placeholder, added by
                // prepareArrayListWithTimes, is reported as no_value as a whole.
                if (k == 0 && listOfTimes.get(counterOfTimesForExercise).equals(getString(R.string.no_value)))
                    isTimeForExercise = false;
                // Each entry goes through Tools.toMins, and getDurationString formats the sum. The
                // counter walks listOfTimes in order, so cycle i uses entries i·n to i·n + n − 1,
                // where n is numberOfExercises.
                counterMins = counterMins + Tools.toMins(listOfTimes.get(counterOfTimesForExercise));
                counterOfTimesForExercise++;
            }
            if (isTimeForExercise) {
                String timeResult = Tools.getDurationString(counterMins);
                arrayListOfTimePerCycleForAllSeries.add(timeResult);
            } else
                arrayListOfTimePerCycleForAllSeries.add(getString(R.string.no_value));
        }
    }

    public void pressOnNameExercise() {
        textViewNameExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap opens the details dialog; the static flag then blocks more
                // until something clears it, and onCreateView does.
                if (wasPressed == false) {
                    String nameOfWorkout = textViewNameExercise.getText().toString();
                    showCustomDialogTrainingDetails(nameOfWorkout);
                    wasPressed = true;
                }
            }
        });
    }

    public void pressOnGif() {
        gifPresentWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the name tap, so a tap on the name and one on the gif share one
                // dialog.
                if (wasPressed == false) {
                    String nameOfWorkout = textViewNameExercise.getText().toString();
                    showCustomDialogTrainingDetails(nameOfWorkout);
                    wasPressed = true;
                }
            }
        });
    }

    /**
     * Passes the whole exercise list with the current exercise and cycle position to the details
     * dialog.
     */
    public void showCustomDialogTrainingDetails(String nameOfItemChoosen) {
        DialogTrainingDetails dialogTrainingDetails = new DialogTrainingDetails();
        Bundle args = new Bundle();
        args.putStringArrayList("listOfWorkouts", listOfItemsVisibleOnListAdapter);
        args.putString("nameOfWorkout", nameOfItemChoosen);
        args.putInt("exerciseNumber", exerciseNumber);
        args.putInt("cycleNumber", cycleNumber);
        args.putString("fragmentFromComeRequest", "fromTrainingDetails");
        dialogTrainingDetails.setArguments(args);
        dialogTrainingDetails.show(getActivity().getFragmentManager(), "List");
    }

    /**
     * Called from each countdown's finish, so the listener is set again each time. Pause adds the
     * elapsed span to timeSwapBuff, removes the runnable, disables stop, records lastPause and
     * stops the chronometer. Start sets a new startTime, reposts the runnable and shifts the
     * chronometer base.
     */
    public void buttonPauseRestart() {

        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isRunning) {

                    timeSwapBuff += timeInMillisecounds;
                    mHandler.removeCallbacks(runnable);
                    isRunning = false;
                    buttonPause.setText("Start");
                    buttonStop.setEnabled(false);

                    lastPause = SystemClock.elapsedRealtime();
                    chronoTotalTime.stop();
                } else {
                    startTime = SystemClock.uptimeMillis();
                    runningThread = true;
                    mHandler.postDelayed(runnable, 0);
                    isRunning = true;
                    buttonPause.setText(getString(R.string.btn_pause));
                    buttonStop.setEnabled(true);

                    if (lastPause != 0) {
                        // Moves the base forward by the paused span, so a 40 s pause leaves the
                        // total unchanged.
                        chronoTotalTime.setBase((chronoTotalTime.getBase() + SystemClock.elapsedRealtime() - lastPause));
                    } else {
                        chronoTotalTime.setBase(SystemClock.elapsedRealtime());
                    }
                    chronoTotalTime.start();

                }
            }
        });
    }

    /**
     * Called from each countdown's finish, replacing the stop listener. It finds the stop button
     * here, so buttonStop is null until the first countdown ends.
     */
    public void stopButton() {

        buttonStop = myView.findViewById(R.id.buttonStop);

        numberOfWorkouts = numberOfExercises * numberOfSeries;

        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts stops within the cycle and is reset to 0 at each cycle end; the details
                // dialog receives it.
                exerciseNumber++;

                // Records the elapsed text, for example "00:01:05", before any counter changes.
                // Times end up in session order.
                listOfTimes.add(time.getText().toString());
                //dodanie do listy czasu zrobionego cwiczenia

                if (howManySeriesWasDo < numberOfSeries) {
                    //przypisanie do zmiennej numeru serii ktora trzeba zrobic

                    whichSeries.setText(getString(R.string.cycle) + ": " + cycleNumber + "/" + numberOfSeries);

                    // Three outcomes per press. Example with 3 exercises and 2 series (6 in all):
                    // presses 1, 2, 4 and 5 start a break between exercises, press 3 starts a
                    // break between cycles, and press 6, when numberOfWorkoutsDone is no longer
                    // below 6, finishes.
                    if (howManyTrainingsWasDo < numberOfExercises - 1 && numberOfWorkoutsDone < numberOfWorkouts) {
                        //przerwa miedzy cwiczeniami

                        mHandler.removeCallbacks(runnable);
                        startTime = 0L;
                        timeInMillisecounds = 0L;
                        timeSwapBuff = 0L;
                        updateTime = 0L;
                        secs = 0;
                        mins = 0;
                        hours = 0;
                        time.setText(String.format(getString(R.string.time) + ": 00"));
                        buttonStop.setEnabled(false);
                        buttonPause.setEnabled(false);
                        isRestTime = false;
                        // isRestTime is false, so ticks show the between-exercises label.
                        startCountDownTimer(timeBetweenExercisesInt, timeBetweenExercisesString, 0);
                        isRunning = true;
                        buttonPause.setText(getString(R.string.btn_pause));
                        howManyTrainingsWasDo++;

                    } else if (howManyTrainingsWasDo >= numberOfExercises - 1 && numberOfWorkoutsDone < numberOfWorkouts) {
                        mHandler.removeCallbacks(runnable);
                        startTime = 0L;
                        timeInMillisecounds = 0L;
                        timeSwapBuff = 0L;
                        updateTime = 0L;
                        secs = 0;
                        mins = 0;
                        hours = 0;
                        time.setText(String.format(getString(R.string.time) + ": 00"));
                        buttonStop.setEnabled(false);
                        buttonPause.setEnabled(false);
                        // isRestTime is true, so ticks show the between-cycles label.
                        isRestTime = true;
                        startCountDownTimer(timeBetweenSeriesInt, timeBetweenSeriesString, 0);
                        isRunning = true;
                        buttonPause.setText(getString(R.string.btn_pause));

                        howManyTrainingsWasDo = 0;
                        howManySeriesWasDo++;
                        // trainingIterator is set back to 0, so the name block below shows the
                        // first exercise of the next cycle and moves the iterator to 1.
                        trainingIterator = 0;
                        cycleNumber++;
                        whichSeries.setText(getString(R.string.cycle) + ": " + cycleNumber + "/" + numberOfSeries);
                        exerciseNumber = 0;

                        // After the increment, cycleNumber − 1 equals the finished cycles, and
                        // listOfTimes then holds exactly that many cycles of entries, so the sum
                        // reads no missing entry.
                        countTimeForAllSeries(cycleNumber - 1);


                    } else {
                        isLastTraining = true;
                        howManyTrainingsWasDo++;
                        howManySeriesWasDo++;

                        mHandler.removeCallbacks(runnable);
                        startTime = 0L;
                        timeInMillisecounds = 0L;
                        timeSwapBuff = 0L;
                        updateTime = 0L;
                        secs = 0;
                        mins = 0;
                        hours = 0;
                        time.setText(String.format(getString(R.string.time) + ": 00"));
                        buttonStop.setEnabled(false);
                        buttonPause.setEnabled(false);
                        chronoTotalTime.stop();

                        // The total is read after the chronometer stops, so the summary gets the
                        // final value.
                        totalTimeForOverview = chronoTotalTime.getText().toString();
                        cycleNumber++;
                        // The final cycle is summed as well, so the summary gets one entry per
                        // cycle.
                        countTimeForAllSeries(cycleNumber - 1);


                        Bundle args = new Bundle();
                        args.putString("totalTimeOverview", totalTimeForOverview);
                        args.putStringArrayList("listOfTime", listOfTimes);
                        args.putStringArrayList("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter);
                        args.putString("nameOfWorkoutForGifs", titleOfWindow);
                        args.putString("level", level);
                        args.putInt("numberOfExercises", numberOfExercises);
                        args.putInt("numberOfSeries", numberOfSeries);
                        args.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", listOfAmoutsForWorkouts);
                        args.putStringArrayList("arrayListOfTimePerCycleForAllSeries", arrayListOfTimePerCycleForAllSeries);
                        args.putStringArrayList("listOfAdditionalLoad", listOfAdditionalLoad);
                        //zatrzymaj handler
                        handlerForBackup.removeCallbacks(runnableForBackup);
                        // Saves the session as finished, then clears canSaveData so onDestroyView
                        // keeps this save.
                        saveRunningTrainingInSharedPreferences(true);
                        canSaveData = false;

                        Overview overview = new Overview();
                        overview.setArguments(args);
                        // Overview replaces this screen with the collected arguments and is put on
                        // the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, overview).addToBackStack("overview").commit();
                    }
                }

                // Both branches do the same thing: show name trainingIterator with its gif, step
                // the amount index to the next entry in the expanded list, update the load icon
                // and move the iterator on.
                if (!isLastTraining) { //przejscie do nastepnego cwiczenia aktualizacja listy (textView)
                    if (trainingIterator != numberOfExercises - 1) {
                        //aktualizacja nazwy textu
                        textViewNameExercise.setText(listOfItemsVisibleOnListAdapter.get(trainingIterator));
                        name = (String) textViewNameExercise.getText();

                        //aktualizacja gifa
                        gifPresentWorkout.setImageURI(Tools.getUriOfGif(name, getActivity()));
                        //aktualizacja liczby powtorzen
                        trainingIteratorForAmount++;
                        tVNumberOfRepeats.setText(listOfAmoutsForWorkouts.get(trainingIteratorForAmount));

                        showImageForAdditionalLoad();
                        trainingIterator++;
                    } else if (trainingIterator == numberOfExercises - 1) {
                        textViewNameExercise.setText(listOfItemsVisibleOnListAdapter.get(trainingIterator));
                        name = (String) textViewNameExercise.getText();
                        gifPresentWorkout.setImageURI(Tools.getUriOfGif(name, getActivity()));
                        trainingIteratorForAmount++;
                        tVNumberOfRepeats.setText(listOfAmoutsForWorkouts.get(trainingIteratorForAmount));

                        showImageForAdditionalLoad();
                        trainingIterator++;
                    }
                }

                // The unit is fetched for the new exercise before its countdown ends, because the
                // runnable and the spoken message both read it.
                repsTimeOrOther = checkIfRepsTimeOrOther(textViewNameExercise.getText().toString());

                numberOfWorkoutsDone++;
            }
        });
    }

    /**
     * A null load entry is first replaced by the default, so the comparison below never calls
     * equals on null.
     */
    public void showImageForAdditionalLoad() {
        if (level != null && level.equals(Data.level_custom)) {

            if (listOfAdditionalLoad.get(trainingIteratorForAmount) == null)
                listOfAdditionalLoad.set(trainingIteratorForAmount, Data.defaultAdditionalLoad);

            if (!listOfAdditionalLoad.get(trainingIteratorForAmount).equals(Data.defaultAdditionalLoad)) {
                gifAdditionalLoad.setVisibility(View.VISIBLE);
            } else {
                gifAdditionalLoad.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * The duration is timeBreak seconds plus an offset in milliseconds, with a tick every second;
     * for example (4, "4", 0) gives 4000 ms. The ±10 s buttons pass positive or negative offsets.
     */
    private void startCountDownTimer(final int timeBreak, final String timeBreakInString, int timeWithWhichStartedTimer) {
        time.setText("");
        countDownTimer = new CountDownTimer(timeBreak * 1000 + timeWithWhichStartedTimer, 1000L) {
            public void onTick(long millisUntilFinished) {

                // Ticks that arrive after the fragment is detached or removed change nothing.
                if (runningThread && isAdded()) {
                    timeFromCountDownTimer = millisUntilFinished / 1000L;

                    // The beep starts once, below 11.7 s left, for countdowns longer than one
                    // second, unless muted. seekTo lines up the clip with the time left: a 12000
                    // ms clip with 11000 ms left starts at 12000 − 11000 − 650 = 350 ms.
                    if (millisUntilFinished < 11700L && playSound && timeBreak > 1 && !Data.muteSounds) {

                        countdownSound.seekTo((int) (countdownSound.getDuration() - millisUntilFinished - 650L));

                        countdownSound.start();
                        playSound = false;
                    }

                    if (isFirstTime) {
                        time.setText(getString(R.string.time_o_start) + ": " + millisUntilFinished / 1000L);
                    } else if (isRestTime) {
                        btnMinusTenSec.setEnabled(true);
                        btnPlusTenSec.setEnabled(true);
                        // Shows minutes and seconds of the remaining time, for example 95000 ms
                        // gives "01:35".
                        time.setText(getString(R.string.break_series) + ": " + String.format("%02d:%02d", (millisUntilFinished / 1000L) % 3600 / 60, (millisUntilFinished / 1000L) % 60));
                    } else {
                        btnMinusTenSec.setEnabled(true);
                        btnPlusTenSec.setEnabled(true);
                        time.setText(getString(R.string.break_workouts) + ": " + String.format("%02d:%02d", (millisUntilFinished / 1000L) % 3600 / 60, (millisUntilFinished / 1000L) % 60));
                    }

                    // Set on every tick, so the up-counting runnable stays idle until onFinish
                    // clears it.
                    isCountDownTimer = true;
                }
            }

            // Also called directly when the session is abandoned, to reset the flags. The delayed
            // block then skips its work if the fragment is no longer added by then.
            public void onFinish() {

                if (!Data.muteSounds)
                    startSound.start();

                runningThread = true;
                playSound = true;
                time.setText("START");
                isCountDownTimer = false;
                btnMinusTenSec.setEnabled(false);
                btnPlusTenSec.setEnabled(false);
                // After a one-second delay showing "START", a new mHandler starts the up-counting
                // runnable from a fresh startTime.
                Handler startDelayHandler = new Handler();
                startDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (runningThread && isAdded()) {
                            mHandler = new Handler();
                            startTime = SystemClock.uptimeMillis();
                            mHandler.postDelayed(runnable, 0);

                            // Only the first finish starts the total chronometer and the
                            // one-minute backup chain.
                            if (isFirstTime) {

                                if (lastPause != 0) {
                                    chronoTotalTime.setBase((chronoTotalTime.getBase() + SystemClock.elapsedRealtime() - lastPause));
                                } else {
                                    chronoTotalTime.setBase(SystemClock.elapsedRealtime());
                                }
                                isFirstTime = false;
                                runningThread = true;
                                chronoTotalTime.start();

                                runTimerForBackup();
                            }

                            // Re-wires pause and stop and enables them. Before the first finish,
                            // stop has no listener.
                            buttonPauseRestart();
                            stopButton();
                            buttonStop.setEnabled(true);
                            buttonPause.setEnabled(true);

                            String repsMessage;

                            // For repetitions, every run of characters other than digits and
                            // colons becomes " REPS", so "12 reps" is spoken as "12 REPS" after
                            // the exercise name. Other units are spoken as shown.
                            if (repsTimeOrOther.equals(getString(R.string.reps)))
                                repsMessage = tVNumberOfRepeats.getText().toString().replaceAll("[^:\\d]+", " REPS");
                            else
                                repsMessage = tVNumberOfRepeats.getText().toString();

                            // QUEUE_FLUSH drops anything still being spoken, so only the current
                            // exercise is announced.
                            if (!Data.muteSounds && textToSpeech != null)
                                textToSpeech.speak(textViewNameExercise.getText().toString() + ": " + repsMessage, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }, 1000);
            }
        }.start();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Before any exercise is finished, the user only confirms stopping. After one is finished,
        // the user is offered the summary and an interstitial ad is shown. Once stopping has been
        // confirmed, isFromTraining is false and later selections go straight through.
        if (isFromTraining) {
            if (numberOfWorkoutsDone == 1) {
                showDialogAfterClickItemInNavBar(id);
            } else {
                showDialogWhenUserWantToBreakTraining();
                //reklama
                if (mInterstitialAd != null) {
                    Tools.showInterstitialAd(mInterstitialAd);
                }
            }
        } else {
            Tools.clickOnItemFromNavBar(id, getContext());
        }

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onResume() { //onrezume zawsze uruchamia sie przy powrocie do aplikacji
        // Restarts counting only after the first countdown has created mHandler, and only if the
        // button shows the pause label, which means the user had not paused.
        if (mHandler != null && buttonPause.getText().equals(getString(R.string.btn_pause))) {
            runningThread = true;
            mHandler.postDelayed(runnable, 0); //czas ma sie uruchomic mimo ze training nie zostal przerwany
            chronoTotalTime.start();
        }

        super.onResume();

        // With reference counting off, this single acquire is matched by the single release in
        // onPause.
        wakeLock.acquire();

        // Marks the app as back in the foreground and the session as live, so teardown will save
        // again.
        Tools.appIsRunningInBackground(getContext(), false);

        canSaveData = true;

        if (getView() == null) {
            return;
        }
        // The root view must hold focus to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on key release only, so one back press brings up one dialog.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Same split as the drawer: no finished exercise means a plain stop
                    // confirmation, otherwise the summary dialog.
                    if (numberOfWorkoutsDone == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
                        builder.setTitle(getString(R.string.training_label_stop));
                        builder.setIcon(R.drawable.stop_icon);
                        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // onFinish runs first to reset the flags; it also starts the start
                                // sound unless muted, which is why the sounds are stopped after
                                // it.
                                chronoTotalTime.stop();
                                countDownTimer.onFinish();
                                countdownSound.stop();
                                countDownTimer.cancel();
                                startSound.stop();

                                //zatrzymaj handler
                                if (handlerForBackup != null)
                                    handlerForBackup.removeCallbacks(runnableForBackup);

                                // Saves the session as finished and clears canSaveData before
                                // leaving for the menu.
                                saveRunningTrainingInSharedPreferences(true);
                                canSaveData = false;

                                dialog.cancel();
                                getFragmentManager().beginTransaction().replace(R.id.content_frame, new Menu()).addToBackStack("menu").commit();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();

                        alert.show();
                    } else {
                        showDialogWhenUserWantToBreakTraining();
                    }

                    return true;
                }
                return false;

            }
        });
    }

    /**
     * Yes shows a partial summary marked notFinishedTraining. No goes to the menu. Cancel keeps
     * training. Both exits stop the timers and the backup chain and save the session as finished
     * before replacing this screen.
     */
    public void showDialogWhenUserWantToBreakTraining() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.stopTraining));
        builder.setMessage(getString(R.string.summaryOfTraining));
        builder.setIcon(R.drawable.summary_icon);
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.cancel();

                clearTimerAndCountDownTimerAfterCloseTrainingDeatial();

                // Read before the lists are padded, after clearTimer… has stopped the chronometer.
                totalTimeForOverview = chronoTotalTime.getText().toString();

                Bundle args = new Bundle();
                //przekazanie czasu calkowitego do overview
                args.putString("totalTimeOverview", totalTimeForOverview);
                //przygotowanie listy z posortowanymi czasami
                prepareArrayListWithTimes();
                //przesylamy liste z czasami trwania cwiczen do overview
                args.putStringArrayList("listOfTime", listOfTimes);
                //przesylamy nazwy cwiczen
                args.putStringArrayList("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter);
                //przesylamy nazwe plana - potrzebna do wyrysowywania gifow
                args.putString("nameOfWorkoutForGifs", titleOfWindow);
                //przesylamy poziom - potrzebny rowniez do wyrysowywania gifow
                args.putString("level", level);

                args.putInt("numberOfExercises", numberOfExercises);
                args.putInt("numberOfSeries", numberOfSeries);
                args.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", listOfAmoutsForWorkouts);

                args.putString("notFinishedTraining", "notFinishedTraining");

                args.putStringArrayList("listOfAdditionalLoad", listOfAdditionalLoad);


                // prepareArrayListWithTimes has just padded listOfTimes to numberOfExercises *
                // numberOfSeries entries, so this division always gives numberOfSeries. Keep the
                // call order. Example: 3 exercises, 2 series, 4 done: padded to 6, giving 2
                // cycles.
                int currentCycleNumber = listOfTimes.size() / numberOfExercises;
                countTimeForAllSeries(currentCycleNumber);
                args.putStringArrayList("arrayListOfTimePerCycleForAllSeries", arrayListOfTimePerCycleForAllSeries);

                //zatrzymaj handler
                if (handlerForBackup != null)
                    handlerForBackup.removeCallbacks(runnableForBackup);

                saveRunningTrainingInSharedPreferences(true);
                canSaveData = false;

                Overview overview = new Overview();
                overview.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, overview).addToBackStack("overview").commit();


            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

                clearTimerAndCountDownTimerAfterCloseTrainingDeatial();

                //zatrzymaj handler
                if (handlerForBackup != null)
                    handlerForBackup.removeCallbacks(runnableForBackup);

                saveRunningTrainingInSharedPreferences(true);
                canSaveData = false;

                getFragmentManager().beginTransaction().replace(R.id.content_frame, new Menu()).addToBackStack("menu").commit();
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * countDownTimer is set in onCreateView, so it exists here. buttonStop is null until the first
     * countdown ends, hence the check. Calling onFinish resets the countdown flags, and the sounds
     * are stopped after it, so the start sound it may trigger is cut off.
     */
    public void clearTimerAndCountDownTimerAfterCloseTrainingDeatial() {
        countDownTimer.onFinish();

        if (mHandler != null)
            mHandler.removeCallbacks(runnable);

        if (buttonStop != null)
            buttonStop.setEnabled(false);
        buttonPause.setEnabled(false);

        chronoTotalTime.stop();

        countdownSound.stop();
        countDownTimer.cancel();
        startSound.stop();
    }

    /**
     * Pads the per-cycle list with no_value up to numberOfSeries entries; for example 1 of 3 gets
     * 2 added. A list already that long is left as is.
     */
    public void prepareArrayListOfTimePerCycleForAllSeries() {
        if (arrayListOfTimePerCycleForAllSeries.size() < numberOfSeries) {
            int howMuchIsNeed = numberOfSeries - arrayListOfTimePerCycleForAllSeries.size();
            int i;
            for (i = 0; i < howMuchIsNeed; i++) {
                arrayListOfTimePerCycleForAllSeries.add(getString(R.string.no_value));
            }
        }
    }

    /**
     * Pads listOfTimes with no_value up to exercises × series entries, so countTimeForAllSeries
     * can read every cycle. Example: 6 needed and 4 recorded means 2 are added.
     */
    public void prepareArrayListWithTimes() {
        int amountOfWorkoutsToDo = numberOfExercises * numberOfSeries;

        if (listOfTimes.size() < amountOfWorkoutsToDo) {
            int howMuchIsNeed = amountOfWorkoutsToDo - listOfTimes.size();
            int i;
            for (i = 0; i < howMuchIsNeed; i++) {
                listOfTimes.add(getString(R.string.no_value)); //initialize such field because user did not do such level of workouts
            }
        }
    }

    public void showDialogAfterClickItemInNavBar(final int idMenuItemFromNavBar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.training_label_stop));
        builder.setIcon(R.drawable.stop_icon);
        // Stops the sounds and the countdown and turns off the stop prompt for later drawer taps
        // before navigating. canSaveData stays set, so onDestroyView saves the session as
        // unfinished.
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                countdownSound.stop();
                countDownTimer.cancel();
                startSound.stop();
                dialog.cancel();
                isFromTraining = false;
                Tools.clickOnItemFromNavBar(idMenuItemFromNavBar, getContext());
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();

        alert.show();

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Looks the name up in the built-in table first and returns column 2 of the first row whose
     * column 0 matches. Otherwise it reads column 5 of the custom exercises table: "0" maps to the
     * reps label, "1" to the sec label, and other values come back as stored. No match, or an
     * exception while reading, leaves the empty string.
     */
    public String checkIfRepsTimeOrOther(String nameOfWorkout) {
        String repsOrSecOrAnything = Tools.getEmptyString();

        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            if (nameOfWorkout.equals(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]))) {
                repsOrSecOrAnything = getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]);
                break;
            }
        }

        if (repsOrSecOrAnything.isEmpty()) {

            String selectQuery = "SELECT * FROM " +
                    DatabaseHelper.getTableNameCustomExercises() + " WHERE " +
                    DatabaseHelper.getNAMEOFEXERCISE() + "=?";

            // Queries with a bound parameter, so the name is never spliced into the SQL; the
            // cursor is closed once read.
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{nameOfWorkout});

            if (c != null && c.moveToFirst()) {
                try {
                    String result = c.getString(5); //5 = numer w bazie danych gdzie znajduje sie rodzaj cwiczenia

                    repsOrSecOrAnything = result;

                    if (result.equals("0"))
                        repsOrSecOrAnything = getString(R.string.reps);
                    else if (result.equals("1"))
                        repsOrSecOrAnything = getString(R.string.sec);

                } catch (Exception ex) {
                }
            }
            c.close();

        }

        return repsOrSecOrAnything;
    }
}
