/*
 * Opens a dialog listing the history entries passed as a serializable list under "selectedItems",
 * and turns a tap on an entry into navigation to HistoryDetails. onCreateDialog inflates the view
 * first. InitializeComponents then puts the RecyclerView, adapter and layout manager into fields
 * that setRecycleViewList and onClickOnItemFromRecyclerView read, so these three calls must keep
 * that order. A tap reads the chosen entry from the same list the adapter was given, packs its
 * fields into a Bundle for the details fragment, swaps that fragment into the activity's content
 * frame and closes the dialog.
 */
package layout;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;

import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterHistory;
import layout.MenuPackage.ListAdaptersPackage.ListAdapterHistoryForCalendar;

public class DialogForCalendar extends DialogFragment {

    View myView;
    LayoutInflater inflater;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    DatabaseHelper dataBaseHelper;
    ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerView;
    ListAdapterHistoryForCalendar listAdapterHistoryForCalendar;
    public String nameOfWorkout;
    String level;


    /**
     * Metoda służąca do utworzenia okna dialogowego z listą treningów z kalendarza
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast only checks that an ArrayList is stored under this key; its element type is
            // not checked here and surfaces only when an entry is read.
            listOfTrainingOnRecyclerView = (ArrayList<ItemsOnAdapterHistory>) bundle.getSerializable("selectedItems");
        }
        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.dialog_for_calendar, null);

        InitializeComponents();
        setRecycleViewList();
        onClickOnItemFromRecyclerView();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.title_history_calendar_dialog));
        // The OK button only closes the dialog, as an AlertDialog button does after its listener
        // returns.
        builder.setView(myView)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Metoda inicjalizująca działanie obiektów w naszym oknie dialogowym
     */
    public void InitializeComponents() {
        dataBaseHelper = new DatabaseHelper(getActivity());
        recyclerView = myView.findViewById(R.id.rVHistoryCalendar);
        recyclerView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter gets the same list object that the click handler indexes, so both see the
        // same entries.
        listAdapterHistoryForCalendar = new ListAdapterHistoryForCalendar(listOfTrainingOnRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the layout manager measure the list from its items when the
        // RecyclerView's size wraps its content.
        layoutManager.setAutoMeasureEnabled(true);
    }

    /**
     * Ustawienie recycle view czyli obiektu wykorzystywanego do wyświetlenia listy
     */
    public void setRecycleViewList() {
        recyclerView.setAdapter(listAdapterHistoryForCalendar);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Metoda wykonująca się po naciśnięciu elementu z listy.
     * Po jego naciścięciu przerzuca nas do fragmentu, który przedstawia szczegóły
     */
    public void onClickOnItemFromRecyclerView() {
        listAdapterHistoryForCalendar.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions map in reverse: index = count - position - 1. With 5 entries, the row
                // at position 0 reads index 4, the last element, and position 4 reads index 0. The
                // same index is computed for each of the four fields.
                nameOfWorkout = listOfTrainingOnRecyclerView.get(listAdapterHistoryForCalendar.getItemCount() - position - 1).getNameOfWorkout();
                String totalTimeOfWorkout = listOfTrainingOnRecyclerView.get(listAdapterHistoryForCalendar.getItemCount() - position - 1).getTotalTime();
                int idItem = listOfTrainingOnRecyclerView.get(listAdapterHistoryForCalendar.getItemCount() - position - 1).getId();
                level = listOfTrainingOnRecyclerView.get(listAdapterHistoryForCalendar.getItemCount() - position - 1).getLevel();


                Bundle bundle = new Bundle();
                bundle.putString("nameOfWorkoutForGifs", nameOfWorkout);
                bundle.putString("totalTimeOfWorkout", totalTimeOfWorkout);
                bundle.putString("level", level);
                bundle.putInt("itemId", idItem);

                HistoryDetails historySessionDetails = new HistoryDetails();
                // The host activity must be an AppCompatActivity for the cast below. The
                // transaction replaces whatever sits in content_frame and is added to the back
                // stack, so Back returns to the screen beneath.
                historySessionDetails.setArguments(bundle);
                ((AppCompatActivity) getActivity())
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, historySessionDetails)
                        .addToBackStack("historyDetails")
                        .commit();
                // The dialog is closed after the transaction is committed, so it does not stay
                // over the details screen.
                dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


}
