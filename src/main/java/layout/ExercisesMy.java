/*
 * Shows the user's own exercises, read from the custom exercises table, in a RecyclerView whose
 * rows can be filtered by a category spinner or a search query, opened in a details fragment,
 * dragged after a long press, and deleted one selection at a time or all at once. onCreateView
 * wires everything in a fixed order: the click listener and views come first, then the spinner
 * entries, the database load and the adapter, and only then the delete buttons and the search and
 * spinner listeners that use the adapter. Two lists are shared state: listOfExercisesWithCategory
 * holds every row loaded from the database, while the adapter's mItems holds the visible subset.
 * Each deletion writes to the database first, then reloads the full list and builds a new adapter.
 */
package layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import layout.MenuPackage.ListAdaptersPackage.AdapterForCustomListOfExercises;

public class ExercisesMy extends Fragment {
    RecyclerView listOfExercises;
    /**
     * Holds every exercise loaded from the database, in cursor order; the index of each entry
     * becomes the id of the row built from it.
     */
    List<ExerciseWithCategory> listOfExercisesWithCategory;
    DatabaseHelper dataBaseHelper;
    Button buttonAddExercise, buttonDeleteSelected, buttonDeleteAll;
    Spinner spinner;
    SearchView searchView;
    View myView;
    LinearLayoutManager mLayoutManager;
    RecyclerViewDragDropManager dragMgr;
    AdapterForCustomListOfExercises adapter;
    /**
     * Its mItems list is what the RecyclerView shows, so click positions and selection flags refer
     * to it rather than to the full list.
     */
    AdapterForCustomListOfExercises.MyAdapter adapterForCustomListOfExercises;
    ClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.exercises));
        myView = inflater.inflate(R.layout.fragment_exercises_my, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        // The helper methods below depend on this order: setAdapter needs the views from
        // initializeComponents and the list filled by createListOfItemsVisibleOnRecyclerView.
        pressOnItemFromListAdapter();
        initializeComponents();
        createListOfItemsInSpinnerFilter();
        pressButtonAddExercise();
        createListOfItemsVisibleOnRecyclerView();
        setAdapter();
        buttonDeleteAll();
        pressButtonDeleteSelected();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                adapterForCustomListOfExercises.getFilter().filter(newText);
                // Moving the spinner to position 6 (All) sends a selection callback only when the
                // spinner was on another position.
                spinner.setSelection(6);// im set settings value on last item on the list == All


                return false;
            }
        });

        // This is attached after setAdapter, so any selection callback already finds
        // adapterForCustomListOfExercises created.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
     * Rebuilds the visible rows from the full list for one spinner position and then refreshes the
     * view; any earlier text filtering is replaced.
     */
    public void getSelectedCategoryData (int position){
        // i choose 6 because it last item on the list and here is pleace to "All" exercises depend on overall categories
        adapterForCustomListOfExercises.mItems.clear();
        // For positions 0–5, an exercise is shown when any digit of its category string equals the
        // position.
        if (position != 6) {
            String categoryDigits;
            for (int i = 0; i < listOfExercisesWithCategory.size(); i++) {
                categoryDigits = listOfExercisesWithCategory.get(i).getCategoryForExercise();
                for (int j = 0; j < categoryDigits.length(); j++) {
                    // Each character of the category string is a digit naming one spinner
                    // position, and subtracting '0' turns it into that number.
                    // For example, "13" lists the exercise under positions 1 and 3. Only single
                    // digits 0–9 can be matched this way.
                    if (String.valueOf(position).equals(String.valueOf(categoryDigits.charAt(j) - '0'))) {
                        // The row id is i, the exercise's index in the full list. The break adds
                        // the exercise once even if its digits repeat: for "33" and position 3,
                        // the first '3' matches and the inner loop stops.
                        adapterForCustomListOfExercises.mItems.add(new AdapterForCustomListOfExercises.MyItem(i, listOfExercisesWithCategory.get(i).getNameOfExercise(), listOfExercisesWithCategory.get(i).getUriForImage()));
                        break;
                    }
                }
            }
        } else {
            // Position 6 copies every exercise without checking its category.
            for (int i = 0; i < listOfExercisesWithCategory.size(); i++) {
                adapterForCustomListOfExercises.mItems.add(new AdapterForCustomListOfExercises.MyItem(i, listOfExercisesWithCategory.get(i).getNameOfExercise(), listOfExercisesWithCategory.get(i).getUriForImage()));
            }
        }
        adapterForCustomListOfExercises.notifyDataSetChanged();
    }

    /**
     * Reloads the full list from the custom exercises table. Column 1 is the name, 3 is the image
     * URI string and 4 is the category digit string.
     */
    public void createListOfItemsVisibleOnRecyclerView() {
        // Cleared first so repeated reloads after a deletion do not append duplicates.
        listOfExercisesWithCategory.clear();
        Cursor cursor = dataBaseHelper.getData(DatabaseHelper.getTableNameCustomExercises());
        while (cursor.moveToNext()) {
            ExerciseWithCategory exercise = new ExerciseWithCategory();
            exercise.setNameOfExercise(cursor.getString(1));
            exercise.setCategoryForExercise(cursor.getString(4));
            Uri imageURI;
            // If parsing the stored string throws, the default image is used instead.
            try {
                imageURI = Uri.parse(cursor.getString(3));
            } catch (Exception e) {
                imageURI = Uri.parse(Data.stringForDefaultImage);
            }
            // A URI that parses but points to a missing file also falls back to the default image,
            // so every exercise ends up with an image URI.
            if(!Tools.checkIfFileFromUriExist(imageURI, getActivity())){
                imageURI = Uri.parse(Data.stringForDefaultImage);
            }
            exercise.setUriForImage(imageURI);
            listOfExercisesWithCategory.add(exercise);
        }
        // The cursor is closed only after every row has been read.
        cursor.close();
    }

    /**
     * Each call makes a new drag manager and a new adapter over the current full list, so the
     * deletion handlers call it again to refresh the view.
     */
    public void setAdapter() {
        dragMgr = new RecyclerViewDragDropManager();
        // Dragging starts only after a long press, not on a plain touch-and-move.
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        listOfExercises.setLayoutManager(mLayoutManager);
        adapterForCustomListOfExercises = new AdapterForCustomListOfExercises.MyAdapter(listOfExercisesWithCategory);
        // The RecyclerView gets the drag manager's wrapped adapter rather than MyAdapter itself,
        // and the manager is then attached to the same view.
        listOfExercises.setAdapter(dragMgr.createWrappedAdapter(adapterForCustomListOfExercises));
        dragMgr.attachRecyclerView(listOfExercises);
        adapterForCustomListOfExercises.notifyDataSetChanged();
    }

    public void pressButtonAddExercise() {
        buttonAddExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "newOrExisted" set to Data.newExercise opens the details screen for a new
                // exercise, with no name passed.
                Bundle arguments = new Bundle();
                arguments.putString("newOrExisted", Data.newExercise);
                Fragment fragment = new ExercisesMyDetails();
                fragment.setArguments(arguments);
                // Replacing content_frame and adding to the back stack lets the Back button return
                // to this list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("exerciseMyDetails").commit();
            }
        });
    }

    public void initializeComponents() {
        buttonAddExercise = myView.findViewById(R.id.buttonAddExercise);
        buttonDeleteSelected = myView.findViewById(R.id.buttonDeleteSelected);
        searchView = myView.findViewById(R.id.search);
        Tools.changeTextColorInSearchView(searchView, Data.color);
        Tools.changeColorOfIconInSearchView(searchView, Data.color);
        spinner = myView.findViewById(R.id.spinner);
        buttonDeleteAll = myView.findViewById(R.id.buttonDeleteAll);
        listOfExercises = myView.findViewById(R.id.listOfExercises);
        dataBaseHelper = new DatabaseHelper(getActivity());
        // Starts empty; createListOfItemsVisibleOnRecyclerView fills it.
        listOfExercisesWithCategory = new ArrayList<>();
    }

    public void createListOfItemsInSpinnerFilter() {
        // The array order sets the meaning of the category digits: abs is 0, arms 1, shoulders 2,
        // chest 3, back 4 and legs 5, with All last at 6. Reordering it would change which
        // exercises each spinner entry shows.
        String[] categories = {getString(R.string.tp_abs), getString(R.string.tp_arms), getString(R.string.tp_shoulders), getString(R.string.tp_chest), getString(R.string.tp_back), getString(R.string.tp_legs), getString(R.string.all)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), R.layout.spinner_item_with_icon, categories);
        adapter.setDropDownViewResource(R.layout.spinner_item_without_icon);
        spinner.setAdapter(adapter);
        spinner.setSelection(6);// im set settings value on last item on the list == All
    }



    /**
     * Builds the row click handler that opens the details screen for an existing exercise.
     */
    public void pressOnItemFromListAdapter()
    {
        clickListener = new ClickListener() {
            @Override
            public void onItemClick(View v, int position)
            {
                // The position indexes the visible mItems, so after filtering it still gives the
                // tapped row's title.
                String nameOfExercise = adapterForCustomListOfExercises.mItems.get(position).title;
                Bundle arguments = new Bundle();
                arguments.putString("nameOfExercise", nameOfExercise);
                // The details screen receives only the name and the existing-exercise flag.
                arguments.putString("newOrExisted", Data.existedExercise);

                Fragment fragment = new ExercisesMyDetails();
                fragment.setArguments(arguments);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("exerciseMyDetails").commit();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        };
        adapter = new AdapterForCustomListOfExercises(clickListener, this.getContext(),getActivity());
    }

    public void buttonDeleteAll()
    {
        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded, the button does nothing and no dialog is shown.
                if (!listOfExercisesWithCategory.isEmpty()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), Data.themeResId);
                    dialog.setTitle(getString(R.string.deleting_title));
                    dialog.setMessage(getString(R.string.deleteAllExercises));
                    dialog.setIcon(R.drawable.delete_icon);
                    dialog.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // if user agree to delete all data
                            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                            // Deletes every row of the custom exercises table, whatever category
                            // or search filter is active.
                            db.execSQL("DELETE FROM " + DatabaseHelper.getTableNameCustomExercises()); // delete the contents of the custom exercises table
                            db.close();
                            // The in-memory list is cleared instead of reloaded because the table
                            // is now empty, and setAdapter then shows an empty list.
                            listOfExercisesWithCategory.clear();
                            setAdapter();
                            // The Snackbar is shown only while the fragment still has a view.
                            if (getView() != null) {
                                Snackbar.make(getView(), getString(R.string.dataWasDeleted), Snackbar.LENGTH_LONG).setDuration(3000).show();
                            }
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
            }
        });
    }

    public void pressButtonDeleteSelected ()
    {
        buttonDeleteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An error dialog is shown instead of the confirmation when no visible row is
                // selected.
                if(validateIfSomeOfTrainingIsSelected()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), Data.themeResId);
                    dialog.setTitle(getString(R.string.deleting_title));
                    dialog.setMessage(getString(R.string.deleteSelectedlExercises));
                    dialog.setIcon(R.drawable.delete_icon);
                    dialog.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only rows in the visible mItems are checked, so a selection counts
                            // only if its row is currently shown.
                            for (AdapterForCustomListOfExercises.MyItem item : adapterForCustomListOfExercises.mItems) {
                                if (item.isSelected) {
                                    String nameOfExercise = item.title;
                                    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                    // Rows are deleted by name with a bound argument, so every
                                    // stored exercise with that name is removed, not just the
                                    // selected row.
                                    db.execSQL("DELETE FROM " + DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + " = ?", new Object[]{nameOfExercise});
                                    db.close();
                                }
                            }
                            // After the deletes, the spinner goes back to All, the full list is
                            // reloaded from the database and a new adapter replaces the old one.
                            spinner.setSelection(6);// im set settings value on last item on the list == All
                            createListOfItemsVisibleOnRecyclerView();
                            setAdapter();
                            dialog.cancel();
                            if (getView() != null) {
                                Snackbar.make(getView(), getString(R.string.dataWasDeleted), Snackbar.LENGTH_LONG).setDuration(3000).show();
                            }
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }else{
                    CustomDialog.showError(getString(R.string.select_elements_to_delate), getContext());
                }
            }
        });

    }

    /**
     * Scans the visible rows and stops at the first selected one; with no rows it returns false.
     */
    public boolean validateIfSomeOfTrainingIsSelected(){
        Iterator<AdapterForCustomListOfExercises.MyItem> it = adapterForCustomListOfExercises.mItems.iterator();
        boolean isFound = false;
        while(isFound == false && it.hasNext()) {
            AdapterForCustomListOfExercises.MyItem item = it.next();
            if (item.isSelected) {
                isFound = true;
            }
        }
        return isFound;
    }

}
