/*
 * Shows every built-in exercise in an alphabetical list that a category spinner or a search box
 * can narrow, and opens the description dialog for a tapped item. onCreateView builds the sorted
 * exercise list, then the adapter over it, then the click listener and the spinner. Category
 * filtering rebuilds the adapter's mItems in place from the full list, and the search box filters
 * the same adapter. On a tap, the titles currently in mItems become the list the dialog steps
 * through.
 */
package layout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import layout.Exercises.DataForExercises;
import layout.MenuPackage.ListAdaptersPackage.AdapterForListOfExercises;

public class ExercisesDefault extends Fragment {

    View myView;
    RecyclerView recyclerView;
    RecyclerViewDragDropManager dragMgr;
    LinearLayoutManager mLayoutManager;
    AdapterForListOfExercises adapter;
    AdapterForListOfExercises.MyAdapter adapterForListOfExercises;
    ClickListener clickListener;

    SearchView searchView;
    Spinner spinnerFilter;

    /**
     * Static, so it outlives any one fragment instance. addExercisesToListAndSort clears it before
     * refilling so a recreated view does not duplicate names.
     */
    static ArrayList<String> listOfSortedExercises = new ArrayList<>();
    List <ExerciseWithCategory> listOfExercisesWithCategory;
    /**
     * Index of the tapped item in the adapter's current mItems, passed to the dialog as its
     * starting position.
     */
    int exerciseNumber;
    ArrayList<String> listOfExercisesForDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.exercises));

        myView = inflater.inflate(R.layout.fragment_exercises_default, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        recyclerView = myView.findViewById(R.id.rVExercisesList);
        searchView = myView.findViewById(R.id.search);
        Tools.changeTextColorInSearchView(searchView, Data.color);
        Tools.changeColorOfIconInSearchView(searchView, Data.color);

        spinnerFilter = myView.findViewById(R.id.spinner);

        // canDrag is static on AdapterForListOfExercises, so it is reset here rather than kept
        // from whichever screen set it last.
        AdapterForListOfExercises.canDrag = false;

        // setAdapter hands listOfExercisesWithCategory to the adapter, so that list must be built
        // first.
        addExercisesToListAndSort();
        setAdapter();
        pressOnItemFromListAdapter();

        createListOfItemsInSpinnerFilter();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterForListOfExercises.getFilter().filter(newText);
                // Typing in the search box resets the spinner to index 6, the all-exercises entry.
                spinnerFilter.setSelection(6);
                return false;
            }
        });

        spinnerFilter.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getSelectedCategoryData(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return myView;
    }

    /**
     * Rebuilds mItems from the full list for one spinner position. Position 6 takes every
     * exercise, and 0 to 5 keep only exercises whose category string contains that digit. Each
     * item keeps its index i in the full list as its id.
     */
    public void getSelectedCategoryData(int position){
        adapterForListOfExercises.mItems.clear();
        if(position == 6){
            for(int i = 0; i < listOfExercisesWithCategory.size(); i++){
                adapterForListOfExercises.mItems.add(new AdapterForListOfExercises.MyItem(i, listOfExercisesWithCategory.get(i).getNameOfExercise(),
                        GetNameFromStringXml.getNameOfGif(listOfExercisesWithCategory.get(i).getNameOfExercise(), getContext())));
            }
        }else {
            for (int i = 0; i < listOfExercisesWithCategory.size(); i++) {
                String categoryDigits = listOfExercisesWithCategory.get(i).getCategoryForExercise();
                // Example: category "13" matches positions 1 and 3. The break stops an exercise
                // from being added twice when its string repeats a digit, as in "11".
                for(int j = 0; j < categoryDigits.length(); j++) {
                    // Subtracting '0' turns a character '0'..'9' into its digit value.
                    String digit = String.valueOf(categoryDigits.charAt(j) - '0');
                    String selectedPosition = String.valueOf(position);
                    if (selectedPosition.equals(digit)) {
                        adapterForListOfExercises.mItems.add(new AdapterForListOfExercises.MyItem(i, listOfExercisesWithCategory.get(i).getNameOfExercise(),
                                GetNameFromStringXml.getNameOfGif(listOfExercisesWithCategory.get(i).getNameOfExercise(), getContext())));
                        break;
                    }
                }
            }
        }

        adapterForListOfExercises.notifyDataSetChanged();
    }

    //create items in spinner filter
    public void createListOfItemsInSpinnerFilter(){
        // The index order must match the digits used in category strings, and index 6 is the
        // no-filter position checked in getSelectedCategoryData.
        String[] arrayWithItems = new String[7];
        arrayWithItems[0] = getString(R.string.tp_abs);
        arrayWithItems[1] = getString(R.string.tp_arms);
        arrayWithItems[2] = getString(R.string.tp_shoulders);
        arrayWithItems[3] = getString(R.string.tp_chest);
        arrayWithItems[4] = getString(R.string.tp_back);
        arrayWithItems[5] = getString(R.string.tp_legs);
        arrayWithItems[6] = getString(R.string.all);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_with_icon, arrayWithItems);
        adapter.setDropDownViewResource(R.layout.spinner_item_without_icon);
        spinnerFilter.setAdapter(adapter);
        spinnerFilter.setSelection(6);
    }

    //set adapter
    public void setAdapter(){
            dragMgr = new RecyclerViewDragDropManager();
            // Drags start only on a long press, never from just moving a finger over an item.
            dragMgr.setInitiateOnMove(false);
            dragMgr.setInitiateOnLongPress(true);

            mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            adapterForListOfExercises = new AdapterForListOfExercises.MyAdapter(listOfExercisesWithCategory, getContext());

            // The RecyclerView holds the drag wrapper, while the items stay in
            // adapterForListOfExercises.mItems.
            recyclerView.setAdapter(dragMgr.createWrappedAdapter(adapterForListOfExercises));  // wrap for dragging
            dragMgr.attachRecyclerView(recyclerView);

            adapterForListOfExercises.notifyDataSetChanged();

    }

    //get data and add to list
    public void addExercisesToListAndSort(){
        listOfSortedExercises.clear();
        listOfExercisesWithCategory = new ArrayList<>();
        // Column 0 of each row in nameOfWorkoutGifsAndImages is a string resource id, resolved
        // here to the displayed name.
        for(int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++){
            String nameOfExercise = getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]);
            listOfSortedExercises.add(nameOfExercise);
        }

        // The case-insensitive sort keeps names that differ only in capitalization together by
        // spelling.
        Collections.sort(listOfSortedExercises, String.CASE_INSENSITIVE_ORDER);

        for(String name : listOfSortedExercises){
            ExerciseWithCategory exercise = new ExerciseWithCategory();
            exercise.setNameOfExercise(name);
            // The category comes back as an int and is stored as its decimal text, whose digits
            // getSelectedCategoryData reads one by one.
            int category = Tools.getCategoryOfExercise(name, getContext());
            String categoryString = String.valueOf(category);

            exercise.setCategoryForExercise(categoryString);
            listOfExercisesWithCategory.add(exercise);
        }
    }

    //get each workout (from list) and add to new list
    //this list is only for training details (for press forward or backward)
    public void prepareListOfExercisesForDialog(){
        listOfExercisesForDialog = new ArrayList<String>();
        // Copies titles from the current, possibly filtered, mItems, so the tapped position
        // indexes the same exercise in this list.
        for (int i = 0; i < adapterForListOfExercises.mItems.size(); i++){
            listOfExercisesForDialog.add(adapterForListOfExercises.mItems.get(i).title);
        }
    }


    //on click method
    public void pressOnItemFromListAdapter(){
        clickListener = new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                exerciseNumber = position;
                prepareListOfExercisesForDialog();
                showCustomDialogTrainingDetails(adapterForListOfExercises.mItems.get(position).title);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        adapter = new AdapterForListOfExercises(clickListener, getContext(), getActivity());
    }



    //show dialog
    public void showCustomDialogTrainingDetails(String nameOfWorkout) {
        DialogTrainingDetails dialogTrainingDetails = new DialogTrainingDetails();
        Bundle args = new Bundle();
        args.putStringArrayList("listOfWorkouts", listOfExercisesForDialog);
        args.putString("nameOfWorkout", nameOfWorkout);
        args.putInt("exerciseNumber", exerciseNumber);
        // With "fromNewWorkout" the dialog shows only the description. No cycleNumber is put, so
        // the dialog reads 0.
        args.putString("fragmentFromComeRequest", "fromNewWorkout");
        dialogTrainingDetails.setArguments(args);
        // DialogTrainingDetails extends the framework DialogFragment, so it goes through the
        // activity's framework fragment manager, not this support fragment's manager.
        dialogTrainingDetails.show(getActivity().getFragmentManager(), "List");
    }
}
