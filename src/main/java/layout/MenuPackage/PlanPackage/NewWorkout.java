package layout.MenuPackage.PlanPackage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import layout.ClickListener;
import layout.Comparators.ComparatorForItemsOnAdapterWithAllWorkouts;
import layout.Comparators.CustomComparatorForExerciseItem;
import layout.CustomDialog;
import layout.Data;
import layout.DialogTrainingDetails;
import layout.Exercises.DataForExercises;
import layout.ListOfAllWorkouts;
import layout.MenuPackage.ListAdaptersPackage.AdapterForNewWorkout;
import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterWithAllWorkouts;
import layout.Tools;
import layout.TrainingDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the activity's navigation drawer, so leaving the screen through the drawer can
 * first ask to save unsaved changes.
 */
public class NewWorkout extends Fragment implements NavigationView.OnNavigationItemSelectedListener {
    View myView;
    Button buttonAddWorkouts, buttonStartTraining, buttonDeleteTraining;
    EditText numberOfSeries;
    NumberPicker numberPickerBreakEx, numberPickerRestEx;
    /**
     * Every default and custom exercise, sorted once in onCreateView; used as the catalogue for
     * matching names, types and whether an exercise is custom.
     */
    ArrayList<ExerciseItem> listOfDefaultAndCustomExercises;
    DatabaseHelper dataBaseHelper;
    Bundle bundle;
    /**
     * Break between exercises as the digits-and-colons text taken from the picker label; the
     * FromDb copy holds the value read from the stored row and is only compared against.
     */
    String breakBetweenExercises = "";
    String breakBetweenExercisesFromDb = "";
    /**
     * Rest between series in seconds, as text; the FromDb copy is the stored value used for change
     * detection.
     */
    String restBetweenSeries = "";
    String restBetweenSeriesFromDb = "";
    MainActivity activity;
    /**
     * One entry per exercise offered in the picker dialog, holding a selected flag and an amount
     * that is the number of copies wanted in the plan; sent to and returned from
     * ListOfAllWorkouts.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> listOfSelectedItemsInDialog = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    AdapterForNewWorkout.MyAdapter adapterForNewWorkout;
    /**
     * Row id of the loaded plan, parsed with Integer.parseInt when updating or deleting.
     */
    String idFromTable = "";
    ScrollView scrollView;
    /**
     * Series count text as typed; cyclesFromDb holds the stored value so typing it back counts as
     * unchanged.
     */
    String cycles = "";
    String cyclesFromDb = "";
    AdapterForNewWorkout adapter;
    Context context;
    ClickListener clickListener;
    /**
     * Position of the last tapped row, passed on to the details dialog.
     */
    int exerciseNumber = 0;

    RecyclerViewDragDropManager dragMgr;
    /**
     * Static copy of the rows in the order the adapter shows them; when null,
     * createListOfItemsForAdapter builds the list from the selections alone.
     */
    public static List<AdapterForNewWorkout.MyItem> itemsVisibleOnList;

    ArrayList<String> listOfItemsVisibleOnListAdapter, listOfAmountsForWorkouts;

    /**
     * While true, a drawer selection first checks for unsaved changes; set to false after the user
     * saves or declines.
     */
    public boolean isFromNewWorkout = true;
    /**
     * Request code given to the picker dialog as target fragment; onActivityResult only reacts to
     * this value.
     */
    private static int REQUEST_CODE = 0;
    ArrayList<String> listOfItemsVisibleOnListAdapterWithRecid, listOfAmountsForWorkoutsForDb;
    /**
     * Static change flag written by the pickers, the series field and every validate method; when
     * true on creation, the screen keeps the current field values instead of reloading them.
     */
    public static boolean wasUpdated = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Additional loads index-aligned with the entry list: one copy for the training screen, one
     * for storage.
     */
    ArrayList<String>listOfAdditionalLoad, listOfAdditionalLoadForDb;
    NavigationView navigationView;
    /**
     * Plan name: used as the activity title, as the stored name and as the key compared with the
     * saved-training preferences.
     */
    String titleOfWindow = "";
    /**
     * Position of the plan's row in the exercises table cursor.
     */
    int positionItem;
    /**
     * Value read from the argument key that was present; later compared with "newTraining" and
     * Data.level_custom to pick the new-plan or saved-plan behaviour.
     */
    String newOrCreated = "";
    /**
     * Cached result of the series field watcher; validateAll starts from it.
     */
    boolean isCycleWasChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.newworkout, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        // The interstitial starts loading here so it can be ready by the time
        // Tools.showInterstitialAd is called from a button, back or the drawer.
        MobileAds.initialize(getContext(), Data.ADMOB_APP_ID);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Window context kept for the adapter and for drawer navigation, which run outside the
        // view-creation call.
        context = getActivity().getWindow().getContext();
        // Static adapter switches shared by every list that uses AdapterForNewWorkout; this screen
        // allows dragging and changing amounts.
        AdapterForNewWorkout.canDrag = true;
        AdapterForNewWorkout.canChangeAmount = true;
        AdapterForNewWorkout.isFromOwerviewOrHistory = false;

        // Must run before the title is set and before the branch below, because both titleOfWindow
        // and newOrCreated come from the arguments.
        retrieveDataFromPreviousFragment();
        getActivity().setTitle(titleOfWindow);
        initializeComponents();
        numberOfSeries.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
        isFromNewWorkout = true;
        // The catalogue is built and sorted before any branch below, since all of them match names
        // against it.
        listOfDefaultAndCustomExercises = Tools.addAllDefaultAndCustomExercisesToList(getContext());
        Collections.sort(listOfDefaultAndCustomExercises, new CustomComparatorForExerciseItem());
        if (listOfSelectedItemsInDialog.size() == 0) {
            // Shown only when nothing is selected yet. The duration of 3000 ms overrides the
            // LENGTH_LONG passed to make().
            Snackbar.make(myView.findViewById(R.id.container), getString(R.string.drag_item_tip), Snackbar.LENGTH_LONG)
                    .setDuration(3000).show();
        }
        //Sprawdz co bylo przekazywane
        if (newOrCreated.equals("newTraining") && !wasUpdated) {
            // New plan: offers every built-in exercise, then every custom one, all unselected with
            // amount 0, then sets the pickers to defaults of 30 and 180 and reads back the values
            // Tools stored for them.
            getNameOfWorkout();
            addCustomExercisesToList();
            Tools.setNumberPickerBreak(numberPickerBreakEx, 30);
            breakBetweenExercises = Tools.sValueBreakEx;
            Tools.setNumberPickerRest(numberPickerRestEx, 180);
            restBetweenSeries = Tools.sValueRestEx;
            createListOfItemsForAdapter();
        } else if (newOrCreated.equals(Data.level_custom) && !wasUpdated) {
            // Saved plan: populateListView fills the entry list and the timing strings from the
            // row, and selectItemsFromDb derives the dialog selections from that list, so this
            // order is required.
            populateListView();
            selectItemsFromDb();
            Tools.setNumberPickerBreak(numberPickerBreakEx, Integer.parseInt(breakBetweenExercises));
            Tools.setNumberPickerRest(numberPickerRestEx, Integer.parseInt(restBetweenSeries));
            numberOfSeries.setText(cycles);
        } else if (wasUpdated) {
            // A recreated screen after changes keeps its current fields and rebuilds the list from
            // the visible rows and selections.
            createListOfItemsForAdapter();
            Tools.setNumberPickerBreak(numberPickerBreakEx, Integer.parseInt(breakBetweenExercises));
            Tools.setNumberPickerRest(numberPickerRestEx, Integer.parseInt(restBetweenSeries));
            numberOfSeries.setText(cycles);
        }

