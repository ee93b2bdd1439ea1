/*
 * Shows one workout's exercises in a RecyclerView with drag-and-drop wrapping, plus pickers for
 * the break between exercises and the rest between series. The picker listeners write their
 * choices into static strings on Tools. The Start button reads the current item order from
 * AdapterForNewWorkout's static list and collects each item's amount. It then either shows a
 * resume dialog or opens TrainingDetails with a bundle of these settings. Scroll position is kept
 * in static fields so it survives a new fragment instance.
 */
package layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layout.Exercises.DataForExercises;
import layout.MenuPackage.ListAdaptersPackage.AdapterForNewWorkout;
import layout.MenuPackage.PlanPackage.ExerciseOriginal;

public class Training extends Fragment {

    TextView numberOfSeries;

    public String nameOfPartOfBody;
    public String numberOfSeriesString;
    public String titleOfWindow;
    public String level;

    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    RecyclerViewDragDropManager dragMgr;

    public ArrayList<ArrayList<String>> dataForAdapter = new ArrayList<>();
    ArrayList<String> listOfItemsVisibleOnListAdapter;
    /**
     * Static, so it is shared across instances; it is cleared and refilled on each Start press.
     */
    static ArrayList<String> listOfAmoutsForWorkoutsAfterChange = new ArrayList<>();

    AdapterForNewWorkout.MyAdapter myAdapter;
    ArrayList<String> listOfAmoutsForWorkouts;
    AdapterForNewWorkout adapter;
    Context context;

    /**
     * Static scroll offsets saved in onPause and applied in onResume.
     */
    public static int scrollY = -1;
    public static int scrollX;

    ScrollView scrollView;

    /**
     * A reference to AdapterForNewWorkout's static list, re-read before each use so that it
     * reflects the adapter's current items.
     */
    public static List<AdapterForNewWorkout.MyItem> itemsVisibleOnList;
    int exerciseNumber = 0;

    int numberOfExercises;
    NumberPicker numberPickerBreakEx = null;
    NumberPicker numberPickerRestEx = null;

    View myView;
    String[] listOfItemsWithNames;

    /**
     * The static flags are set before the adapter is built, which turns off dragging and amount
     * edits for this screen. Index 0 of dataForAdapter holds exercise names and index 1 holds
     * their amounts. The loop runs over the amounts but indexes the names, so both lists must line
     * up one to one.
     */
    public void setAdapter() {
        AdapterForNewWorkout.canDrag = false;
        AdapterForNewWorkout.canChangeAmount = false;
        AdapterForNewWorkout.isFromOwerviewOrHistory = false;

        dragMgr = new RecyclerViewDragDropManager();
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        Map mapOfTrainingsAndExercises = Data.getMapOfTrainingsAndExercises(getContext());
        dataForAdapter = Data.chooseDataForListAdapter(titleOfWindow, getContext(), level, mapOfTrainingsAndExercises);
        listOfItemsVisibleOnListAdapter = new ArrayList<>();
        listOfItemsVisibleOnListAdapter.addAll(dataForAdapter.get(0));

        listOfAmoutsForWorkouts = new ArrayList<>();

        for (int i = 0; i < dataForAdapter.get(1).size(); i++) {
            String amountUnit = Tools.amountEnd(listOfItemsVisibleOnListAdapter.get(i), getContext());

            // Amounts in the seconds unit stay bare; any other unit is appended after a space,
            // e.g. "10" with unit U becomes "10 U".
            if (amountUnit.equals(getString(R.string.sec)))
                listOfAmoutsForWorkouts.add(dataForAdapter.get(1).get(i));
            else
                listOfAmoutsForWorkouts.add(dataForAdapter.get(1).get(i) + " " + amountUnit);
        }

        itemsVisibleOnList = AdapterForNewWorkout.itemsVisibleOnList;
        ArrayList<ExerciseOriginal> items = Tools.prepareExerciseOriginalLists(listOfItemsVisibleOnListAdapter, listOfAmoutsForWorkouts, null);

        myAdapter = new AdapterForNewWorkout.MyAdapter(items, getContext());
        recyclerView.setAdapter(dragMgr.createWrappedAdapter(myAdapter));
        dragMgr.attachRecyclerView(recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the four fields stay null, and they feed the title, the data lookup
        // and the bundles below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            numberOfSeriesString = bundle.getString("numberOfSeries");
            titleOfWindow = bundle.getString("titleOfWindow");
            nameOfPartOfBody = bundle.getString("nameOfPartOfBody");
            level = bundle.getString("level");
        }

        getActivity().setTitle(titleOfWindow);
        myView = inflater.inflate(R.layout.f_training, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        ((TextView) myView.findViewById(R.id.tVBreakExercises)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.tVBreakRounds)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.tVNumberOfSeriesLabel)).setTextColor(Data.color);

        final Button button = myView.findViewById(R.id.buttonStartTraining);

        scrollView = myView.findViewById(R.id.scrollViewTraining);
        recyclerView = myView.findViewById(R.id.lRVExerciseList);

        setAdapter();

