/*
 * Lists the exercises of one body part at one level, shows each one's stored best time, and lets
 * the user copy a training into their own trainings or reset its best time. onCreateView reads the
 * level and window title, builds the adapter, asks Data to select entries for that level and body
 * part, and then looks up best times in the database. A tap forms the key "level-title-exercise"
 * into the training map and opens Training with that entry's series count. The context menu either
 * gathers every existing training name, asks for a new unique name and stores the selected default
 * training as JSON lists, or deletes the best-time row and rebuilds the adapter.
 */
package layout.MenuPackage.PlanPackage;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.Map;

import layout.ClickListener;
import layout.CustomDialog;
import layout.Data;
import layout.DefaultTraining;
import layout.MenuPackage.ListAdaptersPackage.ListAdapterTypeOfPartOfBody;
import layout.Tools;
import layout.Training;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeOfPartOfBody extends Fragment {

    /**
     * Both values come from the fragment arguments and stay null if none were passed; together
     * with the exercise title they form the lookup key into the training map.
     */
    public String level, titleOfWindow;
    ListAdapterTypeOfPartOfBody listAdapterTypeOfPartOfBody;
    RecyclerView recyclerView;
    /**
     * These three lists are filled only in the copy dialog's OK handler and are written to the
     * database as JSON strings.
     */
    ArrayList<String> listOfExercises;
    ArrayList<String> listOfAmountsForWorkoutsForDb;
    ArrayList<String> listOfAdditionalLoadForDb;
    /**
     * Settings for a copied training; they start as Tools' empty string and are overwritten only
     * when a copy is confirmed.
     */
    String breakBetweenExercises = Tools.getEmptyString(),
            restBetweenSeries = Tools.getEmptyString(),
            cycles = Tools.getEmptyString(),
            nameOfSelectedTraining = Tools.getEmptyString();
    /**
     * Set by addDefaultTrainings when a default training matches nameOfSelectedTraining and level,
     * and read by the copy dialog.
     */
    DefaultTraining selectedTraining;
    DatabaseHelper dataBaseHelper;
    /**
     * Rebuilt by fillTrainingsArray before each copy dialog; canCreateNewWorkout checks new names
     * against it.
     */
    public static ArrayList<String> nameOfTrainingArray;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Принимаем данные из другого фрагмента
        Bundle arguments = getArguments();
        if (arguments != null) {
            titleOfWindow = arguments.getString("titleOfWindow");
            level = arguments.getString("level");
        }
        getActivity().setTitle(titleOfWindow);
        //выбираем лаяут
        View view = inflater.inflate(R.layout.f_easytypeofpartofbody, container, false);
        view.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        //инициализируем список и класс бд
        recyclerView = view.findViewById(R.id.listRVEasyTypeOfPartOfBody);
        // The helper has to exist before setBestTimeForWorkouts and the context menu actions, all
        // of which query it.
        dataBaseHelper = new DatabaseHelper(getActivity());
        //инициализируем адаптер
        setRvAdapter();
        //Получаем данные через класс "Data" и выбираем по параметрам.
        Map<String, DefaultTraining> mapOfTrainingAndExercises = Data.getMapOfTrainingsAndExercises(getContext());
        // Runs before setBestTimeForWorkouts and the click handler, both of which read the static
        // ListAdapterTypeOfPartOfBody.title.
        new Data().chooseDataForListAdapterTraining(mapOfTrainingAndExercises, level, titleOfWindow);

        //проверяем , были ли сохранены лучшие тренировки и в случае чего отображаем их.
        setBestTimeForWorkouts();
        //что делать при нажатии на объект каждого списка
        listAdapterTypeOfPartOfBody.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                Training training = new Training();
                //передаем кол-во подходов выбранной тренировки в следующий фрагмент
                //передаем в следующий фрагмент нужные данные

                String exerciseTitle = ListAdapterTypeOfPartOfBody.title.get(position);
                // For level L, window T and exercise E the key is "L-T-E"; the same map that
                // filled the list is captured here, and a key not in it makes get return null.
                String textForKey = level + "-" + titleOfWindow + "-" + exerciseTitle;

                bundle.putString("numberOfSeries", mapOfTrainingAndExercises.get(textForKey).getNumberOfSeries());
                bundle.putString("titleOfWindow", exerciseTitle);
                bundle.putString("nameOfPartOfBody", titleOfWindow);
                bundle.putString("level", level);
                training.setArguments(bundle);

                getFragmentManager().beginTransaction().replace(R.id.content_frame, training).addToBackStack("tag").commit();

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        return view;
    }

    /**
     * Records every default training's title, and picks as selectedTraining the one whose title
     * equals nameOfSelectedTraining and whose level equals level. If several match, the last one
     * wins; if none match, selectedTraining keeps its earlier value.
     */
    public void addDefaultTrainings() {
        Map<String, DefaultTraining> mapOfTrainingsAndExercises = Data.getMapOfTrainingsAndExercises(getContext());
        for (int i = 0; i < mapOfTrainingsAndExercises.size(); i++) {
            nameOfTrainingArray.add(mapOfTrainingsAndExercises.values().toArray(new DefaultTraining[0])[i].getTitleOfTraining());
            if (nameOfSelectedTraining.equals(mapOfTrainingsAndExercises.values().toArray(new DefaultTraining[0])[i].getTitleOfTraining())
                    && (mapOfTrainingsAndExercises.values().toArray(new DefaultTraining[0])[i].getLevel().equals(level))) {
                selectedTraining = mapOfTrainingsAndExercises.values().toArray(new DefaultTraining[0])[i];
            }
        }
    }

    /**
     * Adds column 1 of each row of the custom exercise table as a name, then closes the cursor
     * after the loop.
     */
    public void addCustomTrainings() {
        //добавим к этому массиву названия всех тренировок из таблицы пользовательских тренировок

        Cursor cursorCustomTrainings = dataBaseHelper.getData(DatabaseHelper.getTABLE_NAME_EXERCISES());

        while (cursorCustomTrainings.moveToNext()) {
            nameOfTrainingArray.add(cursorCustomTrainings.getString(1));
        }
        cursorCustomTrainings.close();
    }

    /**
     * Default names come first, then custom ones; a new list per call keeps names from an earlier
     * copy from piling up.
     */
    private void fillTrainingsArray() {
        nameOfTrainingArray = new ArrayList<>();
        addDefaultTrainings();
        addCustomTrainings();
    }

    /**
     * ArrayList.contains compares with equals, so the check is exact and case-sensitive: "Abs" and
     * "abs" count as different names.
     */
    public boolean canCreateNewWorkout(String nameOfTraining) {
        return !nameOfTrainingArray.contains(nameOfTraining);
    }

    /**
     * Returns the helper's insert result, which the copy dialog uses to choose the success or
     * failure snackbar.
     */
    public boolean AddData(String nameOfTraining, String breakBetweenExercises, String restBetweenSeries, String cycles, String listOfWorkouts,
                           String listOfAmounts, String listOfLoads) {
        return dataBaseHelper.addCustomExercise(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfTraining,
                breakBetweenExercises, restBetweenSeries, cycles, listOfWorkouts, listOfAmounts, listOfLoads);
    }

    /**
     * Wraps the list as a JSON array under Data.jsonListOfWorkoutsOrRepeats, e.g. ["a","b"]
     * becomes {key:["a","b"]}. A JSONException is printed and the object is returned as far as it
     * was filled; this method serializes both the exercise names and the amounts.
     */
    public String getListOfWorkoutsOrRepeats(ArrayList<String> listOfWorkouts) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(Data.jsonListOfWorkoutsOrRepeats, new JSONArray(listOfWorkouts));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * Same shape as getListOfWorkoutsOrRepeats, but under the key Data.jsonListOfAdditionalLoad.
     */
    public String getListOfAdditionalLoad(ArrayList<String> listOfAdditionalLoad) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(Data.jsonListOfAdditionalLoad, new JSONArray(listOfAdditionalLoad));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * Creates a new adapter each time; resetBestTimeForSelectedTraining calls this to redraw the
     * list after clearing a time.
     */
    public void setRvAdapter() {
        //инициализируем адаптер
        listAdapterTypeOfPartOfBody = new ListAdapterTypeOfPartOfBody(getActivity());
        //делаем адаптер адаптером RecyclerView
        recyclerView.setAdapter(listAdapterTypeOfPartOfBody);
        //выбираем вид списка
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds one string per title, in list order: column 2 of the stored row when one exists, else
     * the R.string.time text. For titles [A, B] with a row only for B, the result is [time text,
     * B's stored time], and it is stored in the static array the adapter reads.
     */
    public void setBestTimeForWorkouts() {
        int position = 0;
        String[] temporaryListForTitlesAndTime = new String[ListAdapterTypeOfPartOfBody.title.size()];
        for (String exerciseTitle : ListAdapterTypeOfPartOfBody.title) {
            Cursor cursorWithBesttimeForExercise = dataBaseHelper.getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), exerciseTitle);
            if (cursorWithBesttimeForExercise.getCount() == 0) {//если данных в базе данных для этой тренировки не нашлось
                temporaryListForTitlesAndTime[position] = getString(R.string.time);
            } else {
                // When the count is above zero but moveToFirst fails, the cursor is closed and the
                // title skipped without advancing position.
                if (!cursorWithBesttimeForExercise.moveToFirst()) {
                    cursorWithBesttimeForExercise.close();
                    continue;
                }
                //если данные нашлись
                temporaryListForTitlesAndTime[position] = cursorWithBesttimeForExercise.getString(2);
            }
            cursorWithBesttimeForExercise.close();
            position++;
        }
        ListAdapterTypeOfPartOfBody.bestTimeForWorkout = temporaryListForTitlesAndTime;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ListAdapterTypeOfPartOfBody adapter = (ListAdapterTypeOfPartOfBody) recyclerView.getAdapter();
        // The adapter's getPosition supplies the row the context menu was opened on.
        int position = adapter.getPosition();

        // The two menu actions are told apart by comparing the item's title text with string
        // resources.
        if (item.getTitle().equals(getString(R.string.context_menu_copy_training))) {
            nameOfSelectedTraining = ListAdapterTypeOfPartOfBody.title.get(position);

            // All names are gathered before the dialog opens, so the duplicate check covers both
            // default and custom trainings.
            fillTrainingsArray();
            //показываем диалог для ввода нового названия
            createDialogChangeNameOfTraining();
        } else if (item.getTitle().equals(getString(R.string.context_menu_reset_best_time))) {

            resetBestTimeForSelectedTraining(position);
        }


        return super.onContextItemSelected(item);
    }

    public void createDialogChangeNameOfTraining() {
        final Context context = getContext();

        final EditText input = new EditText(getContext());
        input.setTextColor(Data.color);
        // mutate gives this EditText its own background drawable, so the color filter does not
        // tint other views that share it.
        input.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);


        AlertDialog.Builder builder = new AlertDialog.Builder(context, Data.themeResId);

        if (input.getParent() != null)
            ((ViewGroup) input.getParent()).removeView(input);
        // The length filter stops input at 30 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        builder.setTitle(context.getString(R.string.myteningplans_new_workout_title));
        builder.setMessage(getString(R.string.copy_training_message));
        builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.edit_name_icon_black), Data.color));

        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String nameOfTraining = input.getText().toString();
                // Checks run in order: empty, already used, illegal characters; the first failure
                // shows an error and nothing is saved.
                if (nameOfTraining.isEmpty()) {
                    CustomDialog.showError(context.getString(R.string.error_name_of_training_is_empty), context);
                } else if (!canCreateNewWorkout(nameOfTraining)) {
                    CustomDialog.showError(context.getString(R.string.error_name_already_created), context);
                } else if (Tools.isStringContainsIllegalCharacters(nameOfTraining)){
                    CustomDialog.showError(getString(R.string.error_name_of_training), getContext());
                } else {
                    // A copied training always gets break "30" and rest "180", while cycles comes
                    // from the selected training's series count.
                    breakBetweenExercises = "30";
                    restBetweenSeries = "180";
                    cycles = selectedTraining.getNumberOfSeries();
                    listOfExercises = Data.convertNameOfExerciseFromIntToString(selectedTraining.getExercises(), getContext());
                    listOfAmountsForWorkoutsForDb = selectedTraining.getAmountForExercises();
                    // Must follow the assignment of listOfAmountsForWorkoutsForDb, whose size sets
                    // how many loads are created.
                    addAdditionalLoad();
                    String listOfWorkoutsInJsonFormat = getListOfWorkoutsOrRepeats(listOfExercises);
                    String listOfAmountsInJsonFormat = getListOfWorkoutsOrRepeats(listOfAmountsForWorkoutsForDb);
                    String listOfAdditionalLoadInJsonFormat = getListOfAdditionalLoad(listOfAdditionalLoadForDb);
                    boolean isInsertNewWorkoutFinished = AddData(nameOfTraining, breakBetweenExercises, restBetweenSeries,
                            cycles, listOfWorkoutsInJsonFormat, listOfAmountsInJsonFormat, listOfAdditionalLoadInJsonFormat);
                    if (isInsertNewWorkoutFinished) {
                        Snackbar.make(getView(), getString(R.string.trainingCopiedSuccessfully), Snackbar.LENGTH_LONG).setDuration(3000).show();
                    } else {
                        Snackbar.make(getView(), getString(R.string.trainingCopiedFailed), Snackbar.LENGTH_LONG).setDuration(3000).show();
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Adds one Data.defaultAdditionalLoad per amount, e.g. 4 amounts give 4 default loads, so the
     * stored amount and load lists have the same length.
     */
    private void addAdditionalLoad() {
        listOfAdditionalLoadForDb = new ArrayList<>();
        for (int i = 0; i < listOfAmountsForWorkoutsForDb.size(); i++) {
            listOfAdditionalLoadForDb.add(Data.defaultAdditionalLoad);
        }
    }

    /**
     * Deletes the first best-time row for the exercise by its column-0 id, blanks the cached value
     * at that position and rebuilds the adapter. When no row exists, nothing changes except
     * closing the cursor.
     */
    public void resetBestTimeForSelectedTraining(int position) {
        String exercise = ListAdapterTypeOfPartOfBody.title.get(position);
        //получаем содержимое таблицы лучших времён тренировок
        Cursor cursorWithBesttimeForExercise = dataBaseHelper.getDataFromTable(DatabaseHelper.getTableNameBesttimesforworkouts(), exercise);
        if (cursorWithBesttimeForExercise.getCount() != 0) {//если такая тренировка есть и мы нашли лучшее время тренировки
            if (cursorWithBesttimeForExercise.moveToFirst()) {//если вообще удалось начать заполнение

                int idOfBestTime = cursorWithBesttimeForExercise.getInt(0);//получаем значение id поля лучшего результата

                //удаляем его
                dataBaseHelper.deleteItemFromDb(DatabaseHelper.getTableNameBesttimesforworkouts(), idOfBestTime, exercise);

                //удаляем из массива лучший результат нашей тренировки
                ListAdapterTypeOfPartOfBody.bestTimeForWorkout[position] = "";

                // The rebuilt adapter reads the static array that was just blanked, so the cleared
                // time disappears without querying the database again.
                setRvAdapter();

            }
        }
        cursorWithBesttimeForExercise.close();
    }
}
