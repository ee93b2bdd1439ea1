/*
 * Shows the details of one saved workout history row and lets the user repeat that workout.
 * onCreateView reads the row chosen by the itemId argument through populateListView, which decodes
 * its JSON columns into exercise names, flat times, amounts, per-cycle times and additional load;
 * setAdapter then shows them in a read-only RecyclerView, with the cycle count and total time
 * above it. Tapping the total time opens DialogDetails with per-cycle totals, and
 * pressButtonRepeatTraining looks the workout up among default trainings and then among custom
 * trainings before opening Training or NewWorkout. The fields are shared across these steps, so
 * populateListView has to run before anything that reads numberOfSeries or the lists.
 */
package layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import layout.Exercises.DataForExercises;
import layout.MenuPackage.ListAdaptersPackage.AdapterForNewWorkout;
import layout.MenuPackage.PlanPackage.ExerciseItem;
import layout.MenuPackage.PlanPackage.ExerciseOriginal;
import layout.MenuPackage.PlanPackage.NewWorkout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one history entry; fields are filled in onCreateView from the arguments and
 * the database row, and are read again later by the click handlers and the repeat button.
 */
public class HistoryDetails extends Fragment {
    public String nameOfWorkout;
    public String level;
    int itemId;
    View myView;
    DatabaseHelper dataBaseHelper;
    RecyclerView recyclerView;
    TextView textViewNumberOfSeries;
    ArrayList<String> listOfItemsVisibleOnListAdapter;
    Map<String,DefaultTraining> listOfDefaultTrainingsAndExercises;
    /**
     * These two flags and the name below are reset or overwritten on each press of the repeat
     * button, so a second press does not reuse the first press's result.
     */
    boolean isTrainingFoundInDefaultTrainings;
    boolean isTrainingFromCustomTrainings;
    String nameOfTrainingFoundedOnList;
    ArrayList<ExerciseItem> listOfDefaultAndCustomExercises;
    /**
     * Parsed from column 5 of the history row; it is the cycle count that every per-cycle loop and
     * stride in this class repeats over.
     */
    private int numberOfSeries;
    ArrayList<String> listOfAmountsForWorkouts;
    ArrayList<String> listOfAllTimesAndRepeatsForAllExercises;
    ArrayList<String> listOfAdditionalLoad;
    ArrayList<String> listOfAdditionalLoadBold;
    ArrayList<ExerciseOriginal> exerciseOriginalLists;
    /**
     * Cursor position of the matching row in the exercises table, passed to NewWorkout as
     * positionOfItem.
     */
    int positionTrainingInDb;
    /**
     * Per-cycle totals from column 10 of the history row, shown by the total time dialog.
     */
    ArrayList<String> arrayListOfTimePerCycleForAllSeries;
    /**
     * Flat list of times holding one entry per exercise per cycle, so the entry for exercise p in
     * cycle c sits at p + c * amountOfWorkoutInTraining.
     */
    ArrayList<String> arrayListTimes;
    TextView totalTime;
    AdapterForNewWorkout adapterForNewWorkout;
    int amountOfWorkoutInTraining;
    private ArrayList<String> arrayListTimePerCycle;
    RecyclerViewDragDropManager dragMgr;
    String totalTimeString;
    AdapterForNewWorkout.MyAdapter myAdapter;
    LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the fields keep their current values, so itemId stays 0 on a fresh
        // instance.
        Bundle args = getArguments();
        if (args != null )
        {
            nameOfWorkout = args.getString("nameOfWorkoutForGifs");
            totalTimeString = args.getString("totalTimeOfWorkout");
            level = args.getString("level");
            itemId = args.getInt("itemId");  // this is one of idexes from data base
        }
        getActivity().setTitle(nameOfWorkout);
        // The view is inflated only once per instance; when the fragment comes back from the back
        // stack the same view is reused, but the lookups and data loading below run again.
        if(myView == null)
        {
            myView = inflater.inflate(R.layout.f_history_details, container, false);
            myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        }