        context = getActivity().getWindow().getContext();
        ClickListener clickListener = new ClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the static item list, which is re-read on each click so the
                // title matches the row as currently shown.
                exerciseNumber = position;
                itemsVisibleOnList = AdapterForNewWorkout.itemsVisibleOnList;
                showCustomDialogTrainingDetails(itemsVisibleOnList.get(position).title);
            }
        };

        adapter = new AdapterForNewWorkout(clickListener, context, getActivity(), null, 0, null, null, null, null);
        numberOfExercises = myAdapter.getItemCount();

        numberOfSeries = myView.findViewById(R.id.tVNumberOfSeries);
        numberOfSeries.setTextColor(Data.color);
        numberOfSeries.setText(numberOfSeriesString);

        numberPickerBreakEx = myView.findViewById(R.id.numberPickerBreakEx);
        numberPickerRestEx = myView.findViewById(R.id.numberPickerReastEx);

        Tools.setNumberPickerTextCol(numberPickerBreakEx, Data.color);
        Tools.setNumberPickerBreak(numberPickerBreakEx, 30);
        numberPickerBreakEx.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Takes the label shown for the selected value (index value-1) and keeps only
                // digits and colons, so any unit text is dropped before the value is stored in
                // Tools.
                Tools.sValueBreakEx = String.valueOf(numberPickerBreakEx.getDisplayedValues()[numberPickerBreakEx.getValue() - 1]).replaceAll("[^:\\d]+", "");
            }
        });

        Tools.setNumberPickerTextCol(numberPickerRestEx, Data.color);
        Tools.setNumberPickerRest(numberPickerRestEx, 180);
        numberPickerRestEx.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Value 1 maps to a fixed 30 seconds. Any other label is stripped to digits, dots
                // and colons, parsed as minutes and converted to seconds, e.g. a label reading 2.5
                // plus a unit gives 150.
                if (numberPickerRestEx.getValue() == 1)
                    Tools.sValueRestEx = String.valueOf(30);
                else
                    Tools.sValueRestEx = String.valueOf((int) (Double.parseDouble(String.valueOf(numberPickerRestEx.getDisplayedValues()[numberPickerRestEx.getValue() - 1]).replaceAll("[^.:\\d]+", "")) * 60));
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name resolution must come before building the amounts, since
                // createListOfItemsForAdapter matches titles against listOfItemsWithNames.
                itemsVisibleOnList = AdapterForNewWorkout.itemsVisibleOnList;
                getNameOfWorkout();
                createListOfItemsForAdapter();

                SharedPreferences settings = getContext().getSharedPreferences("savedTraining", Context.MODE_PRIVATE);

                // A resume dialog appears only when the saved training has this same title, the
                // default "SyvaTor" standing in when nothing is saved, and either Tools allows
                // resuming or the saved training is marked unfinished. Otherwise a fresh
                // TrainingDetails replaces the content frame and is added to the back stack.
                if ((settings.getString("titleOfWindow", "SyvaTor").equals(titleOfWindow) && Tools.canResumeNotFinishedTraining(getContext()))
                        || (settings.getString("titleOfWindow", "SyvaTor").equals(titleOfWindow) && !settings.getBoolean("wasTrainingFinished", true)))
                    Tools.showDialog(getContext(), getString(R.string.titleDialogResumeTraining), getString(R.string.messageDialogResumeTraining), R.drawable.about, R.string.btn_yes, R.string.btn_cancel, R.string.btn_no, createBundleForTrainingDetails());
                else {
                    TrainingDetails trainingDetails = new TrainingDetails();
                    FragmentManager fragmentManager = getFragmentManager();
                    trainingDetails.setArguments(createBundleForTrainingDetails());
                    fragmentManager.beginTransaction().replace(R.id.content_frame, trainingDetails).addToBackStack("tag").commit();
                }
            }
        });

        return myView;
    }

    /**
     * Packs the break and rest picker values from Tools, the names and amounts, and the counts for
     * TrainingDetails. The series text must parse as an int, and canResumeTraining is always false
     * for this path.
     */
    public Bundle createBundleForTrainingDetails() {
        Bundle args = new Bundle();
        args.putString("timeBetweenExercises", Tools.sValueBreakEx);
        args.putString("timeBetweenSeries", Tools.sValueRestEx);
        args.putString("titleOfWindow", titleOfWindow);
        args.putString("level", level);
        args.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", listOfAmoutsForWorkoutsAfterChange);
        args.putStringArrayList("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter);
        args.putInt("numberOfExercises", numberOfExercises);
        args.putInt("numberOfSeries", Integer.parseInt(numberOfSeries.getText().toString()));
        args.putBoolean("canResumeTraining", false);
        return args;
    }

    public void showCustomDialogTrainingDetails(String nameOfWorkout) {
        // Uses the activity's platform FragmentManager rather than the support one from
        // getFragmentManager().
        android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
        DialogTrainingDetails dialogFragment = new DialogTrainingDetails();
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("listOfWorkouts", listOfItemsVisibleOnListAdapter);
        bundle.putString("nameOfWorkout", nameOfWorkout);
        bundle.putInt("exerciseNumber", exerciseNumber);
        bundle.putString("fragmentFromComeRequest", "fromTraining");
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "List");
    }

    @Override
    public void onPause() {
        super.onPause();

        scrollX = scrollView.getScrollX();
        scrollY = scrollView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll is posted so that it runs after layout; scrolling earlier would be limited by
        // an unmeasured content height.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(scrollX, scrollY);
            }
        });
    }

    /**
     * Walks the items in their current order and adds an item's amount when its title matches a
     * known exercise name. Items with no match are skipped, and the break keeps a match from being
     * added twice when a name repeats.
     */
    public void createListOfItemsForAdapter() {
        listOfAmoutsForWorkoutsAfterChange.clear();

        for (AdapterForNewWorkout.MyItem myItem : itemsVisibleOnList)
            for (String items : listOfItemsWithNames)
                if (myItem.title.equals(items)) {
                    listOfAmoutsForWorkoutsAfterChange.add(myItem.amountTrainingsAndTime);
                    break;
                }
    }

    /**
     * Resolves the string resource in column 0 of each row into a display name, in the same order
     * as the source table.
     */
    public void getNameOfWorkout() {
        listOfItemsWithNames = new String[DataForExercises.nameOfWorkoutGifsAndImages.length];

        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++)
            listOfItemsWithNames[i] = getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]);
    }
}
