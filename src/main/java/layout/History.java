/*
 * Fragment that lists finished workouts stored in the history table. onCreateView reads the rows
 * into items and converts each stored date to milliseconds. Rows that held formatted text are then
 * written back as milliseconds, and every item gets a display string. The order matters because
 * each step reads a field set by the one before. Tapping an item opens HistoryDetails for it. The
 * delete button empties the table after confirmation and sets a static flag that other classes can
 * read.
 */
package layout;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterHistory;
import layout.MenuPackage.ListAdaptersPackage.ListAdapterHistory;

public class History extends Fragment {

    /**
     * Shared by all instances; set to true only after a delete-all, and nothing in this class sets
     * it back to false.
     */
    private static boolean dataWasDeleted = false;

    DatabaseHelper dataBaseHelper;
    private static final String TAG = "ListDataActivity";

    ListAdapterHistory listAdapterHistory;
    Button buttonDeleteAll;

    /**
     * Kept across onCreateView calls so the layout is inflated once per fragment instance and
     * reused after returning from the back stack.
     */
    View myView;

    ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerViewInHistory;
    /**
     * level is overwritten by populateListView with each row's level, so it ends up holding the
     * last row's value, and again on each tap.
     */
    public String  nameOfWorkout, level;
    ArrayList<Long> timesInLongArray = new ArrayList<>();

