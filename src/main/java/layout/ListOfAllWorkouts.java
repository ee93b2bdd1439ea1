/*
 * A dialog that lists the workouts passed in under the "selectedItems" argument, lets the user
 * narrow them by text search or by category spinner, and returns a copied list to the target
 * fragment. onCreateDialog reads the arguments, builds copies with image URIs for the RecyclerView
 * adapter, then adds OK and Clear-all buttons that copy those items into
 * listOfSelectedItemsInDialog and pass it back through the target fragment's onActivityResult.
 * Search text and spinner choice both act on the same adapter. The spinner positions map to
 * category digits stored on each item.
 */
package layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import com.syvator.syvator.R;

import java.util.ArrayList;

import layout.MenuPackage.ListAdaptersPackage.AdapterForListWithAllWorkouts;
import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterWithAllWorkouts;

public class ListOfAllWorkouts extends DialogFragment {
    View myView;
    Context context;
    LayoutInflater inflater;
    Bundle bundle;

    Spinner spinner;
    SearchView searchView;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    AdapterForListWithAllWorkouts adapterForListWithAllWorkouts;

    /**
     * Result list, built fresh on each OK or Clear-all click and handed to the target fragment as
     * an Intent extra.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> listOfSelectedItemsInDialog;
    /**
     * Items read from the "selectedItems" argument; setRvAdapter copies them into names.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> itemsOnDialogList;
    ItemsOnAdapterWithAllWorkouts itemsOnAdapterWithAllWorkouts;

    /**
     * Copies shown in the RecyclerView; both dialog buttons build their result from this list.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> names;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored because setRvAdapter needs it to look up each item's image URI, so it must be set
        // before that call.
        context = getActivity().getWindow().getContext();
        inflater = getActivity().getLayoutInflater();

        myView = inflater.inflate(R.layout.custom_dialog_all_workouts, null);

        recyclerView = myView.findViewById(R.id.lRVExerciseList);
        searchView = myView.findViewById(R.id.search);
        spinner = myView.findViewById(R.id.spinner);

        Tools.changeTextColorInSearchView(searchView, Data.color);
        Tools.changeColorOfIconInSearchView(searchView, Data.color);

        // Order matters: setRvAdapter loops over itemsOnDialogList, which
        // retrieveDataFromPreviousFragment fills.
        retrieveDataFromPreviousFragment();
        setRvAdapter();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        dialogBuilder.setView(myView)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK keeps each item's amount and selection, copying name, amount,
                        // selection, type, category and additional load from names.
                        listOfSelectedItemsInDialog = new ArrayList<>();

                        for (ItemsOnAdapterWithAllWorkouts item : names) {
                            ItemsOnAdapterWithAllWorkouts copyOfItem = new ItemsOnAdapterWithAllWorkouts();
                            copyOfItem.setNameOfItem(item.getNameOfItem());
                            copyOfItem.setAmount(item.getAmount());
                            copyOfItem.setSelected(item.isSelected());
                            copyOfItem.setTypeOfExercise(item.getTypeOfExercise());
                            copyOfItem.setCategoryForExercise(item.getCategoryForExercise());
                            copyOfItem.setAdditionalLoad(item.getAdditionalLoad());

                            listOfSelectedItemsInDialog.add(copyOfItem);
                        }

                        moveDataToPreviousFragment();
                    }
                });
        dialogBuilder.setView(myView)
                .setNeutralButton(R.string.clear_all_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clear all keeps name, type, category and load but forces amount 0 and
                        // unselected, then returns the list just like OK.
                        listOfSelectedItemsInDialog = new ArrayList<>();

                        for (ItemsOnAdapterWithAllWorkouts item : names) {
                            ItemsOnAdapterWithAllWorkouts copyOfItem = new ItemsOnAdapterWithAllWorkouts();
                            copyOfItem.setNameOfItem(item.getNameOfItem());
                            copyOfItem.setAmount(0);
                            copyOfItem.setSelected(false);
                            copyOfItem.setTypeOfExercise(item.getTypeOfExercise());
                            copyOfItem.setCategoryForExercise(item.getCategoryForExercise());
                            copyOfItem.setAdditionalLoad(item.getAdditionalLoad());

                            listOfSelectedItemsInDialog.add(copyOfItem);
                        }

                        moveDataToPreviousFragment();
                    }
                });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Clearing these two flags lets the dialog window take focus and input-method focus, so
        // the keyboard can open for the SearchView.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be shown when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Fills the spinner and starts it on index 6, the "all" entry.
        createListOfItemsInSpinnerFilter();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Text filtering is delegated to the adapter's own Filter.
                adapterForListWithAllWorkouts.getFilter().filter(s);

                // Moves the category spinner back to "all" (index 6) whenever the search text
                // changes.
                spinner.setSelection(6);
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is passed as-is; positions 0 to 5 and 7 are matched against
                // category digits, and 6 means all.
                getSelectedCategoryData(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return dialog;
    }

    /**
     * Rebuilds the adapter's visible list from getCopyListOfAllWorkouts, either whole (position 6)
     * or keeping only items whose category number contains the position as a digit. Matching items
     * are copied, including the image URI, rather than shared.
     */
    public void getSelectedCategoryData(int positionOfSelectedItem) {
        // The visible list is emptied first, and the copy list is then duplicated into a new
        // ArrayList, so the loop below works on its own list.
        adapterForListWithAllWorkouts.setListOfAllWorkouts(new ArrayList<ItemsOnAdapterWithAllWorkouts>());
        ArrayList<ItemsOnAdapterWithAllWorkouts> listOfAllWorkouts = new ArrayList<>(adapterForListWithAllWorkouts.getCopyListOfAllWorkouts());

        if (positionOfSelectedItem == 6) adapterForListWithAllWorkouts.setListOfAllWorkouts(listOfAllWorkouts);
        else {
            ArrayList<ItemsOnAdapterWithAllWorkouts> workoutsOfCategory = new ArrayList<>();

            for (int i = 0; i < listOfAllWorkouts.size(); i++) {
                String categoryDigits;

                // each digit of the category number is one category index
                categoryDigits = Integer.toString(listOfAllWorkouts.get(i).getCategoryForExercise());

                for (int y = 0; y < categoryDigits.length(); y++) {
                    // Each character of the category string is turned back into a number and
                    // compared as text with the position. For example, with category 13 and
                    // position 3, the digits are 1 and 3, so the match happens at y=1. Position 1
                    // would also match, and position 4 would not.
                    if (String.valueOf(positionOfSelectedItem).equals(String.valueOf(categoryDigits.charAt(y) - '0'))) {
                        ItemsOnAdapterWithAllWorkouts copyOfItem = new ItemsOnAdapterWithAllWorkouts();

                        copyOfItem.setNameOfItem(listOfAllWorkouts.get(i).getNameOfItem());
                        copyOfItem.setAmount(listOfAllWorkouts.get(i).getAmount());
                        copyOfItem.setSelected(listOfAllWorkouts.get(i).isSelected());
                        copyOfItem.setUriForImage(listOfAllWorkouts.get(i).getUriForImage());
                        copyOfItem.setTypeOfExercise(listOfAllWorkouts.get(i).getTypeOfExercise());
                        copyOfItem.setCategoryForExercise(listOfAllWorkouts.get(i).getCategoryForExercise());
                        copyOfItem.setAdditionalLoad(listOfAllWorkouts.get(i).getAdditionalLoad());

                        workoutsOfCategory.add(copyOfItem);
                        // Stops after the first matching digit, so an item whose category repeats
                        // a digit, such as 33, is added only once.
                        break;
                    }
                }
            }

            adapterForListWithAllWorkouts.setListOfAllWorkouts(workoutsOfCategory);
        }

        // Needed because the adapter's list was replaced without notifying the RecyclerView.
        adapterForListWithAllWorkouts.notifyDataSetChanged();
    }

