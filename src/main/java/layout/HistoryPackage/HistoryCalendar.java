/*
 * Shows saved workout history as markers on a calendar and opens a dialog listing the workouts of
 * a tapped day. loadData rebuilds everything in a fixed order: it sets the calendar to today,
 * reads the history rows into listOfTrainingFromDb, turns each row's stored millisecond time into
 * a Calendar in listOfCalendars at the same index, and marks each of those days. A day tap matches
 * listOfCalendars by day, month and year, then copies the rows at the matching indexes into
 * listOfTrainingOnRecyclerView for the dialog. The view reloads when it becomes visible after
 * another screen flags a deletion.
 */
package layout.HistoryPackage;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import layout.Data;
import layout.DialogForCalendar;
import layout.History;
import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterHistory;

public class HistoryCalendar extends Fragment {

    View myView;
    CalendarView calendarView;
    List<EventDay> events;
    DatabaseHelper dataBaseHelper;
    ArrayList<ItemsOnAdapterHistory> listOfTrainingFromDb;
    ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerView;
    ArrayList<Calendar> listOfCalendars;
    /**
     * This field is static, so it is shared by all instances and replaced on each load; it holds
     * the row ids in cursor order.
     */
    public static ArrayList<Integer> idsForTrainings;
    Calendar calendar;
    public static String level;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.f_history_calendar, container, false);
        myView.setBackground(this.getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        calendarView = myView.findViewById(R.id.calendarView);
        dataBaseHelper = new DatabaseHelper(getActivity());
        listOfTrainingFromDb = new ArrayList<>();
        listOfTrainingOnRecyclerView = new ArrayList<>();

        // Must come after calendarView and dataBaseHelper are assigned, because loadData uses
        // both.
        loadData();

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {

                Calendar clickedDayCalendar = eventDay.getCalendar();

                getDataForRecyclerView(clickedDayCalendar);

                // Days without workouts open no dialog.
                if (listOfTrainingOnRecyclerView.size() != 0) {

                    DialogForCalendar dialogForCalendar = new DialogForCalendar();

                    Bundle args = new Bundle();
                    args.putSerializable("selectedItems", listOfTrainingOnRecyclerView);
                    dialogForCalendar.setArguments(args);
                    // Shown through the activity's framework fragment manager under the tag
                    // "List".
                    dialogForCalendar.show(getActivity().getFragmentManager(), "List");
                }
            }
        });

        return myView;
    }

    public void loadData() {
        setCurrentDateInCalendar();
        getDataFromDb();
        // Must run after getDataFromDb. It fills listOfCalendars index for index with
        // listOfTrainingFromDb, and getDataForRecyclerView and addEvents rely on that pairing.
        convertStringToCalendars();
        // A fresh list on each load, so markers for deleted rows disappear when setEvents receives
        // it.
        events = new ArrayList<>();
        addEvents();
        calendarView.setEvents(events);
    }

    public void getDataForRecyclerView(Calendar clickedDay) {
        int clickedDayOfMonth;
        int clickedMonth;
        int clickedYear;

        // Cleared first so a tap shows only that day's workouts, not those left over from the
        // previous tap.
        listOfTrainingOnRecyclerView.clear();
        for (int i = 0; i < listOfCalendars.size(); i++) {
            int dayOnItem = listOfCalendars.get(i)
                    .get(Calendar.DAY_OF_MONTH);
            int monthOnItem = listOfCalendars.get(i).get(Calendar.MONTH);
            int yearOnItem = listOfCalendars.get(i).get(Calendar.YEAR);

            clickedDayOfMonth = clickedDay.get(Calendar.DAY_OF_MONTH);
            clickedMonth = clickedDay.get(Calendar.MONTH);
            clickedYear = clickedDay.get(Calendar.YEAR);

            // Matches on the calendar date alone and ignores the time, so entries at 09:00 and
            // 18:30 on the same day both land in the dialog.
            if (dayOnItem == clickedDayOfMonth && monthOnItem == clickedMonth && yearOnItem == clickedYear) {
                listOfTrainingOnRecyclerView.add(listOfTrainingFromDb.get(i));
            }
        }
    }

    public void addEvents() {
        for (int i = 0; i < listOfCalendars.size(); i++) {
            addEventToCalendar(listOfCalendars.get(i));
        }
    }

    public void addEventToCalendar(Calendar day) {
        // Every entry gets the same icon, and two workouts on one day add two EventDay objects for
        // that date.
        events.add(new EventDay(day, R.drawable.calendar_icon));
    }

    public void setCurrentDateInCalendar() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Sets the same date back; the time of day from getInstance is kept.
        calendar.set(year, month, day);
        try {
            calendarView.setDate(calendar);
        } catch (OutOfDateRangeException e) {
            // A date outside the calendar's range is only logged, and loading continues.
            e.printStackTrace();
        }
    }

    public void convertStringToCalendars() {

        listOfCalendars = new ArrayList<>();
        long dateMilliseconds;
        // Renders the weekday, the day, the month name, a four-digit year and a 24-hour time in
        // the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        String dateString;

        for (ItemsOnAdapterHistory item : listOfTrainingFromDb) {
            try {

                dateMilliseconds = Long.parseLong(item.getTimeFromDb());

            } catch (NumberFormatException e) {
                // An unparsable stored time falls back to 0, the epoch, so the row still gets a
                // Calendar and the indexes stay aligned.
                dateMilliseconds = 0;
            }
            Date date = new Date(dateMilliseconds);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            listOfCalendars.add(calendar);
            dateString = sdf.format(new Date(dateMilliseconds));
            // Stores the readable text on the item itself.
            item.setTimeInString(dateString);
        }
    }


    private void getDataFromDb() {
        listOfTrainingFromDb.clear();

        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTABLE_NAME_HISTORY());

        String nameOfWorkout;
        String totalTime;
        String timeForScheduler;
        idsForTrainings = new ArrayList<>();
        while (data.moveToNext()) {
            // Column 0 is the row id, columns 1 to 3 hold the name, total time and stored time,
            // and column 7 holds the level.
            idsForTrainings.add(data.getInt(0));
            ItemsOnAdapterHistory historyItem = new ItemsOnAdapterHistory();

            nameOfWorkout = data.getString(1);
            totalTime = data.getString(2);
            timeForScheduler = data.getString(3);

            historyItem.setNameOfWorkout(nameOfWorkout);
            historyItem.setTotalTime(totalTime);
            historyItem.setTimeFromDb(timeForScheduler);
            historyItem.setId(data.getInt(0));
            historyItem.setLevel(data.getString(7));

            listOfTrainingFromDb.add(historyItem);
        }
        // Closed after reading so the cursor is released.
        data.close();
    }

    /**
     * Called by the system whenever the fragment's visibility to the user changes.
     * Reloads the calendar if history data was deleted.
     *
     * @param isVisibleToUser: boolean
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only after a deletion has been flagged, then clears the flag so the next time
        // the screen is shown it does not reload again. A page shown before its view exists
        // loads when the view is made.
        if (isVisibleToUser && getView() != null) {
            if (History.isDataWasDeleted()) {
                loadData();
                History.setDataWasDeleted(false);
            }
        }
    }


}