    TextView totalTime;

    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getString(R.string.history));

        // A reused view still holds the background set the first time, so it is only set here.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_history, container, false);
            myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        }

        // Runs on every onCreateView, so a new interstitial is created and loaded each time the
        // list is shown.
        initializeAdMob();

        totalTime = myView.findViewById(R.id.textViewTotalTime);
        buttonDeleteAll = myView.findViewById(R.id.buttonDeleteAll);
        dataBaseHelper = new DatabaseHelper(getActivity());

        RecyclerView recyclerView = myView.findViewById(R.id.listRVHistory);
        // The reused view keeps its line from the first time
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL)); //Add line between elements

        //Creates elements into adapter
        populateListView();
        // Each call depends on the previous one: timeInNumber and the update flag must be set
        // before the database write and the display formatting.
        changeDateToIntRepresentation();
        updateDatesInDbIfNeeded();
        convertTimesInIntToStringRepresentation();

        // The adapter and this fragment share the same list object, which the click handler below
        // indexes into.
        listAdapterHistory = new ListAdapterHistory(listOfTrainingOnRecyclerViewInHistory);

        recyclerView.setAdapter(listAdapterHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        buttonDeleteAll(recyclerView);

        listAdapterHistory.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //add Interstitial Ad:
                Tools.showInterstitialAd(mInterstitialAd);

                // The tapped position is mirrored: with 5 items, position 0 reads list index 5 - 0
                // - 1 = 4, the last row read from the cursor.
                level = listOfTrainingOnRecyclerViewInHistory.get(listAdapterHistory.getItemCount() - position - 1).getLevel();
                nameOfWorkout = listOfTrainingOnRecyclerViewInHistory.get(listAdapterHistory.getItemCount() - position - 1).getNameOfWorkout();
                String totalTimeOfWorkout = listOfTrainingOnRecyclerViewInHistory.get(listAdapterHistory.getItemCount() - position - 1).getTotalTime();
                int idOfItem = listOfTrainingOnRecyclerViewInHistory.get(listAdapterHistory.getItemCount() - position - 1).getId();

                // These keys and values form the whole input handed to HistoryDetails for the
                // chosen record.
                Bundle args = new Bundle();
                args.putString("nameOfWorkoutForGifs", nameOfWorkout);
                args.putString("totalTimeOfWorkout", totalTimeOfWorkout);
                args.putString("level", level);
                args.putInt("itemId", idOfItem);

                Fragment history = new HistoryDetails();
                history.setArguments(args);

                // Added to the back stack so Back returns to this list, where the cached myView is
                // reused.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, history)
                        .addToBackStack("historyDetails")
                        .commit();
            }

            // Long presses are accepted but do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        return myView;

    }

    /**
     * The interstitial loads here so it can be shown when an item is tapped.
     */
    public void initializeAdMob() {
        MobileAds.initialize(getContext(), Data.ADMOB_APP_ID);
        this.mInterstitialAd = new InterstitialAd(getContext());
        this.mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL_HISTORY);
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isDataWasDeleted() {
        return dataWasDeleted;
    }

    public static void setDataWasDeleted(boolean dataWasDeleted) {
        History.dataWasDeleted = dataWasDeleted;
    }

    /**
     * Expects the history table's columns as 0 id, 1 workout name, 2 total time, 3 stored date and
     * 7 level; the list is rebuilt from scratch on each call.
     */
    private void populateListView() {
        Log.d(TAG, "populateListView: Displaying data in the ListView.");

        //get data
        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTABLE_NAME_HISTORY());

        listOfTrainingOnRecyclerViewInHistory = new ArrayList<>();
        while (data.moveToNext()) {
            //getText i-typ of the collum in table
            ItemsOnAdapterHistory item = new ItemsOnAdapterHistory();
            item.setNameOfWorkout(data.getString(1));
            item.setTotalTime(data.getString(2));
            item.setTimeFromDb(data.getString(3));
            item.setId(data.getInt(0));
            item.setLevel(data.getString(7));
            level = data.getString(7);
            listOfTrainingOnRecyclerViewInHistory.add(item);
        }
        data.close();
    }

    /**
     * The dialog opens only when the list has items; with an empty history the button does
     * nothing.
     */
    public void buttonDeleteAll(final RecyclerView recyclerView) {
        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listOfTrainingOnRecyclerViewInHistory.isEmpty()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), Data.themeResId);
                    builder.setTitle(getString(R.string.deleting_title));
                    builder.setMessage(getString(R.string.btn_history_popup));
                    builder.setIcon(R.drawable.delete_icon);
                    builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //vymazat vsetko co je v ListView, aj database
                            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                            // No WHERE clause, so every history row is removed.
                            String query = "DELETE FROM " + DatabaseHelper.getTABLE_NAME_HISTORY();
                            db.execSQL(query);
                            db.close();
                            // A fresh empty list and adapter replace the old ones so the view
                            // shows nothing without reloading from the database.
                            listOfTrainingOnRecyclerViewInHistory = new ArrayList<>();
                            listAdapterHistory = new ListAdapterHistory(listOfTrainingOnRecyclerViewInHistory); //toto by teraz malo vymaze moje zbynajuce veci v ListView
                            recyclerView.setAdapter(listAdapterHistory);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);

                            dialog.cancel();

                            // Raised after the rows are gone so other screens reading
                            // isDataWasDeleted can react.
                            setDataWasDeleted(true);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    android.support.v7.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Each stored date is tried first as a plain millisecond number, then as formatted text. Text
     * that parses marks the item for a database update, and anything unreadable keeps -1.
     */
    public void changeDateToIntRepresentation() {
        for (ItemsOnAdapterHistory itemsOnAdapterHistory : listOfTrainingOnRecyclerViewInHistory) {
            long dateInInt = -1;
            String dateFromDb = itemsOnAdapterHistory.getTimeFromDb();
            try {
                dateInInt = Long.parseLong(dateFromDb);
            } catch (NumberFormatException e) {
            }

            // stored as formatted text: convert it to a timestamp
            if (dateInInt == -1) {
                try {
                    dateInInt = convertStringToDateInInt(dateFromDb);
                    itemsOnAdapterHistory.setShouldUpdateTimeInDb(true);
                } catch (NumberFormatException e) {
                    dateInInt = -1;
                }
            }

            // A value of -1 later formats as one millisecond before the 1970 epoch, shown in local
            // time.
            itemsOnAdapterHistory.setTimeInNumber(dateInInt);
        }
    }

    /**
     * Reads text in the pattern weekday, day, month, year, then 24-hour time. It tries
     * default-locale names first, then US names, then each available locale, stopping at the first
     * that parses.
     */
    public long convertStringToDateInInt(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm", Locale.getDefault());
        Date dateOfString = null;
        try {
            dateOfString = formatter.parse(date);
        } catch (ParseException e) {
        }
        // not in the default locale: trying with en_US
        if (dateOfString == null) {
            // Only the weekday and month names change; the pattern itself and the default time
            // zone stay the same.
            formatter.setDateFormatSymbols(DateFormatSymbols.getInstance(Locale.US));
            try {
                dateOfString = formatter.parse(date);
            } catch (ParseException e) {
            }
        }
        if (dateOfString == null) {    // not en_US: trying with all availables locales
            for (Locale locale : Locale.getAvailableLocales()) {
                formatter.setDateFormatSymbols(DateFormatSymbols.getInstance(locale));
                try {
                    dateOfString = formatter.parse(date);
                } catch (ParseException e) {
                    // Every failed locale prints a stack trace, which can be many lines for one
                    // unreadable date.
                    e.printStackTrace();
                }
                if (dateOfString != null) {
                    break;
                }
            }
        }

        // No locale reads it: the caller's NumberFormatException path keeps the stored text.
        if (dateOfString == null) {
            throw new NumberFormatException("Unparseable date: " + date);
        }
        // The result is the parsed moment in milliseconds, read in the device's default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateOfString);

        return cal != null ? cal.getTimeInMillis() : 17770L;
    }

    /**
     * Writes the milliseconds as text for flagged rows only, so on the next load Long.parseLong
     * succeeds and the locale search is skipped.
     */
    public void updateDatesInDbIfNeeded() {
        if (listOfTrainingOnRecyclerViewInHistory != null && listOfTrainingOnRecyclerViewInHistory.size() != 0) {
            for (ItemsOnAdapterHistory itemsOnAdapterHistory : listOfTrainingOnRecyclerViewInHistory) {
                if (itemsOnAdapterHistory.isShouldUpdateTimeInDb()) {
                    dataBaseHelper.updateDateInHistory(DatabaseHelper.getTABLE_NAME_HISTORY(), itemsOnAdapterHistory.getId(), String.valueOf(itemsOnAdapterHistory.getTimeInNumber()));
                }
            }
        }
    }

    public void convertTimesInIntToStringRepresentation() {
        // No locale is passed, so display text uses the default locale's day and month names.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        for (ItemsOnAdapterHistory itemsOnAdapterHistory : listOfTrainingOnRecyclerViewInHistory) {
            itemsOnAdapterHistory.setTimeInString(formatter.format(new Date(itemsOnAdapterHistory.getTimeInNumber())));
        }
    }
}