        Collections.sort(listOfSelectedItemsInDialog, new ComparatorForItemsOnAdapterWithAllWorkouts());

        // The adapter is built on the list as it is now; pressOnItemFromListAdapter then rebuilds
        // the list and sets up the row click handling.
        setAdapter();
        btnAddWorkouts();
        changeNumberOfSeries();
        buttonStart();
        buttonDeleteTraining();
        pressOnItemFromListAdapter();
        back();
        setOnActionDoneOnFieldCycles();
        numberPickerBreakEx.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //Display the newly selected number from picker
                String value = String.valueOf(numberPickerBreakEx.getDisplayedValues()[numberPickerBreakEx.getValue() - 1]);
                value = value.replaceAll("[^:\\d]+", "");
                Tools.sValueBreakEx = value;
                breakBetweenExercises = Tools.sValueBreakEx;
                wasUpdated = true;
            }
        });
        numberPickerRestEx.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // The first rest position is taken directly as 30 seconds; other labels are read
                // as minutes: digits, dots and colons are kept, the text is parsed as a double,
                // multiplied by 60 and truncated, so "1.5 min" gives 90.
                if (numberPickerRestEx.getValue() == 1) {
                    Tools.sValueRestEx = "30";
                    restBetweenSeries = "30";
                } else {
                    Tools.sValueRestEx = String.valueOf((int) (Double.parseDouble(String.valueOf(numberPickerRestEx.getDisplayedValues()[numberPickerRestEx.getValue() - 1]).replaceAll("[^.:\\d]+", "")) * 60));
                    restBetweenSeries = Tools.sValueRestEx;
                }
                wasUpdated = true;
            }
        });
        // Drawer selections come here while the screen is shown, so unsaved changes can be caught.
        navigationView.setNavigationItemSelectedListener(this);
        // Set by populateListView when a stored custom exercise no longer exists.
        if (exercisesWasDeleted) {
            showErrorExercisesWasDeleted();
        }
        return myView;
    }

    /**
     * Reads either the new-plan keys or the saved-plan keys; without arguments titleOfWindow and
     * newOrCreated keep their initial values, and onCreateView then loads nothing unless
     * wasUpdated is set.
     */
    public void retrieveDataFromPreviousFragment() {
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.keySet().contains("newTraining")) {
                titleOfWindow = bundle.getString("nameOfTraining");
                newOrCreated = bundle.getString("newTraining");
            } else if (bundle.keySet().contains(Data.level_custom)) {
                titleOfWindow = bundle.getString("nameOfCustomWorkout");
                newOrCreated = bundle.getString(Data.level_custom);
                positionItem = bundle.getInt("positionOfItem");
            }
        }

    }

    /**
     * Looks views up in myView, so it needs the inflated layout; the navigation view is taken from
     * the activity's layout.
     */
    public void initializeComponents() {
        scrollView = myView.findViewById(R.id.scrollViewTraining);
        buttonStartTraining = myView.findViewById(R.id.buttonStartTraining);
        buttonDeleteTraining = myView.findViewById(R.id.buttonDeleteTraining);
        buttonAddWorkouts = myView.findViewById(R.id.buttonAddExercises);
        numberOfSeries = myView.findViewById(R.id.tVNumberOfSeries);
        numberPickerBreakEx = myView.findViewById(R.id.numberPickerBreakEx);
        numberPickerRestEx = myView.findViewById(R.id.numberPickerReastEx);
        recyclerView = myView.findViewById(R.id.lRVExerciseList);
        dataBaseHelper = new DatabaseHelper(getActivity());
        Tools.setNumberPickerTextCol(numberPickerBreakEx, Data.color);
        Tools.setNumberPickerTextCol(numberPickerRestEx, Data.color);
        navigationView = getActivity().findViewById(R.id.nav_view);
        ((TextView) myView.findViewById(R.id.tVBreakExercises)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.tVBreakRounds)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.tVNumberOfSeriesLabel)).setTextColor(Data.color);
        numberOfSeries.setTextColor(Data.color);
    }

    /**
     * Opens the exercise picker with the current selections; it is given this fragment as target
     * so the result arrives in onActivityResult.
     */
    public void btnAddWorkouts() {

        buttonAddWorkouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showInterstitialAd(mInterstitialAd);
                ListOfAllWorkouts listOfAllWorkouts = new ListOfAllWorkouts();

                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedItems", listOfSelectedItemsInDialog);

                listOfAllWorkouts.setArguments(bundle);
                // The assignment also resets the static request code to 0 before it is passed.
                listOfAllWorkouts.setTargetFragment(NewWorkout.this, REQUEST_CODE = 0);
                listOfAllWorkouts.show(getFragmentManager(), "dialog_with_workouts");

            }
        });
    }

    /**
     * Adds one unselected entry with amount 0 per row of
     * DataForExercises.nameOfWorkoutGifsAndImages, taking the name from column 0 and the exercise
     * type from column 2 as string resources.
     */
    public void getNameOfWorkout() {
        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            ItemsOnAdapterWithAllWorkouts items = new ItemsOnAdapterWithAllWorkouts();
            items.setNameOfItem(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]));
            items.setAmount(0);
            items.setAdditionalLoad(Data.defaultAdditionalLoad);
            items.setSelected(false);
            int category = Tools.getCategoryOfExercise(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]), getContext());
            items.setCategoryForExercise(category);
            items.setTypeOfExercise(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]));
            items.setCustomExercise(false);
            listOfSelectedItemsInDialog.add(items);
        }
    }

    /**
     * Adds every custom exercise from its table, reading columns by index: 1 name, 3 image URI, 4
     * category, 5 type.
     */
    public void addCustomExercisesToList() {

        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTableNameCustomExercises());
        while (data.moveToNext()) {
            ItemsOnAdapterWithAllWorkouts listOfAllWorkoutItems = new ItemsOnAdapterWithAllWorkouts();
            listOfAllWorkoutItems.setNameOfItem(data.getString(1));
            listOfAllWorkoutItems.setAmount(0);
            listOfAllWorkoutItems.setAdditionalLoad(Data.defaultAdditionalLoad);
            listOfAllWorkoutItems.setSelected(false);
            listOfAllWorkoutItems.setCategoryForExercise(Integer.parseInt(data.getString(4)));
            listOfAllWorkoutItems.setTypeOfExercise(data.getString(5));
            listOfAllWorkoutItems.setCustomExercise(true);
            Uri uri;
            // A URI that cannot be parsed, or one whose file is missing, is replaced with the
            // default image so each entry has a usable picture.
            try {
                uri = Uri.parse(data.getString(3));
            } catch (Exception e) {
                uri = Uri.parse(Data.stringForDefaultImage);
            }
            if (!Tools.checkIfFileFromUriExist(uri, getActivity())) {
                uri = Uri.parse(Data.stringForDefaultImage);
            }

            listOfAllWorkoutItems.setUriForImage(uri);
            listOfSelectedItemsInDialog.add(listOfAllWorkoutItems);
        }
        // The cursor is closed only after the loop has read every row.
        data.close();
    }

    /**
     * The picker returns its whole selection list; it replaces the current one, then the entry
     * list and a new adapter are rebuilt from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE) {
            listOfSelectedItemsInDialog.clear();
            listOfSelectedItemsInDialog = (ArrayList<ItemsOnAdapterWithAllWorkouts>) data.getSerializableExtra("listOfSelectedItemsInDialog");

            createListOfItemsForAdapter();

            setAdapter();
        }

    }

    /**
     * Custom exercises store their type as "0" or "1", mapped here to the localized reps or
     * seconds text; any other value, such as a built-in type that is already text, is returned
     * unchanged.
     */
    public String setTypeOfExerciseForCustomExercise(String exerciseType) {
        if (exerciseType.equals("0")) {
            exerciseType = getString(R.string.reps);
        } else if (exerciseType.equals("1")) {
            exerciseType = getString(R.string.sec);
        }
        return exerciseType;
    }


    /**
     * Ordered entries of the plan, one per performed copy of an exercise; the adapter shows it,
     * and starting, comparing and saving all read it.
     */
    private ArrayList<ExerciseOriginal> exerciseOriginals = new ArrayList<>();

    /**
     * Rebuilds exerciseOriginals either from the selections alone or from the adapter's visible
     * order, adjusted to the selections; a new list object is assigned each time.
     */
    public void createListOfItemsForAdapter() {
        ExerciseOriginal exerciseOriginal = new ExerciseOriginal();
        exerciseOriginals = new ArrayList<>();
        String amountOfTrainings = Tools.getEmptyString();

        if (itemsVisibleOnList == null) {
            // Each selected exercise contributes getAmount() copies with a default amount: a timed
            // one gets "00:00:10", others get "10 " plus the unit, so an exercise selected with
            // amount 3 and a reps type gives three entries of "10" plus the reps text.
            for (ItemsOnAdapterWithAllWorkouts listItemsForAllWorkoutsActivity : listOfSelectedItemsInDialog) {
                if (listItemsForAllWorkoutsActivity.isSelected()) {

                    for (int i = 0; i < listItemsForAllWorkoutsActivity.getAmount(); i++) {
                        exerciseOriginal = new ExerciseOriginal();
                        exerciseOriginal.setNameOfExercise(listItemsForAllWorkoutsActivity.getNameOfItem());
                        exerciseOriginal.setAdditionalLoadForExercise(Data.defaultAdditionalLoad);
                        amountOfTrainings = setTypeOfExerciseForCustomExercise(listItemsForAllWorkoutsActivity.getTypeOfExercise());
                        if (amountOfTrainings.equals(getString(R.string.sec))) {
                            exerciseOriginal.setAmountForExercise("00:00:10");
                        } else {
                            exerciseOriginal.setAmountForExercise("10 " + amountOfTrainings);
                        }

                        exerciseOriginals.add(exerciseOriginal);
                    }
                }
            }
        } else {


            // Starts from the rows as currently shown, keeping their amount and load; only titles
            // that are still in the catalogue survive, and the inner break stops at the first
            // match so each row is added once.
            for (AdapterForNewWorkout.MyItem v : itemsVisibleOnList) {
                for (ExerciseItem exerciseItem : listOfDefaultAndCustomExercises) {

                    if (v.title.equals(exerciseItem.getNameOfExercise())) {
                        exerciseOriginal = new ExerciseOriginal();
                        exerciseOriginal.setNameOfExercise(v.title);
                        exerciseOriginal.setAmountForExercise(v.amountTrainingsAndTime);
                        exerciseOriginal.setAdditionalLoadForExercise(v.additionalLoad);
                        exerciseOriginals.add(exerciseOriginal);
                        break;
                    }
                }

            }
            // Bring the number of copies of each exercise in line with the selection; drop deselected ones
            for (ItemsOnAdapterWithAllWorkouts listItemsForAllWorkoutsActivity : listOfSelectedItemsInDialog) {

                if (listItemsForAllWorkoutsActivity.isSelected()) {

                    int copiesOnList = 0;
                    for (ExerciseOriginal exOriginal : exerciseOriginals) {
                        if (exOriginal.getNameOfExercise().equals(listItemsForAllWorkoutsActivity.getNameOfItem())) {
                            copiesOnList++;
                        }
                    }
                    // copiesOnList counts the copies already in the list. Zero means the exercise was just
                    // selected, so it gets getAmount() fresh entries with default amounts and its
                    // own additional load.
                    if (copiesOnList == 0) {
                        for (int i = 0; i < listItemsForAllWorkoutsActivity.getAmount(); i++) {
                            exerciseOriginal = new ExerciseOriginal();
                            exerciseOriginal.setNameOfExercise(listItemsForAllWorkoutsActivity.getNameOfItem());
                            exerciseOriginal.setAdditionalLoadForExercise(listItemsForAllWorkoutsActivity.getAdditionalLoad());
                            amountOfTrainings = setTypeOfExerciseForCustomExercise(listItemsForAllWorkoutsActivity.getTypeOfExercise());
                            if (amountOfTrainings.equals(getString(R.string.sec))) {
                                exerciseOriginal.setAmountForExercise("00:00:10");
                            } else {
                                exerciseOriginal.setAmountForExercise("10 " + amountOfTrainings);
                            }
                            exerciseOriginals.add(exerciseOriginal);
                        }
                        }else if (copiesOnList > 0){
                            // Fewer copies than wanted: the missing ones are appended at the end
                            // with default amounts, e.g. amount 5 with 3 copies adds 2.
                            if(listItemsForAllWorkoutsActivity.getAmount() - copiesOnList > 0){
                                for(int i = 0; i < listItemsForAllWorkoutsActivity.getAmount() - copiesOnList; i++){
                                    exerciseOriginal = new ExerciseOriginal();
                                    exerciseOriginal.setNameOfExercise(listItemsForAllWorkoutsActivity.getNameOfItem());
                                    exerciseOriginal.setAdditionalLoadForExercise(listItemsForAllWorkoutsActivity.getAdditionalLoad());
                                    amountOfTrainings = setTypeOfExerciseForCustomExercise(listItemsForAllWorkoutsActivity.getTypeOfExercise());
                                    if (amountOfTrainings.equals(getString(R.string.sec))) {
                                        exerciseOriginal.setAmountForExercise("00:00:10");
                                    } else {
                                        exerciseOriginal.setAmountForExercise("10 " + amountOfTrainings);
                                    }
                                    exerciseOriginals.add(exerciseOriginal);
                                }
                            }else if(listItemsForAllWorkoutsActivity.getAmount() - copiesOnList < 0){

                                for (int i = 0; i < Math.abs(listItemsForAllWorkoutsActivity.getAmount() - copiesOnList); i++){

                                    for(int j = 0; j < exerciseOriginals.size(); j++){
                                        if(listItemsForAllWorkoutsActivity.getNameOfItem().equals(exerciseOriginals.get((exerciseOriginals.size() - 1) - j).getNameOfExercise())){
                                            exerciseOriginals.remove((exerciseOriginals.size() - 1) - j);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                } else {
                    // A deselected exercise loses every copy; the iterator's remove keeps the
                    // iteration valid while entries are removed.
                    Iterator<ExerciseOriginal> it = exerciseOriginals.listIterator();
                    while (it.hasNext()) {
                        if(it.hasNext() && listItemsForAllWorkoutsActivity.getNameOfItem().equals(it.next().getNameOfExercise())){
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh drag manager each time; a drag starts on long press rather than on move, and
     * the wrapped adapter is set on the RecyclerView before the manager is attached to it.
     */
    public void setAdapter() {
        dragMgr = new RecyclerViewDragDropManager();
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the list object held in exerciseOriginals at this moment.
        adapterForNewWorkout = new AdapterForNewWorkout.MyAdapter(exerciseOriginals, getContext());
        recyclerView.setAdapter(dragMgr.createWrappedAdapter(adapterForNewWorkout));
        dragMgr.attachRecyclerView(recyclerView);
        adapterForNewWorkout.notifyDataSetChanged();


    }


    /**
     * Rebuilds the entry list, then creates the click listener and the adapter instance that
     * carries it.
     */
    public void pressOnItemFromListAdapter() {
        createListOfItemsForAdapter();

        clickListener = new ClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap on a new plan marks it changed; a tap on a saved plan re-runs the full
                // comparison. The dialog then opens on the tapped title, read from the static
                // itemsVisibleOnList.
                exerciseNumber = position;
                if (newOrCreated.equals("newTraining")) {
                    wasUpdated = true;
                } else if (newOrCreated.equals(Data.level_custom)) {
                    validateAll();
                }
                showCustomDialogTrainingDetails(itemsVisibleOnList.get(position).title);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        };

        // This adapter is built with the click listener, the catalogue and null for the other
        // lists.
        adapter = new AdapterForNewWorkout(clickListener, context,
                getActivity(), null, 0, null, listOfDefaultAndCustomExercises, null, null);
    }

    /**
     * Passes every visible title, the tapped name and its position, and a tag naming this screen
     * as the caller.
     */
    public void showCustomDialogTrainingDetails(String string) {
        DialogTrainingDetails dialogTrainingDetails = new DialogTrainingDetails();
        Bundle bundle1 = new Bundle();
        bundle1.putStringArrayList("listOfWorkouts", listOfExercises());
        bundle1.putString("nameOfWorkout", string);
        bundle1.putInt("exerciseNumber", exerciseNumber);
        bundle1.putString("fragmentFromComeRequest", "fromNewWorkout");
        dialogTrainingDetails.setArguments(bundle1);
        // Shown through the activity's framework fragment manager rather than the support one used
        // elsewhere.
        dialogTrainingDetails.show(getActivity().getFragmentManager(), "List");
    }

    /**
     * Titles in shown order, duplicates kept, so an index matches a row position.
     */
    public ArrayList<String> listOfExercises() {
        ArrayList<String> tmpListOfExercises = new ArrayList<>();
        for (AdapterForNewWorkout.MyItem myItem : itemsVisibleOnList) {
            tmpListOfExercises.add(myItem.title);
        }
        return tmpListOfExercises;
    }

    /**
     * Linear scan that keeps going after a match; the result is true if any entry has the exact
     * name.
     */
    public boolean isListContainsName(ArrayList<ExerciseOriginal> exerciseOriginals, String string) {
        boolean contains = false;
        for (ExerciseOriginal exerciseOriginal : exerciseOriginals) {
            if (string.equals(exerciseOriginal.getNameOfExercise())) {
                contains = true;
            }

        }
        return contains;
    }


    /**
     * Rebuilds the picker selections from the loaded entry list: one item per catalogue exercise
     * in catalogue order, so the dialog shows every exercise with the saved ones marked.
     */
    public void selectItemsFromDb() {
        String nameOfWorkout = Tools.getEmptyString();
        String additionalLoadForExercise = Tools.getEmptyString();

        listOfSelectedItemsInDialog.clear();

            for (int k = 0; k < listOfDefaultAndCustomExercises.size(); k++) {
                ItemsOnAdapterWithAllWorkouts items = new ItemsOnAdapterWithAllWorkouts();

                if(isListContainsName(exerciseOriginals, listOfDefaultAndCustomExercises.get(k).getNameOfExercise())){
                    int i = 0;

                    // Counts the copies of this exercise and keeps the load of the last copy
                    // found, e.g. entries [A, B, A] give A amount 2 and B amount 1.
                    for (ExerciseOriginal exerciseOriginal : exerciseOriginals) {
                        if (listOfDefaultAndCustomExercises.get(k).getNameOfExercise().equals(exerciseOriginal.getNameOfExercise())) {
                            nameOfWorkout = exerciseOriginal.getNameOfExercise();
                            additionalLoadForExercise = exerciseOriginal.getAdditionalLoadForExercise();
                            i++;
                        }
                    }
                    items.setNameOfItem(nameOfWorkout);
                    items.setAdditionalLoad(additionalLoadForExercise);
                    items.setAmount(i);
                    items.setSelected(true);
                    int category = Tools.getCategoryOfExercise(nameOfWorkout, getContext());
                    // A category of -1 means Tools did not know the exercise, so it is looked up
                    // in the custom exercises table.
                    if (category == -1) {
                        items.setCategoryForExercise(getCategoryForCustomExercise(nameOfWorkout));
                    } else {
                        items.setCategoryForExercise(category);
                    }

                    items.setTypeOfExercise(listOfDefaultAndCustomExercises.get(k).getTypeOfExercise());
                    listOfSelectedItemsInDialog.add(items);
                }else{

                    items.setNameOfItem(listOfDefaultAndCustomExercises.get(k).getNameOfExercise());
                    items.setAdditionalLoad(Data.defaultAdditionalLoad);
                    items.setAmount(0);
                    items.setSelected(false);
                    int category = Tools.getCategoryOfExercise(listOfDefaultAndCustomExercises.get(k).getNameOfExercise(), getContext());
                    if (category == -1) {
                        items.setCategoryForExercise(getCategoryForCustomExercise(listOfDefaultAndCustomExercises.get(k).getNameOfExercise()));
                    } else {
                        items.setCategoryForExercise(category);
                    }

                    items.setTypeOfExercise(listOfDefaultAndCustomExercises.get(k).getTypeOfExercise());
                    listOfSelectedItemsInDialog.add(items);
                }
            }
    }

    /**
     * Queries the custom exercises table by name and parses column 4; with several rows the last
     * one wins, and -1 is returned when none match.
     */
    public int getCategoryForCustomExercise(String nameOfExercise) {
        int category = -1;
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + DatabaseHelper.getTableNameCustomExercises() +
                " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?";
        Cursor data = sqLiteDatabase.rawQuery(selectQuery, new String[]{nameOfExercise});
        while (data.moveToNext()) {
            category = Integer.parseInt(data.getString(4));
        }
        data.close();

        return category;
    }

    /**
     * Inserts a new plan row into the exercises table with the JSON strings already built.
     */
    public void AddData(String nameOfExercises, String breakBetweenExercises, String restBetweenSeries,
                        String cycles, String listOfExercises, String listOfAmounts, String listOfAdditionalLoad) {
        dataBaseHelper.addCustomExercise(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfExercises,
                breakBetweenExercises, restBetweenSeries, cycles, listOfExercises, listOfAmounts, listOfAdditionalLoad);
    }

    /**
     * Wraps the list in a JSON object under Data.jsonListOfWorkoutsOrRepeats, e.g. ["a","b"] gives
     * {key:["a","b"]}; names and amounts both use this key, which convertJsonWorkoutsToArrayList
     * expects, and on JSONException the object is returned without it.
     */
    public String getListOfWorkoutsOrRepeats(ArrayList<String> listOfWorkoutsOrRep) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray(listOfWorkoutsOrRep);
            object.put(Data.jsonListOfWorkoutsOrRepeats, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same wrapping for additional loads, under their own key Data.jsonListOfAdditionalLoad.
     */
    public String getListOfAdditionalLoad(ArrayList<String> listOfAdditionalLoads) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray(listOfAdditionalLoads);
            jsonObject.put(Data.jsonListOfAdditionalLoad, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Field order here is the order updateName receives; it reads the ForDb lists, so
     * saveOrUpdateTrainingInDb prepares them before calling it.
     */
    public String[] allData() {

        String[] data = new String[]{titleOfWindow, breakBetweenExercises, restBetweenSeries, cycles,
                getListOfWorkoutsOrRepeats(listOfItemsVisibleOnListAdapterWithRecid), getListOfWorkoutsOrRepeats(listOfAmountsForWorkoutsForDb),
                getListOfAdditionalLoad(listOfAdditionalLoadForDb)};
        return data;

    }

    /**
     * Entry list as loaded from the row, taken before amounts are converted for display; the
     * validate methods compare against it, and it stays empty for a new plan.
     */
    private ArrayList<ExerciseOriginal> exerciseOriginalsFromDb = new ArrayList<>();



    /**
     * Raised when a saved custom exercise cannot be found; onCreateView then shows an information
     * dialog.
     */
    boolean exercisesWasDeleted = false;
    private void populateListView() {

        // The row is chosen by cursor position, so positionItem must match the order getData
        // returns; columns used are 0 id, 2 break, 3 rest, 4 series, 5 names, 6 amounts and 8
        // loads.
        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTABLE_NAME_EXERCISES());

        // If no row is at that position, the fields stay as they were and nothing is loaded.
        if (data.moveToPosition(positionItem)) {
            idFromTable = data.getString(0);
            breakBetweenExercises = data.getString(2);
            breakBetweenExercisesFromDb = breakBetweenExercises;
            restBetweenSeries = data.getString(3);
            restBetweenSeriesFromDb = restBetweenSeries;
            cycles = data.getString(4);
            cyclesFromDb = cycles;
            exerciseOriginals.clear();
            String additionalLoadJson = Data.defaultAdditionalLoad;
            // Column 8 is read inside a try so a cursor without it falls back to the default
            // additional load.
            try {
                additionalLoadJson = data.getString(8);
            } catch (Exception e) {

            }
            convertJsonWorkoutsToArrayList(data.getString(5), data.getString(6), additionalLoadJson);
        }
        data.close();

        // Custom exercises are saved by recid: map them back to their names, drop the ones that no longer exist
        ArrayList<ExerciseOriginal> tmpExerciseOriginals = new ArrayList<>();
        tmpExerciseOriginals.addAll(exerciseOriginals);
        // Loops over a copy so entries removed from exerciseOriginals do not shift the loop; a
        // name not found in the catalogue is treated as a custom exercise's recid.
        for (int i = 0; i < tmpExerciseOriginals.size(); i++) {
            if (!checkIfExerciseSavedInDbStillExist(listOfDefaultAndCustomExercises, tmpExerciseOriginals.get(i).getNameOfExercise())) {
                String nameOfExercise = Tools.getEmptyString();
                SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();

                String selectQuery = "SELECT * FROM " + DatabaseHelper.getTableNameCustomExercises() +
                        " WHERE " + DatabaseHelper.getRecidForCustomExercise() + "=?";
                Cursor dataOfExercise = sqLiteDatabase.rawQuery(selectQuery, new String[]{tmpExerciseOriginals.get(i).getNameOfExercise()});

                if (dataOfExercise != null && dataOfExercise.moveToFirst()) {
                    try {
                        nameOfExercise = dataOfExercise.getString(1);
                    } catch (Exception e) {
                    }
                }
                dataOfExercise.close();
                int position = exerciseOriginals.indexOf(tmpExerciseOriginals.get(i));
                // No matching recid row drops that entry and flags the deletion; a match replaces
                // the recid with the exercise name.
                if (nameOfExercise.isEmpty()) {
                    exercisesWasDeleted = true;
                    exerciseOriginals.remove(position);
                } else {
                    ExerciseOriginal exOriginal = exerciseOriginals.get(position);
                    exOriginal.setNameOfExercise(nameOfExercise);
                    exerciseOriginals.set(position, exOriginal);
                }
            }
        }

        // The snapshot is a shallow clone taken before the amounts are converted for display;
        // validateListOfAmounts converts it the same way to compare.
        exerciseOriginalsFromDb = (ArrayList<ExerciseOriginal>) exerciseOriginals.clone();
        exerciseOriginals = Tools.prepareAmountsRepeatsAndTimes(exerciseOriginals, getContext());

    }

    /**
     * True on the first entry with exactly this name; null entries are skipped.
     */
    public boolean checkIfExerciseSavedInDbStillExist(Collection<ExerciseItem> listOfExercise, String string) {
        for (ExerciseItem l : listOfExercise) {
            if (l != null) {
                if (l.getNameOfExercise().equals(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showErrorExercisesWasDeleted() {
        String title = getString(R.string.information);
        String message = getString(R.string.error_exercises_doesnot_exist);
        CustomDialog.showInformationDialog(getContext(), title, message);

    }

    /**
     * Rebuilds entries from the stored JSON: names and amounts are read under the same key, and
     * loads only when the text is present and differs from the default. Index i aligns the three
     * arrays, and optString returns a default instead of throwing when one array is shorter.
     */
    public void convertJsonWorkoutsToArrayList(String jsonListOfWorkoutsOrRepeats, String listOfAmountsForWorkouts, String listOfAdditionalItem) {
        JSONObject jsonObject = null, jsonObjectAmounts = null, jsonObjectAdditionalLoads = null;
        JSONArray jsonArray = null, jsonArrayAmounts = null, jsonArrayadditionalLoad = null;


        try {
            jsonObject = new JSONObject(jsonListOfWorkoutsOrRepeats);
            jsonObjectAmounts = new JSONObject(listOfAmountsForWorkouts);
            if (listOfAdditionalItem != null) {
                if (!listOfAdditionalItem.equals(Data.defaultAdditionalLoad)) {
                    jsonObjectAdditionalLoads = new JSONObject(listOfAdditionalItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonArray = jsonObject.getJSONArray(Data.jsonListOfWorkoutsOrRepeats);
            jsonArrayAmounts = jsonObjectAmounts.getJSONArray(Data.jsonListOfWorkoutsOrRepeats);
            if (listOfAdditionalItem != null) {
                if (!listOfAdditionalItem.equals(Data.defaultAdditionalLoad)) {
                    jsonArrayadditionalLoad = jsonObjectAdditionalLoads.getJSONArray(Data.jsonListOfAdditionalLoad);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        for (int i = 0; i < jsonArray.length(); i++) {
            ExerciseOriginal exerciseOriginal = new ExerciseOriginal();
            exerciseOriginal.setNameOfExercise(jsonArray.optString(i));
            exerciseOriginal.setAmountForExercise(jsonArrayAmounts.optString(i));
            // With no stored loads, every entry gets the default additional load.
            if (listOfAdditionalItem != null && !listOfAdditionalItem.equals(Data.defaultAdditionalLoad)) {
                exerciseOriginal.setAdditionalLoadForExercise(jsonArrayadditionalLoad.optString(i));
            } else {
                exerciseOriginal.setAdditionalLoadForExercise(Data.defaultAdditionalLoad);
            }
            exerciseOriginals.add(exerciseOriginal);
        }

    }

    /**
     * Each edit recomputes the series change flag before storing the text in cycles; losing focus
     * hides the keyboard.
     */
    public void changeNumberOfSeries() {
        numberOfSeries.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isCycleWasChanged = validateIfCyclesWasChanged();
                cycles = numberOfSeries.getText().toString();
            }
        });
        numberOfSeries.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(numberOfSeries.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Compares the field text with the stored value, e.g. stored "3" and typed "4" gives true, and
     * typing "3" again gives false; for a new plan any non-empty text differs.
     */
    public boolean validateIfCyclesWasChanged() {
        if (!cyclesFromDb.equals(numberOfSeries.getText().toString())) {
            wasUpdated = true;
        } else {
            wasUpdated = false;
        }
        return wasUpdated;
    }

    /**
     * Done hides the keyboard and moves focus back to the root view, whose key listener set in
     * back() only receives keys while it is focused.
     */
    public void setOnActionDoneOnFieldCycles() {
        numberOfSeries.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledAction = false;
                // Hide the keyboard when the "done" action is pressed
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(numberOfSeries.getWindowToken(), 0);

                    myView.requestFocus();
                    handledAction = true;
                }
                return handledAction;
            }
        });
        numberOfSeries.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back while the field has focus asks to save when something changed, but returns
                // false so the event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (validateAll()) {
                        showDialogAfterPressButtonBack();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Starting needs at least one entry and a series count that is neither empty nor "0";
     * otherwise the matching error message is shown.
     */
    public void buttonStart() {
        buttonStartTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (exerciseOriginals.size() > 0 && !cycles.isEmpty() && !cycles.equals("0")) {
                    showDialogWhenStartingTraining();
                } else if (cycles.isEmpty() || exerciseOriginals.size() == 0 || cycles.equals("0")) {
                    validateNumberOfSeriesAndLisOfItems();
                }
            }
        });
    }

    /**
     * With unsaved changes the user must save before starting, and the start then skips the resume
     * check; without changes the training starts directly.
     */
    public void showDialogWhenStartingTraining() {
        //Validate if something was changed
        if (validateAll()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
            builder.setTitle(getString(R.string.saving_title));
            builder.setMessage(getString(R.string.btn_savetraining));
            builder.setIcon(R.drawable.save_icon);
            builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    saveOrUpdateTrainingInDb();
                    startTraining(true);
                }
            });
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            startTraining(false);
        }

    }

    /**
     * The row count is read before the list is rebuilt, and the static visible rows are refreshed
     * from the adapter so the dragged order is used.
     */
    public void startTraining(boolean startTraining) {

        int numberOfExercises = adapterForNewWorkout.getItemCount();
        itemsVisibleOnList = AdapterForNewWorkout.itemsVisibleOnList;
        createListOfItemsForAdapter();

        SharedPreferences pref = getContext().getSharedPreferences("savedTraining", Context.MODE_PRIVATE);

        // The resume dialog appears only when the plan was not just saved and the stored title
        // matches this plan, and either the training can be resumed or it was not finished. The
        // default title "SyvaTor" is used when nothing is stored.
        if (!startTraining && ((pref.getString("titleOfWindow", "SyvaTor").equals(titleOfWindow) &&

                Tools.canResumeNotFinishedTraining(getContext())) || (pref.getString("titleOfWindow", "SyvaTor").equals(titleOfWindow) &&
                !pref.getBoolean("wasTrainingFinished", true)))) {
            Tools.showDialog(getContext(), getString(R.string.titleDialogResumeTraining), getString(R.string.messageDialogResumeTraining), R.drawable.about, R.string.btn_yes,
                    R.string.btn_cancel, R.string.btn_no, createBundleForTrainingDetails(numberOfExercises));
        } else {
            // Otherwise TrainingDetails replaces this screen and the transaction goes on the back
            // stack.
            TrainingDetails trainingDetails = new TrainingDetails();
            trainingDetails.setArguments(createBundleForTrainingDetails(numberOfExercises));
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, trainingDetails)
                    .addToBackStack("tag")
                    .commit();
        }
    }

    /**
     * The timings are read from the values Tools last stored, not from this fragment's fields, and
     * the series text is parsed as an int.
     */
    public Bundle createBundleForTrainingDetails(int numberOfExercises){
        Bundle bundle = new Bundle();

            bundle.putString("timeBetweenExercises", Tools.sValueBreakEx);
            bundle.putString("timeBetweenSeries", Tools.sValueRestEx);
            bundle.putString("titleOfWindow", titleOfWindow);
            bundle.putString("level", Data.level_custom);
            // Fills the three parallel lists that are put into the bundle next.
            prepareListWithNameAndAmountForExercises();
            bundle.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", listOfAmountsForWorkouts);
            bundle.putStringArrayList("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter);
        bundle.putStringArrayList("listOfAdditionalLoad", listOfAdditionalLoad);
            bundle.putInt("numberOfExercises", numberOfExercises);
            bundle.putInt("numberOfSeries", Integer.parseInt(numberOfSeries.getText().toString()));
            bundle.putBoolean("canResumeTraining", false);
        return bundle;
    }

    /**
     * Three lists index-aligned with exerciseOriginals: name, amount and additional load of each
     * entry.
     */
    public void prepareListWithNameAndAmountForExercises() {
        listOfAmountsForWorkouts = new ArrayList<>();
        listOfItemsVisibleOnListAdapter = new ArrayList<>();
        listOfAdditionalLoad = new ArrayList<>();
        for (ExerciseOriginal exerciseOriginal : exerciseOriginals) {
            listOfItemsVisibleOnListAdapter.add(exerciseOriginal.getNameOfExercise());
            listOfAmountsForWorkouts.add(exerciseOriginal.getAmountForExercise());
            listOfAdditionalLoad.add(exerciseOriginal.getAdditionalLoadForExercise());

        }
    }

    /**
     * Builds one message: empty or "0" series set the first line, and an empty entry list appends
     * the exercises line after a newline whatever the series value. With series "" and no entries,
     * both lines are shown.
     */
    public void validateNumberOfSeriesAndLisOfItems() {
        String errorMsg = "";

        if (cycles.isEmpty()) {
            errorMsg = getString(R.string.error_set_number_of_cycles);
        }
        if (cycles.equals("0")) {
            errorMsg = getString(R.string.number_of_cycles_error);
        }
        if (exerciseOriginals.size() == 0) {
            if (cycles.isEmpty()) {
                errorMsg = errorMsg + "\n" + getString(R.string.error_add_some_exercises);
            }
            if (cycles.equals("0")) {
                errorMsg = errorMsg + "\n" + getString(R.string.error_add_some_exercises);
            }
            if (!cycles.isEmpty() && !cycles.equals("0")) {
                errorMsg = errorMsg + "\n" + getString(R.string.error_add_some_exercises);
            }
        }
        CustomDialog.showError(errorMsg, getContext());

    }


    /**
     * Shown when delete is pressed on a plan that has not been saved.
     */
    public void validationBeforeDeletion() {
        CustomDialog.showError(getString(R.string.error_cannot_delete_unsaved_training), getContext());
    }

    /**
     * Only a saved plan can be deleted: after confirmation its row is deleted by id and title and
     * the plans list replaces this screen.
     */
    public void buttonDeleteTraining() {
        buttonDeleteTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newOrCreated.equals(Data.level_custom)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
                    builder.setTitle(getString(R.string.deleting_training_title));
                    builder.setMessage(getString(R.string.btn_deleteTraining));
                    builder.setIcon(R.drawable.delete_icon);
                    builder.setPositiveButton(getString(R.string.btn_deletetraining), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            dataBaseHelper.deleteItemFromDb(DatabaseHelper.getTABLE_NAME_EXERCISES(), Integer.parseInt(idFromTable), titleOfWindow);
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content_frame, new MyTrainingPlans())
                                    .addToBackStack("tag")
                                    .commit();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else{
                    validationBeforeDeletion();
                }
            }
        });
    }


    /**
     * Rebuilds the entry list first, then compares names position by position with the stored
     * snapshot; a reorder or a different length counts as a change.
     */
    public boolean validateListOfWorkouts() {
        createListOfItemsForAdapter();
        wasUpdated = false;
        if (exerciseOriginalsFromDb.size() == exerciseOriginals.size()) {
            for (int i = 0; i < exerciseOriginalsFromDb.size(); i++) {
                if (!exerciseOriginalsFromDb.get(i).getNameOfExercise().equals(exerciseOriginals.get(i).getNameOfExercise())) {
                    wasUpdated = true;
                }
            }
        } else {
            wasUpdated = true;
        }
        return wasUpdated;
    }

    /**
     * The snapshot is converted to display form the same way as the loaded list, so matching
     * amounts compare as equal.
     */
    public boolean validateListOfAmounts() {
        ArrayList<ExerciseOriginal> exerciseOriginalsTmp = Tools.prepareAmountsRepeatsAndTimes(exerciseOriginalsFromDb, context);

        wasUpdated = false;
        if (exerciseOriginalsTmp.size() == exerciseOriginals.size()) {
            for (int i = 0; i < exerciseOriginalsTmp.size(); i++) {
                if (!exerciseOriginalsTmp.get(i).getAmountForExercise().equals(exerciseOriginals.get(i).getAmountForExercise())) {
                    wasUpdated = true;
                }
            }
        } else {
            wasUpdated = true;
        }
        return wasUpdated;
    }

    /**
     * Compares additional loads position by position with the snapshot; a different length counts
     * as a change.
     */
    public boolean validateListOfAdditionalLoads() {
        wasUpdated = false;
        if (exerciseOriginalsFromDb.size() == exerciseOriginals.size()) {
            for (int i = 0; i < exerciseOriginalsFromDb.size(); i++) {
                if (!exerciseOriginalsFromDb.get(i).getAdditionalLoadForExercise().equals(exerciseOriginals.get(i).getAdditionalLoadForExercise())) {
                    wasUpdated = true;
                }
            }
        } else {
            wasUpdated = true;
        }
        return wasUpdated;
    }

    /**
     * Plain string comparison, e.g. stored "30" and picked "45" counts as changed.
     */
    public boolean validateBreakBetweenExercises() {
        if (breakBetweenExercisesFromDb.equals(breakBetweenExercises)) {
            wasUpdated = false;
        } else {
            wasUpdated = true;
        }
        return wasUpdated;
    }

    public boolean validateRestBetweenExercises() {
        if (restBetweenSeriesFromDb.equals(restBetweenSeries)) {
            wasUpdated = false;
        } else {
            wasUpdated = true;
        }
        return wasUpdated;
    }


    /**
     * The || stops at the first true result, so the later checks, including the list rebuild
     * inside validateListOfWorkouts, run only while nothing earlier has reported a change.
     */
    public boolean validateAll() {
        wasUpdated = isCycleWasChanged || validateListOfWorkouts() || validateListOfAmounts() || validateBreakBetweenExercises() ||
                validateRestBetweenExercises() || validateListOfAdditionalLoads();
        return wasUpdated;
    }


    /**
     * The root view is made focusable in touch mode and focused so its key listener receives back;
     * the event is consumed only when the save dialog is shown.
     */
    public void back() {
        myView.setFocusableInTouchMode(true);
        myView.requestFocus();


        myView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (validateAll()) {
                        showDialogAfterPressButtonBack();
                        return true;
                    }
                }
                return false;
            }


        });
    }

    /**
     * Converts the display amounts back to the storage form with Tools, index-aligned with
     * exerciseOriginals.
     */
    public void prepareListOfAmountsForWorkoutsForDb(){
        ArrayList<ExerciseOriginal> exerciseOriginalsForDb = Tools.prepareAmountsAndRepeatsForDb(exerciseOriginals);
        listOfAmountsForWorkoutsForDb = new ArrayList<>();
        for(ExerciseOriginal exerciseOriginal : exerciseOriginalsForDb ){
            listOfAmountsForWorkoutsForDb.add(exerciseOriginal.getAmountForExercise());
        }
    }

    /**
     * Loads are stored as they are, one per entry.
     */
    public void prepareListOfAdditionalLoadForDb(){
        listOfAdditionalLoadForDb = new ArrayList<>();
        for(ExerciseOriginal exerciseOriginal : exerciseOriginals ){
            listOfAdditionalLoadForDb.add(exerciseOriginal.getAdditionalLoadForExercise());
        }
    }

    /**
     * Order matters: rebuild the list, prepare amounts and loads, reset and fill the recid list,
     * then insert for a new plan or update by id for a saved one.
     */
    public void saveOrUpdateTrainingInDb() {
        createListOfItemsForAdapter();
        prepareListOfAmountsForWorkoutsForDb();
        prepareListOfAdditionalLoadForDb();
        listOfItemsVisibleOnListAdapterWithRecid = new ArrayList<>();
        changeNameOfCustomExerciseToRecId();
        if(newOrCreated.equals("newTraining")) {
            AddData(titleOfWindow, breakBetweenExercises, restBetweenSeries, cycles,
                    getListOfWorkoutsOrRepeats(listOfItemsVisibleOnListAdapterWithRecid), getListOfWorkoutsOrRepeats(listOfAmountsForWorkoutsForDb),
                    getListOfAdditionalLoad(listOfAdditionalLoadForDb));
        }else if(newOrCreated.equals(Data.level_custom)){
            dataBaseHelper.updateName(DatabaseHelper.getTABLE_NAME_EXERCISES(), allData(), Integer.parseInt(idFromTable), titleOfWindow);
        }

    }

    /**
     * Fills listOfItemsVisibleOnListAdapterWithRecid in entry order through addExercisesToList.
     */
    public void changeNameOfCustomExerciseToRecId() {
        for (ExerciseOriginal exerciseOriginal : exerciseOriginals) {
            addExercisesToList(listOfDefaultAndCustomExercises, exerciseOriginal.getNameOfExercise());
        }
    }

    /**
     * Each catalogue item with this name appends one value: a built-in exercise keeps its name,
     * and a custom one is replaced by the recid from column 6 of the custom exercises table.
     */
    public void addExercisesToList(Collection<ExerciseItem> listOfDefaultAndCustomExercises, String nameOfExercise){
        for (ExerciseItem exerciseItem : listOfDefaultAndCustomExercises) {
            if (exerciseItem.getNameOfExercise().equals(nameOfExercise) && !exerciseItem.isCustomExercise()) {
                listOfItemsVisibleOnListAdapterWithRecid.add(nameOfExercise);
            } else if (exerciseItem.getNameOfExercise().equals(nameOfExercise) && exerciseItem.isCustomExercise()) {
                String recid = Tools.getEmptyString();
                SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
                String selectQuery = "SELECT * FROM " + DatabaseHelper.getTableNameCustomExercises() +
                        " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?";
                Cursor data = sqLiteDatabase.rawQuery(selectQuery, new String[]{nameOfExercise});
                // With no row found, recid keeps the Tools.getEmptyString() value; if the row
                // exists but column 6 cannot be read, the marker string set here is stored.
                if (data != null && data.moveToFirst()) {
                    recid = "997exercise_not_found997";
                    try {
                        recid = data.getString(6);
                    } catch (Exception e) {

                    }
                }
                data.close();
                listOfItemsVisibleOnListAdapterWithRecid.add(recid);
            }
        }
    }

    /**
     * Save checks the same conditions as start before saving and returning to the plans list;
     * don't save returns without writing; cancel stays on the screen.
     */
    public void showDialogAfterPressButtonBack() {
        Tools.showInterstitialAd(mInterstitialAd);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.saving_title));
        builder.setMessage(getString(R.string.btn_savetraining));
        builder.setIcon(R.drawable.save_icon);
        builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (exerciseOriginals.size() > 0 && !cycles.isEmpty() && !cycles.equals("0")) {
                    saveOrUpdateTrainingInDb();
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, new MyTrainingPlans())
                            .addToBackStack("tag")
                            .commit();
                } else {
                    validateNumberOfSeriesAndLisOfItems();
                }
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_dontsave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, new MyTrainingPlans())
                        .addToBackStack("tag")
                        .commit();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same three choices for a drawer selection; after a save or a decline, navigation goes to the
     * selected item through Tools.
     */
    public void showDialogAfterClickItemInNavBar(final int itemId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.saving_title));
        builder.setMessage(getString(R.string.btn_savetraining));
        builder.setIcon(R.drawable.save_icon);
        builder.setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (exerciseOriginals.size() > 0 && !cycles.isEmpty() && !cycles.equals("0")) {
                    // Only a plan that is saved leaves without the question next time
                    isFromNewWorkout = false;
                    saveOrUpdateTrainingInDb();
                    Tools.clickOnItemFromNavBar(itemId, getContext());
                } else {
                    validateNumberOfSeriesAndLisOfItems();
                }
            }
        });
        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_dontsave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Cleared before navigating, so later drawer selections skip the prompt.
                isFromNewWorkout = false;
                Tools.clickOnItemFromNavBar(itemId, getContext());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Navigates with the stored window context and checks nothing.
     */
    public void callProperFragmentWithoutSaving(int itemId) {
        Tools.clickOnItemFromNavBar(itemId, context);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The interstitial is requested on every selection, and once more after navigating when
        // the prompt is off.
        Tools.showInterstitialAd(mInterstitialAd);
        int id = menuItem.getItemId();
        // While the flag is set, only a detected change triggers the save prompt; otherwise
        // navigation happens at once.
        if (isFromNewWorkout) {
            if (validateAll()) {
                showDialogAfterClickItemInNavBar(id);
            } else {
                callProperFragmentWithoutSaving(id);
            }
        } else {
            callProperFragmentWithoutSaving(id);
            if (mInterstitialAd != null) {
                Tools.showInterstitialAd(mInterstitialAd);
            }

        }
        // Uses the activity captured in onAttach to close the drawer.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The drawer keeps this fragment as its listener until another one is set, so clearing the
     * flag lets later selections skip the prompt.
     */
    @Override
    public void onDestroy() {
        isFromNewWorkout = false;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept only when it is a MainActivity; the drawer code uses it.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }

    }
}
