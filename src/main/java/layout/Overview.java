/*
 * Shows the summary of a finished or interrupted workout: the total time, one row per exercise
 * with its summed time or repetitions, and dialogs that list times per cycle. The inputs arrive as
 * fragment arguments in flat lists ordered cycle by cycle, so the entry for exercise e in series s
 * sits at s * numberOfExercises + e. prepareListOfAmountsForWorkouts turns these into one total
 * per exercise before setAdapter builds the rows. Creating the view also records a best time for
 * the workout. Leaving through the back key or the drawer opens a dialog that can store the whole
 * session in the history table through AddData, with the getList methods turning each list into
 * JSON.
 */
package layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import layout.MenuPackage.ListAdaptersPackage.AdapterForNewWorkout;
import layout.MenuPackage.Menu;
import layout.MenuPackage.PlanPackage.ExerciseItem;
import layout.MenuPackage.PlanPackage.ExerciseOriginal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overview:
 * - item list with workouts
 * - dialog for saving the finished training
 */
public class Overview extends Fragment implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Total duration from the "totalTimeOverview" argument; it is shown in totalTime, compared by
     * both best-time methods and stored by AddData.
     */
    String totalTimeString;
    /**
     * Times ordered cycle by cycle; an entry equal to R.string.no_value marks a skipped exercise
     * and leaves that entry out of the per-exercise sums.
     */
    private ArrayList<String> arrayListTimes;
    /**
     * Rebuilt by getProperTimesForWorkouts on each row click and passed to DialogDetails.
     */
    private ArrayList<String> arrayListTimePerCycle;
    public String level;
    private int numberOfSeries;
    String nameOfWorkout;
    DatabaseHelper dataBaseHelper;
    String timeFromDb = "";
    int idFromDb = 0;
    TextView totalTime;
    ArrayList<String> listOfAmountsForWorkouts;
    /**
     * After prepareListOfAmountsForWorkouts this still refers to the per-series list that
     * listOfAmountsForWorkouts held before it was replaced by per-exercise totals.
     */
    ArrayList<String> listOfAllTimesAndRepeatsForAllExercises;
    ArrayList<String> listOfItemsVisibleOnListAdapter;
    /**
     * Static, so the value set by the latest onCreateView is shared by every instance of this
     * class.
     */
    static int numberOfExercises;

    RecyclerViewDragDropManager dragMgr;

    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;

    /**
     * Holds "notFinishedTraining" for an interrupted session, which makes both best-time methods
     * use the placeholder time and stops a new best-time row from being inserted.
     */
    String notFinishedTraining;

    AdapterForNewWorkout adapter;

    ArrayList<ExerciseOriginal> exerciseOriginalLists;
    AdapterForNewWorkout.MyAdapter myAdapter;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Per-cycle totals for all series, used by the total-time dialog and stored in history as
     * JSON.
     */
    ArrayList<String> arrayListOfTimePerCycleForAllSeries;

    ArrayList<String> listOfAdditionalLoad;

    /**
     * Derived in setAdapter from listOfAdditionalLoad and numberOfSeries, and passed into each
     * row.
     */
    ArrayList<String> listOfAdditionalLoadBold;

    /**
     * Stays true until the user picks save or don't save in the drawer dialog; after that, drawer
     * picks navigate at once. Cancel leaves it true.
     */
    boolean isFromOverview = true;

    /**
     * prepare data, update best time in db, change background
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_overview));
        View v = inflater.inflate(R.layout.f_overview, container, false);
        v.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        TextView totalTimeLabel = v.findViewById(R.id.textViewTotalTimeLabel);

        totalTimeLabel.setTextColor(Data.color);


        // The interstitial is loaded here so that the back-key dialog, the drawer dialog and later
        // drawer navigation can show it.
        MobileAds.initialize(getContext(),
                Data.ADMOB_APP_ID);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL);

        AdRequest adRequestInterstitial =
                new AdRequest.Builder()
                        .build();

        mInterstitialAd.loadAd(adRequestInterstitial);

        // Reset on each view creation, so the save question is asked again for a new overview.
        isFromOverview = true;

        totalTime = v.findViewById(R.id.textViewTotalTime);

        totalTime.setTextColor(Data.color);

        dataBaseHelper = new DatabaseHelper(getActivity());
        listOfAmountsForWorkouts = new ArrayList<>();
        listOfItemsVisibleOnListAdapter = new ArrayList<>();

        notFinishedTraining = "";

        Bundle bundle = this.getArguments();

        // The arguments must supply "level", because level.equals is called on it further down.
        if (bundle != null) {
            totalTimeString = bundle.getString("totalTimeOverview");
            arrayListTimes = bundle.getStringArrayList("listOfTime");
            nameOfWorkout = bundle.getString("nameOfWorkoutForGifs");
            level = bundle.getString("level");
            numberOfExercises = bundle.getInt("numberOfExercises");
            numberOfSeries = bundle.getInt("numberOfSeries");
            listOfAmountsForWorkouts = bundle.getStringArrayList("listOfAmoutsForWorkoutsAfterChange");
            listOfItemsVisibleOnListAdapter = bundle.getStringArrayList("listOfItemsVisibleOnListAdapter");
            arrayListOfTimePerCycleForAllSeries = bundle.getStringArrayList("arrayListOfTimePerCycleForAllSeries");
            notFinishedTraining = bundle.getString("notFinishedTraining");
            listOfAdditionalLoad = bundle.getStringArrayList("listOfAdditionalLoad");
        }

        // A missing "notFinishedTraining" argument becomes the empty string, so the equals checks
        // in the best-time methods can run on it.
        if(notFinishedTraining == null) {
            notFinishedTraining = "";
        }

        // Registering this fragment on the activity's drawer sends every drawer pick to
        // onNavigationItemSelected while the overview is shown.
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener( this);

        totalTime.setText(totalTimeString);
        this.recyclerView = v.findViewById(R.id.lRVOverview);

        // The per-series amounts go through Tools.prepareAmountsAndRepeatsForDbString before they
        // are summed. prepareListOfAmountsForWorkouts parses each entry either as HH:mm:ss or as
        // an integer.
        listOfAmountsForWorkouts = Tools.prepareAmountsAndRepeatsForDbString(listOfAmountsForWorkouts);
        prepareListOfAmountsForWorkouts();


        // setAdapter must run after prepareListOfAmountsForWorkouts, because it builds the rows
        // from the per-exercise totals, not the per-series values.
        setAdapter();

        ClickListener clickListener = new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the row index, which is also the exercise's index in the first
                // cycle, so the method collects that exercise's time from each series.
                getProperTimesForWorkouts(numberOfSeries, numberOfExercises, position);
                DialogDetails dialog = new DialogDetails();
                Bundle args = new Bundle();
                args.putString("nameOfWorkoutForGifs", nameOfWorkout);
                args.putStringArrayList("listOfTime", arrayListTimePerCycle);
                args.putString("titleOfDialog", getString(R.string.times_for_each_exercises_per_cycle));
                dialog.setArguments(args);

                dialog.show(getActivity().getFragmentManager(), "List");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        };

        ArrayList<ExerciseItem> list = Tools.addAllDefaultAndCustomExercisesToList(getContext());
        adapter = new AdapterForNewWorkout(clickListener, getContext(), getActivity(), arrayListTimes, numberOfExercises, listOfAllTimesAndRepeatsForAllExercises, list, listOfAmountsForWorkouts, listOfAdditionalLoad );

        // Custom workouts keep their best time in the exercises table and other levels in the
        // best-times table; both compare it with totalTimeString.
        if(level.equals(Data.level_custom)) {
            saveOrUpdateBestTimeInDbForCustomTrainings();
        } else {
            saveOrUpdateBestTimeInDbForCreatedTrainings();
        }

        // Applied again, this time to the per-exercise totals. The resulting list is what
        // getListOfRepeats later stores in history.
        listOfAmountsForWorkouts = Tools.prepareAmountsAndRepeatsForDbString(listOfAmountsForWorkouts);

        onClickListenerForTotalTimeTextView();

        return v;
    }

    /**
     * Replaces listOfAmountsForWorkouts with one entry per exercise. For exercise e the inner
     * loops visit indices e, e + numberOfExercises, e + 2 * numberOfExercises and so on, one per
     * series. They skip entries whose time in arrayListTimes is R.string.no_value, so both lists
     * need at least numberOfSeries * numberOfExercises entries. On a null list the method returns
     * early and leaves listOfAllTimesAndRepeatsForAllExercises unset.
     */
    public void prepareListOfAmountsForWorkouts() {
        if(listOfAmountsForWorkouts == null) {
            return;
        }
        // Keeps a reference to the per-series list before the field is reassigned at the end of
        // the method.
        listOfAllTimesAndRepeatsForAllExercises = listOfAmountsForWorkouts;

        ArrayList<String> arrayListAfterChange = new ArrayList<>();
        for(int itemPerExercises = 0; itemPerExercises < numberOfExercises; itemPerExercises++) {
            // The label decides the unit: Tools.isSec picks time summing, and any other label is
            // summed as repetitions.
            String label = listOfItemsVisibleOnListAdapter.get(itemPerExercises);
            if(Tools.isSec(label, getContext())) {
                int i = itemPerExercises;
                // Parsing in UTC turns each HH:mm:ss string into its length in milliseconds from
                // the epoch, so the parsed values can be added directly.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = null;
                long timeInMilis = 0;
                for (int itemPerSeries = 0; itemPerSeries < numberOfSeries; itemPerSeries++) {
                    if(!arrayListTimes.get(i).equals(getString(R.string.no_value))) {
                        try {
                            date = sdf.parse(listOfAmountsForWorkouts.get(i));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long timeInMillisPerSeries = date.getTime();
                        timeInMilis += timeInMillisPerSeries;
                    }
                    i += numberOfExercises;
                }
                // Example with 2 exercises and 3 series: exercise 0 reads indices 0, 2 and 4.
                // "00:00:30", "00:00:45" and "00:01:00" add up to 135000 ms, which gives 0 hours,
                // 2 minutes and 15 seconds and the text "00:02:15". Hours are taken modulo 24, so
                // a sum of 25 hours shows as 01.
                long totalSeconds = timeInMilis / 1000 % 60;
                long totalMinutes = timeInMilis / (60 * 1000) % 60;
                long totalHours = timeInMilis / (60 * 60 * 1000) % 24;

                arrayListAfterChange.add(String.format("%02d:%02d:%02d", totalHours, totalMinutes, totalSeconds));
            } else {
                //is repeats
                int i = itemPerExercises;
                // Repetitions are summed as integers, so every counted entry must parse as one.
                // For "10", "12" and "8" the row shows 30 followed by R.string.reps.
                int totalAmount = 0;
                for(int itemPerSeries = 0; itemPerSeries < numberOfSeries; itemPerSeries++) {
                    if(!arrayListTimes.get(i).equals(getString(R.string.no_value))) {
                        totalAmount += Integer.parseInt(listOfAmountsForWorkouts.get(i));
                    }
                    i += numberOfExercises;
                }
                arrayListAfterChange.add(totalAmount + " " + getString(R.string.reps));
            }
        }

        listOfAmountsForWorkouts = arrayListAfterChange;
    }

    public void onClickListenerForTotalTimeTextView() {
        totalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDetails dialog = new DialogDetails();
                Bundle args = new Bundle();
                // Tools builds the lines from arrayListOfTimePerCycleForAllSeries for a dialog
                // titled with R.string.total_time_per_cycle.
                args.putStringArrayList("listOfTime", Tools.getProperTimesForWorkouts(numberOfSeries, numberOfExercises, getContext(), arrayListOfTimePerCycleForAllSeries));
                args.putString("titleOfDialog", getString(R.string.total_time_per_cycle));
                dialog.setArguments(args);
                dialog.show(getActivity().getFragmentManager(), "List");
            }
        });
    }

    public void setAdapter() {
        // These flags are static, so they set up every AdapterForNewWorkout at once: no dragging,
        // no amount edits, and the overview/history display mode.
        AdapterForNewWorkout.canDrag = false;
        AdapterForNewWorkout.canChangeAmount = false;
        AdapterForNewWorkout.isFromOwerviewOrHistory = true;

        dragMgr = new RecyclerViewDragDropManager();

        // drag is initiated only by long press
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);

        // LinearLayoutManager uses to control the item views that are currently visible.
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Computed before the rows because prepareExerciseOriginalLists takes it as the third
        // list.
        listOfAdditionalLoadBold = Tools.listOfExercisesWithAndWithoutAdditionalLoad(listOfAdditionalLoad, numberOfSeries);

        // Each row pairs a visible item name with its per-exercise total and its additional-load
        // marker from the bold list.
        exerciseOriginalLists = Tools.prepareExerciseOriginalLists(listOfItemsVisibleOnListAdapter, listOfAmountsForWorkouts, listOfAdditionalLoadBold);

        // set the input data to the adapter
        myAdapter = new AdapterForNewWorkout.MyAdapter(exerciseOriginalLists, getContext());
        //set adapter
        recyclerView.setAdapter(dragMgr.createWrappedAdapter(myAdapter));

        // The RecyclerView shows the drag manager's wrapped adapter, not myAdapter directly.
        dragMgr.attachRecyclerView(recyclerView);
    }



    /**
     * return time for every cycle per one workout
     */
    public ArrayList<String> getProperTimesForWorkouts(int numberOfSeries, int numberOfExercises, int position) {
        // A new list is made on each call. Example: position 1 with 3 exercises and 2 series reads
        // indices 1 and 4, giving the cycle 1 and cycle 2 lines.
        arrayListTimePerCycle = new ArrayList<>();
        int positionInList = position;
        for(int series = 0; series < numberOfSeries; series++) {
            arrayListTimePerCycle.add(getString(R.string.cycle) + " " + (series + 1) + ": " + arrayListTimes.get(positionInList));
            positionInList += numberOfExercises;
        }

        return arrayListTimePerCycle;
    }

    /**
     * return list of times for each workout in JSON format
     */
    public String getListOfTimesForAllWorkouts() {
        // The times go under Data.jsonListOfTimes in an object with one key. A JSONException is
        // only printed, and the object is returned as it stands.
        JSONObject jsonObjectWithAllTimesForWorkouts = new JSONObject();

        try {
            jsonObjectWithAllTimesForWorkouts.put(Data.jsonListOfTimes, new JSONArray(arrayListTimes));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectWithAllTimesForWorkouts.toString();
    }

    public String getListOfAdditionalLoad() {

        // Without additional-load data the method returns Tools.getEmptyString() instead of a JSON
        // object.
        String additionalLoad = Tools.getEmptyString();

        if(listOfAdditionalLoad != null) {
            JSONObject jsonObjectWithAllAdditionalLoads = new JSONObject();

            try {
                jsonObjectWithAllAdditionalLoads.put(Data.jsonListOfAdditionalLoad, new JSONArray(listOfAdditionalLoad));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            additionalLoad = jsonObjectWithAllAdditionalLoads.toString();
        }

        return additionalLoad;
    }

    /**
     * return list of amounts for each workout in JSON format
     */
    public String getListOfRepeats() {
        JSONObject jsonObjectWithAllRepeats = new JSONObject();
        try {
            // Called after onCreateView, so this stores the per-exercise totals rather than the
            // per-series values.
            jsonObjectWithAllRepeats.put(Data.jsonListOfRepeats, new JSONArray(listOfAmountsForWorkouts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectWithAllRepeats.toString();
    }

    public String getListOfWorkouts() {
        JSONObject jsonObjectWithAllWorkouts = new JSONObject();
        try {
            jsonObjectWithAllWorkouts.put(Data.jsonListOfWorkouts, new JSONArray(listOfItemsVisibleOnListAdapter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectWithAllWorkouts.toString();
    }

    public String getListOfTimesPerCyclesForAllSeries() {
        JSONObject jsonObjectWithArrayListOfTimePerCycleForAllSeriesList = new JSONObject();
        try {
            jsonObjectWithArrayListOfTimePerCycleForAllSeriesList.put(Data.jsonArrayListOfTimePerCycleForAllSeries, new JSONArray(arrayListOfTimePerCycleForAllSeries));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectWithArrayListOfTimePerCycleForAllSeriesList.toString();
    }

    public String getListOfAllTimesAndRepeatsForAllExercises() {
        JSONObject jsonObjectWithAllTimesAndRepeats = new JSONObject();
        try {
            // Stores the per-series list kept by prepareListOfAmountsForWorkouts, which
            // complements the totals in getListOfRepeats.
            jsonObjectWithAllTimesAndRepeats.put(Data.jsonArrayListOfAllTimesAndRepeatsForAllExercises, new JSONArray(listOfAllTimesAndRepeatsForAllExercises));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectWithAllTimesAndRepeats.toString();
    }

    public String getDateAndTime() {
        // The history timestamp is the current time in epoch milliseconds, as a decimal string.
        return String.valueOf(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * check if user created workout or not and insert data to history table in DB;
     * for workouts created by user the id of the exercise is stored too
     */
    public void AddData(String workoutsName, String totalTimeOfWorkouts, String timeAndDate, String listOfTimesForAllWorkouts, String numberOfSeries, String listOfAmountsForWorkouts, String listOfItemsVisibleOnListAdapter, String arrayListTimePerCycle, String listOfAllTimesAndRepeatsForAllExercises, String listOfAdditionalLoad) {
        // For custom workouts the exercise id comes from the exercises table. Rows whose column 1
        // equals workoutsName supply column 0, and if several rows match, the last one wins. Other
        // levels store an empty id.
        if(level.equals(Data.level_custom)) {
            String idExercisesForDialog = "";
            Cursor data = dataBaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), workoutsName);
            if(data.getCount() != 0) {
                while (data.moveToNext()) {
                    if (workoutsName.equals(data.getString(1))) {
                        idExercisesForDialog = data.getString(0);
                    }
                }
            }
            data.close();
            dataBaseHelper.addDataToHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), workoutsName, totalTimeOfWorkouts, timeAndDate, listOfTimesForAllWorkouts, numberOfSeries, listOfAmountsForWorkouts, level, listOfItemsVisibleOnListAdapter, idExercisesForDialog, arrayListTimePerCycle, listOfAllTimesAndRepeatsForAllExercises, listOfAdditionalLoad);
        } else {
            dataBaseHelper.addDataToHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), workoutsName, totalTimeOfWorkouts, timeAndDate, listOfTimesForAllWorkouts, numberOfSeries, listOfAmountsForWorkouts, level, listOfItemsVisibleOnListAdapter, "", arrayListTimePerCycle, listOfAllTimesAndRepeatsForAllExercises, listOfAdditionalLoad);
        }
        // The helper is closed after every insert.
        dataBaseHelper.close();
    }

    /**
     * check if record exists, if not add to database time of finished training,
     * otherwise update it when the new time is better
     */
    public void saveOrUpdateBestTimeInDbForCreatedTrainings() {

        // An interrupted session uses "99:59:59" as its time, so it can only replace a stored time
        // that Tools.toMins rates higher.
        String timeToUpDbIfNeeded = totalTimeString;
        if(notFinishedTraining.equals("notFinishedTraining")) {
            timeToUpDbIfNeeded = "99:59:59";
        }

        // Only the first row for nameOfWorkout is read: column 2 holds the stored time and column
        // 0 its id.
        Cursor dataIfRecordExitsts = dataBaseHelper.getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), nameOfWorkout);

        if (dataIfRecordExitsts.getCount() != 0) {

            if(dataIfRecordExitsts.moveToFirst()) {
                timeFromDb = dataIfRecordExitsts.getString(2);
                idFromDb = dataIfRecordExitsts.getInt(0);
                int seconds = Tools.toMins(timeToUpDbIfNeeded);
                int secondsFromDB = Tools.toMins(timeFromDb);

                // The values from Tools.toMins are compared, and a tie keeps the stored time.
                if (seconds < secondsFromDB) {
                    dataBaseHelper.updateBestTime(DatabaseHelper.getTableNameBesttimesforworkouts(), nameOfWorkout, timeToUpDbIfNeeded, idFromDb);
                }
            }
        } else {
            // A workout with no stored time gets one only when the session was finished.
            if (!notFinishedTraining.equals("notFinishedTraining")) {
                dataBaseHelper.addBestTime(DatabaseHelper.getTableNameBesttimesforworkouts(), nameOfWorkout, timeToUpDbIfNeeded);
            }
        }

        dataIfRecordExitsts.close();
    }

    /**
     * update best time of training made by user if the new time is better
     */
    public void saveOrUpdateBestTimeInDbForCustomTrainings() {

        // The same placeholder rule applies as for created trainings.
        String timeToUpDbIfNeeded = totalTimeString;
        if(notFinishedTraining.equals("notFinishedTraining")) {
            timeToUpDbIfNeeded = "99:59:59";
        }

        Cursor dataIfRecordExitsts = dataBaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfWorkout);

        if (dataIfRecordExitsts.getCount() != 0) {

            if(dataIfRecordExitsts.moveToFirst()) {
                // Column 7 of the exercises row holds the best time. A null means none has been
                // recorded yet, and the placeholder lets a lower time replace it. No row is
                // inserted here when the workout is missing.
                timeFromDb = dataIfRecordExitsts.getString(7);
                if(timeFromDb == null) {
                    timeFromDb = "99:59:59";
                }
                idFromDb = dataIfRecordExitsts.getInt(0);
                int secondsFromCurrentTraining = Tools.toMins(timeToUpDbIfNeeded);
                int secondsFromDB = Tools.toMins(timeFromDb);

                if (secondsFromCurrentTraining < secondsFromDB) {
                    dataBaseHelper.updateBestTimeForCustomTrainings(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfWorkout, timeToUpDbIfNeeded, idFromDb);
                }
            }
        }

        dataIfRecordExitsts.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if( getView() == null){
            return;
        }

        // Focus lets this view receive the back key through the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ){
                // Only the release of the back key is handled and consumed; its key-down and other
                // keys return false.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){

                    showDialogAfterPressButtonBack();
                    return  true;
                }
                return false;
            }
        });
    }

    public void showDialogAfterPressButtonBack() {
        // The ad is shown before the dialog each time the back key is released.
        Tools.showInterstitialAd(mInterstitialAd);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.saving_title));
        builder.setMessage(getString(R.string.btn_savetraining));
        builder.setIcon(R.drawable.save_icon);
        builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Save stores the session with AddData, then swaps in Menu and adds the
                // transaction to the back stack under "menu".
                AddData(nameOfWorkout, totalTimeString, getDateAndTime(), getListOfTimesForAllWorkouts(), Integer.toString(numberOfSeries), getListOfRepeats(), getListOfWorkouts(), getListOfTimesPerCyclesForAllSeries(), getListOfAllTimesAndRepeatsForAllExercises(), getListOfAdditionalLoad());
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new Menu()).addToBackStack("menu").commit();
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Don't save opens Menu without writing history, while Cancel only closes the dialog and
        // keeps the overview.
        builder.setNegativeButton(getString(R.string.btn_dontsave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new Menu()).addToBackStack("menu").commit();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * on first click in navigation view ask whether to save the training, afterwards navigate directly
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The first pick asks about saving. Once save or don't save has been chosen there, later
        // picks navigate through Tools and show the interstitial when it exists.
        if(isFromOverview) {
            showDialogAfterClickItemInNavBar(id);
        } else {

            Tools.clickOnItemFromNavBar(id, getContext());

            if (mInterstitialAd != null) {
                Tools.showInterstitialAd(mInterstitialAd);
            }
        }
        // The drawer closes for every pick, even while the dialog is still open, and returning
        // true marks the item as handled.
        DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Works like the back-key dialog, but both save and don't save navigate to menuItemID through
     * Tools instead of opening Menu.
     */
    public void showDialogAfterClickItemInNavBar(final int menuItemID) {
        Tools.showInterstitialAd(mInterstitialAd);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.saving_title));
        builder.setMessage(getString(R.string.btn_savetraining));
        builder.setIcon(R.drawable.save_icon);
        builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AddData(nameOfWorkout, totalTimeString, getDateAndTime(), getListOfTimesForAllWorkouts(), Integer.toString(numberOfSeries), getListOfRepeats(), getListOfWorkouts(), getListOfTimesPerCyclesForAllSeries(), getListOfAllTimesAndRepeatsForAllExercises(), getListOfAdditionalLoad());
                Tools.clickOnItemFromNavBar(menuItemID, getContext());
                // Clearing the flag after navigation makes later drawer picks skip this dialog.
                isFromOverview = false;
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_dontsave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Tools.clickOnItemFromNavBar(menuItemID, getContext());
                isFromOverview = false;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