        TextView totalTimeLabel = myView.findViewById(R.id.textViewTotalTimeLabel);
        totalTimeLabel.setTextColor(Data.color);
        totalTime = myView.findViewById(R.id.textViewTotalTime);
        totalTime.setTextColor(Data.color);
        totalTime.setText(totalTimeString);

        dataBaseHelper = new DatabaseHelper(getActivity());
        recyclerView = myView.findViewById(R.id.lRVHistoryDetails);
        textViewNumberOfSeries = myView.findViewById(R.id.textViewNumberOfSeries);
        textViewNumberOfSeries.setTextColor(Data.color);
        arrayListOfTimePerCycleForAllSeries = new ArrayList<>();
        arrayListTimes = new ArrayList<>();
        // populateListView must come before the next lines because it sets numberOfSeries and the
        // lists they read; calling Tools.prepareAmountsRepeatsAndTimesString first would format a
        // list that is about to be replaced.
        populateListView();
        addAllDefaultAndCustomExercisesToList();
        listOfAmountsForWorkouts = Tools.prepareAmountsRepeatsAndTimesString(listOfAmountsForWorkouts, getContext());
        textViewNumberOfSeries.setText(getString(R.string.history_cycles) + ": "+ numberOfSeries);
        // The number of exercise names is the stride used to step through arrayListTimes cycle by
        // cycle.
        amountOfWorkoutInTraining = listOfItemsVisibleOnListAdapter.size();
        setAdapter();
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Fills arrayListTimePerCycle for the tapped row before the bundle below reads
                // that field.
                getProperTimesForWorkouts(numberOfSeries,amountOfWorkoutInTraining,position);
                DialogDetails dialog = new DialogDetails();
                Bundle bundle = new Bundle();
                bundle.putString("nameOfWorkoutForGifs", nameOfWorkout);
                bundle.putStringArrayList("listOfTime", arrayListTimePerCycle);
                bundle.putString("titleOfDialog", getString(R.string.times_for_each_exercises_per_cycle));
                dialog.setArguments(bundle);
                dialog.show(getActivity().getFragmentManager(), "List");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };

        adapterForNewWorkout = new AdapterForNewWorkout(clickListener, getContext(), getActivity(),
                arrayListTimes, amountOfWorkoutInTraining,listOfAllTimesAndRepeatsForAllExercises,
                null, listOfAmountsForWorkouts, listOfAdditionalLoad);

        onClickListenerForTotalTimeTextView();

        View view = myView.findViewById(R.id.buttonRepeatTraining);
        view.setOnClickListener(v -> pressButtonRepeatTraining());

        return  myView;
    }

    /**
     * Picks the target in order: a default training with the same level and title opens Training;
     * otherwise a custom training with the same name opens NewWorkout, directly when its exercises
     * match the history and after a yes/no dialog when they differ; with neither match only a
     * toast is shown.
     */
    public void pressButtonRepeatTraining()
    {
        // Receives column 5 of the matching custom training row, the JSON that holds its exercise
        // list for the comparison below.
        String infoAboutChangesInWorkout = Tools.getEmptyString();
        isTrainingFromCustomTrainings = false;
        isTrainingFoundInDefaultTrainings = false;
        // The map is fetched again on every press rather than kept from an earlier press.
        listOfDefaultTrainingsAndExercises = Data.getMapOfTrainingsAndExercises(getContext());
        findSelectedTrainingOnList(listOfDefaultTrainingsAndExercises);

        if (isTrainingFoundInDefaultTrainings)
        {
            Bundle bundle = new Bundle();
            Training training = new Training();
            bundle.putString("numberOfSeries", String.valueOf(numberOfSeries));
            bundle.putString("titleOfWindow", nameOfTrainingFoundedOnList);
            bundle.putString("level", level);
            training.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.content_frame,
                    training).addToBackStack("tag").commit();
        } else {
            // The custom exercises table is searched only when no default training matched.
            Cursor cursor = dataBaseHelper.getAllRecordsFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES());
            if (cursor == null || cursor.getCount() < 1) {
            } else {
                while (cursor.moveToNext()) {
                    // The loop does not break, so with several rows of the same name the last one
                    // sets the position and the JSON.
                    if ((nameOfWorkout).equals(cursor.getString(1))) {
                        isTrainingFromCustomTrainings = true;
                        positionTrainingInDb = cursor.getPosition();
                        infoAboutChangesInWorkout = cursor.getString(5);
                    }
                }
            }
            if (cursor != null) cursor.close();
        }

        // Stays false unless a custom training was found, which sends a changed plan to the
        // confirmation dialog below.
        boolean isTheSame = false;
        if(isTrainingFromCustomTrainings)
        {
            isTheSame = isExercisesFromHistoryAndTrainingTheSame(infoAboutChangesInWorkout);
            if(isTheSame)
            {
                openCustomTraining(positionTrainingInDb);
            }
        }

        if(!isTrainingFoundInDefaultTrainings && !isTrainingFromCustomTrainings)
        {
            Toast.makeText(getContext(), getContext().getString(R.string.trainingNotFound),
                    Toast.LENGTH_SHORT).show();
        }

        // A custom training whose exercises differ from the history reaches this dialog; Yes opens
        // it anyway and No only closes the dialog.
        if(!isTrainingFoundInDefaultTrainings && isTrainingFromCustomTrainings)
        {
            if(!isTheSame)
            {
                AlertDialog.Builder alertDialog =
                        new AlertDialog.Builder(getActivity(), Data.themeResId);
                alertDialog.setTitle(getString(R.string.trainingOpen));
                alertDialog.setMessage(getString(R.string.trainingWasChanged));
                alertDialog.setIcon(R.drawable.about);

                alertDialog.setPositiveButton(getString(R.string.btn_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openCustomTraining(positionTrainingInDb);
                                dialog.cancel();
                            }
                        });
                alertDialog.setNegativeButton(getString(R.string.btn_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        }
    }

    /**
     * Opens NewWorkout on the custom training at the given cursor position, marking the bundle
     * with the custom level key.
     */
    public void openCustomTraining(int positionTrainingInDb)
    {
        NewWorkout newWorkout = new NewWorkout();

        Bundle bundle = new Bundle();
        bundle.putString(Data.level_custom, Data.level_custom );
        bundle.putString("nameOfCustomWorkout", nameOfWorkout);
        bundle.putInt("positionOfItem", positionTrainingInDb);
        // Sets the static wasUpdated and itemsVisibleOnList on NewWorkout before the new instance
        // is shown, since static fields are shared by every instance.
        NewWorkout.wasUpdated = false;
        NewWorkout.itemsVisibleOnList = null;

        newWorkout.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, newWorkout)
                .addToBackStack("tag")
                .commit();
    }

    /**
     * Returns true only when both lists have the same length and equal names in the same order; it
     * also returns true when either list is null, because isTheSame starts as true. For example,
     * history [Squats, Plank] against a plan entry list [Squats, 7], where recid 7 names the
     * custom exercise Plank, becomes [Squats, Plank] and matches.
     */
    public boolean isExercisesFromHistoryAndTrainingTheSame(String trainingNameAndChanges)
    {
        boolean isTheSame = true;
        ArrayList<String> listOfWorkoutsInTraining = convertJsonListToArrayList(trainingNameAndChanges, Data.jsonListOfWorkoutsOrRepeats);
        // The plan keeps its custom exercises by recid, the history row by name
        for (int i = 0; listOfWorkoutsInTraining != null && i < listOfWorkoutsInTraining.size(); i++) {
            Cursor custom = dataBaseHelper.getWritableDatabase().rawQuery("SELECT " + DatabaseHelper.getNAMEOFEXERCISE() + " FROM "
                    + DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getRecidForCustomExercise() + " = ?", new String[]{listOfWorkoutsInTraining.get(i)});
            // An entry with no matching recid keeps its stored value, which is how names of
            // default exercises pass through unchanged.
            if (custom.moveToFirst()) {
                listOfWorkoutsInTraining.set(i, custom.getString(0));
            }
            custom.close();
        }

        if(listOfWorkoutsInTraining != null && listOfItemsVisibleOnListAdapter != null) {
            if (listOfItemsVisibleOnListAdapter.size() != listOfWorkoutsInTraining.size())
            {
                isTheSame = false;
            }

            if(isTheSame)
            {
                for(int i = 0; i<listOfItemsVisibleOnListAdapter.size(); i++)
                {
                    if(!listOfItemsVisibleOnListAdapter.get(i).equals(listOfWorkoutsInTraining.get(i)) ){
                        isTheSame = false;
                    }
                }
            }
        }
        return isTheSame;
    }

    /**
     * Scans the map values in iteration order and stops at the first training whose level and
     * title both equal the history entry exactly; it leaves the flags untouched when nothing
     * matches.
     */
    public void findSelectedTrainingOnList(Map<String,DefaultTraining> listOfDefaultTrainingsAndExercises )
    {
        for(int i = 0; i < listOfDefaultTrainingsAndExercises.size(); i++)
        {
            // The values are copied into a new array on each pass and the i-th one is taken.
            DefaultTraining defaultTraining = (DefaultTraining) listOfDefaultTrainingsAndExercises.values().toArray()[i];
            if(defaultTraining.getLevel().equals(level))
            {
                if(defaultTraining.getTitleOfTraining().equals(nameOfWorkout))
                {
                    isTrainingFoundInDefaultTrainings = true;
                    nameOfTrainingFoundedOnList = defaultTraining.getTitleOfTraining();
                    break;
                }
            }
        }
    }

    /**
     * Builds one list of every exercise with its unit: default exercises from the resource table,
     * taking the name from column 0 and the type from column 2, followed by every custom exercise
     * from the database.
     */
    public void addAllDefaultAndCustomExercisesToList()
    {
        listOfDefaultAndCustomExercises = new ArrayList<>();
        //add all defualt exercies
        for(int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++)
        {
            ExerciseItem exerciseItem = new ExerciseItem();
            exerciseItem.setNameOfExercise(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]));
            exerciseItem.setTypeOfExercise(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]));
            listOfDefaultAndCustomExercises.add(exerciseItem);
        }

        //add all custom exercies
        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTableNameCustomExercises());
        while(data.moveToNext()) {
            ExerciseItem exerciseItem = new ExerciseItem();
            exerciseItem.setNameOfExercise(data.getString(1));

            // Column 5 stores the custom exercise type as a code; 0 becomes the reps string, 1 the
            // sec string, and any other value is kept as stored.
            String typeOfCustomExercisesPlaceIInDb = data.getString(5);
            String convertedTypeInIOfMeasure = typeOfCustomExercisesPlaceIInDb;

            if(typeOfCustomExercisesPlaceIInDb.equals("0"))
            {
                convertedTypeInIOfMeasure = getString(R.string.reps);
            }
            else if(typeOfCustomExercisesPlaceIInDb.equals("1"))
            {
                convertedTypeInIOfMeasure = getString(R.string.sec);
            }
            exerciseItem.setTypeOfExercise(convertedTypeInIOfMeasure);

            listOfDefaultAndCustomExercises.add(exerciseItem);
        }
        data.close();
    }

    /**
     * The total time dialog lists per-cycle totals built by Tools from numberOfSeries, the
     * exercise count and the column 10 list.
     */
    public void onClickListenerForTotalTimeTextView()
    {
        totalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDetails dialog = new DialogDetails();
                Bundle bundle = new Bundle();
                ArrayList<String> stringArrayList = Tools.getProperTimesForWorkouts(numberOfSeries, amountOfWorkoutInTraining,
                        getContext(),arrayListOfTimePerCycleForAllSeries);
                bundle.putStringArrayList("listOfTime", stringArrayList);
                bundle.putString("titleOfDialog", getString(R.string.total_time_per_cycle));
                dialog.setArguments(bundle);
                dialog.show(getActivity().getFragmentManager(), "List");
            }
        });
    }

    /**
     * The static flags on AdapterForNewWorkout put the shared adapter into a read-only history
     * mode; these flags are class-wide, so another screen using the adapter sees whatever was set
     * last.
     */
    public void setAdapter()
    {
        AdapterForNewWorkout.canDrag = false;
        AdapterForNewWorkout.canChangeAmount = false;
        AdapterForNewWorkout.isFromOwerviewOrHistory = true;
        dragMgr = new RecyclerViewDragDropManager();
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Additional load is expanded against numberOfSeries before being combined with names and
        // amounts into the items the adapter displays.
        listOfAdditionalLoadBold = Tools.listOfExercisesWithAndWithoutAdditionalLoad(listOfAdditionalLoad,numberOfSeries);
        exerciseOriginalLists = Tools.prepareExerciseOriginalLists(listOfItemsVisibleOnListAdapter,
                listOfAmountsForWorkouts, listOfAdditionalLoadBold);
        myAdapter = new AdapterForNewWorkout.MyAdapter(exerciseOriginalLists, getContext());
        recyclerView.setAdapter(dragMgr.createWrappedAdapter(myAdapter));
        dragMgr.attachRecyclerView(recyclerView);
    }

    /**
     * Picks out one exercise's time in each cycle by stepping through the flat list with a stride.
     * With 3 cycles, 4 exercises and position 1 it reads indexes 1, 5 and 9 and gives Cycle 1,
     * Cycle 2 and Cycle 3 lines; it also stores the result in arrayListTimePerCycle, which the
     * click handler reads.
     */
    public ArrayList<String> getProperTimesForWorkouts(int amountOfReps, int amountOfExercisesInTraining, int position)
    {
        arrayListTimePerCycle = new ArrayList<>();
        for(int i = 0; i < amountOfReps; i++)
        {
            arrayListTimePerCycle.add(getString(R.string.cycle) + " " + (i+1) + ": " + arrayListTimes.get(position));
            position = amountOfExercisesInTraining + position;
        }
        return arrayListTimePerCycle;
    }

    private void populateListView() {
        /*
         arrayListTimes - every time on the list adapter view
         listOfItemsVisibleOnListAdapter - names of exercises
         */
        listOfItemsVisibleOnListAdapter = new ArrayList<>();
        listOfAmountsForWorkouts = new ArrayList<>();
        SQLiteDatabase mydatabase = dataBaseHelper.getWritableDatabase();
        // Columns read from the history row: 4 flat times, 5 cycle count, 6 amounts, 8 exercise
        // names, 10 per-cycle times, 11 all times and repeats, 12 additional load.
        Cursor cursor = mydatabase.rawQuery("SELECT * FROM " + DatabaseHelper.getTABLE_NAME_HISTORY()
                + " WHERE ID='" + itemId + "'", null);

        // When no row matches, the lists stay empty and numberOfSeries keeps its current value, 0
        // on first use.
        if (cursor != null && cursor.moveToFirst() ) {
            // Integer.parseInt throws NumberFormatException if column 5 is not a whole number.
            numberOfSeries = Integer.parseInt(cursor.getString(5));

            arrayListTimes = convertJsonListToArrayList(cursor.getString(4), Data.jsonListOfTimes);
            listOfAmountsForWorkouts = convertJsonListToArrayList(cursor.getString(6), Data.jsonListOfRepeats);
            listOfItemsVisibleOnListAdapter = convertJsonListToArrayList(cursor.getString(8), Data.jsonListOfWorkouts);
            arrayListOfTimePerCycleForAllSeries = convertJsonListToArrayList(cursor.getString(10), Data.jsonArrayListOfTimePerCycleForAllSeries);
            // Must run after numberOfSeries, the amounts and the names are set, because its
            // fallback branch reads all three.
            convertJsonTimesAndRepeatsForAllExercisesToArrayList(cursor.getString(11));
            String nullIsFound = Tools.getEmptyString();
            // An exception while reading column 12 is swallowed and the empty string stays, so the
            // additional load then becomes null, the same as an empty column.
            try{
                nullIsFound = cursor.getString(12);
            } catch(Exception ex){

            }
            if (nullIsFound == null || nullIsFound.isEmpty()) {
                listOfAdditionalLoad = null;
            } else {
                listOfAdditionalLoad = convertJsonListToArrayList(cursor.getString(12),Data.jsonListOfAdditionalLoad);
            }
        }
        // Closed whether a row was found or not.
        if (cursor != null) cursor.close();
    }

    /**
     * Fills listOfAllTimesAndRepeatsForAllExercises. When column 11 holds JSON, its array is
     * copied and the amounts stay per cycle; otherwise the per-cycle amounts are repeated once per
     * cycle, and each amount is then replaced by its total over all cycles.
     */
    public void convertJsonTimesAndRepeatsForAllExercisesToArrayList(String jsonFile)
    {
        listOfAllTimesAndRepeatsForAllExercises = new ArrayList<>();

        if(jsonFile != null)
        {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray array = null;
            try {
                array = jsonObj.getJSONArray(Data.jsonArrayListOfAllTimesAndRepeatsForAllExercises);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < array.length(); i++) {
                listOfAllTimesAndRepeatsForAllExercises.add(array.optString(i));
            }
        } else {  // no stored times and repeats: build them from the amounts
            ArrayList<String> listOfTotalAmounts = new ArrayList<>();
            for(int i = 0; i < numberOfSeries; i++) {
                // With 2 cycles and amounts [10, 00:00:30] this gives [10, 00:00:30, 10,
                // 00:00:30], one entry per exercise per cycle.
                listOfAllTimesAndRepeatsForAllExercises.addAll(listOfAmountsForWorkouts);
            }

            boolean isSec = false;
            long hours = 0;
            long mins = 0;
            long secs = 0;

            for(int i = 0; i < listOfItemsVisibleOnListAdapter.size(); i++)
            {
                // Whether an amount is a duration or a rep count is decided by Tools.isSec from
                // the exercise name.
                isSec = Tools.isSec(listOfItemsVisibleOnListAdapter.get(i), getContext());
                if(isSec){
                    long milliseconds = 0;
                    long totalMilliseconds = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    // Parsing in UTC makes 00:01:30 come out as exactly 90000 ms, with no zone
                    // offset added.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;

                    for(int k = 0; k < numberOfSeries; k++) {
                        try {
                            date =  sdf.parse(listOfAmountsForWorkouts.get(i));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A failed parse leaves date at its previous value, or null on the first
                        // iteration.
                        milliseconds = date.getTime();
                        totalMilliseconds = totalMilliseconds + milliseconds;
                    }
                    // The last field of the output is whole seconds modulo 60.
                    secs = (totalMilliseconds / 1000) % 60 ;
                    mins = (totalMilliseconds / (60 * 1000)) % 60;
                    // With 3 cycles of 00:01:30 the total is 270000 ms, giving 0 hours, 4 minutes
                    // and 30 seconds, written 00:04:30; hours wrap at 24, so 25 hours comes out as
                    // 01.
                    hours = (totalMilliseconds / (60 * 60 * 1000)) % 24;
                    listOfTotalAmounts.add(String.format("%02d:%02d:%02d", hours, mins, secs));

                } else {  // this is for reps
                    long amountOfReps = 0;
                    for(int k = 0; k < numberOfSeries; k++) {
                        // With 3 cycles of 12 reps the total is 36, stored as the string 36.
                        amountOfReps = amountOfReps + Integer.parseInt(listOfAmountsForWorkouts.get(i));
                    }
                    listOfTotalAmounts.add(String.valueOf(amountOfReps));
                }
            }
            // From here the amounts hold totals over all cycles instead of per-cycle values, and
            // onCreateView formats this list next.
            listOfAmountsForWorkouts = listOfTotalAmounts;
        }
    }


    /**
     * Returns the array under nameInJson as strings, using optString so that a number such as 12
     * becomes 12; when the key is missing the JSONException is printed and an empty list is
     * returned.
     */
    public ArrayList<String> convertJsonListToArrayList(String jsonFile, String nameInJson)
    {
        ArrayList<String> listWithAmounts = new ArrayList<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = null;
        try {
            array = jsonObj.getJSONArray(nameInJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(array != null)
        {
            for (int i = 0; i < array.length(); i++) {
                listWithAmounts.add(array.optString(i));
            }
        }
        return listWithAmounts;
    }
}