    public void moveDataToPreviousFragment() {
        // Calls the target fragment's onActivityResult directly with RESULT_OK, so a target
        // fragment and request code must have been set on this dialog before it is shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent()
                .putExtra("listOfSelectedItemsInDialog", listOfSelectedItemsInDialog));
    }

    public void retrieveDataFromPreviousFragment() {
        bundle = getArguments();

        if (bundle != null) {
            itemsOnAdapterWithAllWorkouts = new ItemsOnAdapterWithAllWorkouts();
            itemsOnDialogList = new ArrayList<>();

            // The argument is cast unchecked to an ArrayList of items.
            itemsOnDialogList = (ArrayList<ItemsOnAdapterWithAllWorkouts>) bundle.getSerializable("selectedItems");
        }
    }

    public void setRvAdapter() {
        names = new ArrayList<>();

        for (ItemsOnAdapterWithAllWorkouts item : itemsOnDialogList) {
            itemsOnAdapterWithAllWorkouts = new ItemsOnAdapterWithAllWorkouts();
            itemsOnAdapterWithAllWorkouts.setNameOfItem(item.getNameOfItem());
            itemsOnAdapterWithAllWorkouts.setAmount(item.getAmount());
            itemsOnAdapterWithAllWorkouts.setSelected(item.isSelected());
            // The image URI is looked up from the item's name rather than copied from the incoming
            // item.
            itemsOnAdapterWithAllWorkouts.setUriForImage(GetNameFromStringXml.getUriForGif(item.getNameOfItem(), context));
            itemsOnAdapterWithAllWorkouts.setCategoryForExercise(item.getCategoryForExercise());
            itemsOnAdapterWithAllWorkouts.setTypeOfExercise(item.getTypeOfExercise());
            itemsOnAdapterWithAllWorkouts.setAdditionalLoad(item.getAdditionalLoad());

            names.add(itemsOnAdapterWithAllWorkouts);
        }

        adapterForListWithAllWorkouts = new AdapterForListWithAllWorkouts(names, getActivity().getWindow().getContext());
        recyclerView.setAdapter(adapterForListWithAllWorkouts);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void createListOfItemsInSpinnerFilter(){
        // Array order defines the positions used elsewhere: 0 to 5 are the body-part categories, 6
        // is "all" and 7 is "my exercises".
        String listOfCategories[] = {
                getString(R.string.tp_abs),getString(R.string.tp_arms), getString(R.string.tp_shoulders),
                getString(R.string.tp_chest), getString(R.string.tp_back),getString(R.string.tp_legs),
                getString(R.string.all), getString(R.string.my_exercises)
        };

        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_with_icon, listOfCategories);
        adapter.setDropDownViewResource(R.layout.spinner_item_without_icon);

        spinner.setAdapter(adapter);
        // Starts on "all", matching the adapter, which initially holds every item.
        spinner.setSelection(6);
    }
}
