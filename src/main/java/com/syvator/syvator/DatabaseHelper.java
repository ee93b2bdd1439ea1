/*
 * Stores a workout app's data in one SQLite database: training history, saved trainings, best
 * times, health and daily weight entries, custom exercises and map markers. The framework calls
 * onCreate for a new database and onUpgrade when DATABASE_VERSION rises. Both build the schema
 * only from what is still missing, so either can run on a database that already has some tables.
 * Callers pass the table name into each data method, and most methods fill their values only when
 * that name matches the table they expect. backup and importDB copy the raw database file and
 * report the outcome through Toast messages instead of throwing.
 */
package com.syvator.syvator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Keeps the Context from the constructor so backup and importDB can find the database file and
 * show Toasts. Every data method opens the database through getWritableDatabase. Query methods
 * hand back open cursors, and the caller has to close them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "workout_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older database is
     * opened.
     */
    private static final int DATABASE_VERSION = 15;

    /**
     * Table names are shared with callers through the static getters near the end of the class,
     * and callers pass them back as the tableName argument.
     */
    private static String TABLE_NAME_HISTORY = "history_table";
    private static String TABLE_NAME_EXERCISES = "exercises_table";
    private static String TABLE_NAME_BESTTIMESFORWORKOUTS = "bestTimesForWorkouts_table";
    private static String TABLE_NAME_HEALTH = "health_table";
    private static String TABLE_NAME_HEALTH_WEIGHT = "health_weight_table";
    private static String TABLE_NAME_CUSTOM_EXERCISES = "custom_exercises_table";
    private static String TABLE_NAME_GOOGLEMAP = "google_map_table";

    /**
     * Column names used in the CREATE TABLE, ALTER TABLE and ContentValues keys below; a change
     * here changes the schema and the lookup keys together.
     */
    private static final String ID = "ID";
    private static final String NAMEOFTRAINING = "nameOfTraining";
    private static final String BREAKBETWEENEXERCISES = "breakBetweenExercises";
    private static final String RESTBETWEENSERIES = "restBetweenSeries";
    private static final String CYCLES = "cycles";
    private static final String LISTOFWORKOUTS = "listOfWorkouts";
    private static final String LISTOFREPEATS = "listOfRepeats";
    private static final String ADDITIONALLOAD = "additionalLoad";
    private static final String TOTALTIME = "totalTime";
    private static final String TIME = "time";
    private static final String LISTOFTIMES = "listOfTimes";
    private static final String NUMBEROFSERIES = "numberOfSeries";
    private static final String NUMBEROFREPEATSANDTIMES = "numberOfRepeatsAndTimes";
    private static final String LEVEL = "level";
    private static final String IDFROMEXERCISESTABLE = "idFromExercisesTable";
    private static final String LISTOFTIMESPERCYCLE = "listOfTimesPerCycle";
    private static final String LISTOFALLTIMESANDREPEATSFORALLEXERCISES = "listOfAllTimesAndRepeatsForAllExercises";
    private static final String HEIGHTINCM = "heightInCm";
    private static final String WEIGHTISINKG = "weightIsInKg";
    private static final String HEIGHTISINCM = "heightIsInCm";
    private static final String WEIGHTINKG = "weightInKg";
    private static final String DAY = "day";
    private static final String NAMEOFEXERCISE = "nameOfExercise";
    private static final String DESCRIPTIONOFEXERCISE = "descriptionOfExercise";
    private static final String IMAGEPATH = "imagePath";
    private static final String TAGS = "tags";
    private static String TYPE_OF_EXERCISE = "type_of_exercise";
    private static String RECID_FOR_CUSTOM_EXERCISE = "recid_for_custom_exercise";
    private static final String TITLE = "title";
    private static final String SNIPPET = "snippet";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TAGKEY = "tag_key";


    /**
     * Used only by backup and importDB to resolve the database path, read string resources and
     * show Toasts.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Each table is created only when isTableExists finds no entry for it in sqlite_master. That
     * guard lets onUpgrade call this method again on an existing database without a "table already
     * exists" error. The tables created here already carry every column that onUpgrade would
     * otherwise add.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!isTableExists(TABLE_NAME_HISTORY, db)) {
            String createTable = "CREATE TABLE " + TABLE_NAME_HISTORY + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAMEOFTRAINING + " TEXT, " +
                    TOTALTIME + " TEXT, " +
                    TIME + " TEXT, " +
                    LISTOFTIMES + " TEXT, " +
                    NUMBEROFSERIES + " TEXT, " +
                    NUMBEROFREPEATSANDTIMES + " TEXT, " +
                    LEVEL + " TEXT, " +
                    LISTOFWORKOUTS + " TEXT, " +
                    IDFROMEXERCISESTABLE + " TEXT, " +
                    LISTOFTIMESPERCYCLE + " TEXT, " +
                    LISTOFALLTIMESANDREPEATSFORALLEXERCISES + " TEXT, " +
                    ADDITIONALLOAD + " TEXT);";

            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_EXERCISES, db)) {
            // The three rest and cycle columns are declared STRING. SQLite gives that type numeric
            // affinity, not text affinity.
            String createTable = "CREATE TABLE " + TABLE_NAME_EXERCISES + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAMEOFTRAINING + " TEXT, " +
                    BREAKBETWEENEXERCISES + " STRING, " +
                    RESTBETWEENSERIES + " STRING, " +
                    CYCLES + " STRING, " +
                    LISTOFWORKOUTS + " TEXT, " +
                    LISTOFREPEATS + " TEXT, " +
                    TIME + " TEXT, " +
                    ADDITIONALLOAD + " TEXT);";
            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_BESTTIMESFORWORKOUTS, db)) {
            String createTable = "CREATE TABLE " + TABLE_NAME_BESTTIMESFORWORKOUTS + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAMEOFTRAINING + " TEXT, " +
                    TIME + " TEXT);";
            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_HEALTH, db)) {
            String createTable = "CREATE TABLE " + TABLE_NAME_HEALTH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    HEIGHTINCM + " TEXT, " +
                    WEIGHTISINKG + " INTEGER, " +
                    HEIGHTISINCM + " INTEGER);";

            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_HEALTH_WEIGHT, db)) {
            String createTable = "CREATE TABLE " + TABLE_NAME_HEALTH_WEIGHT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    WEIGHTINKG + " TEXT, " +
                    DAY + " INTEGER);";
            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_CUSTOM_EXERCISES, db)) {
            String createTable = "CREATE TABLE " + TABLE_NAME_CUSTOM_EXERCISES + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAMEOFEXERCISE + " TEXT, " +
                    DESCRIPTIONOFEXERCISE + " TEXT, " +
                    IMAGEPATH + " TEXT, " +
                    TAGS + " TEXT, " +
                    TYPE_OF_EXERCISE + " TEXT, " +
                    RECID_FOR_CUSTOM_EXERCISE + " TEXT);";
            db.execSQL(createTable);
        }

        if (!isTableExists(TABLE_NAME_GOOGLEMAP, db)) {
            // Coordinates are stored as REAL. updateMarkerData and deleteMarkerData find rows by
            // these two values.
            String createTable = "CREATE TABLE " + TABLE_NAME_GOOGLEMAP + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    TITLE + " TEXT, " +
                    SNIPPET + " TEXT, " +
                    LATITUDE + " REAL, " +
                    LONGITUDE + " REAL, " +
                    TAGKEY + " TEXT);";

            db.execSQL(createTable);
        }

    }

    /**
     * The step ignores oldVersion and newVersion. Each step checks the live schema instead, so the
     * same code brings any older database up to date, and running it twice changes nothing.
     * Columns are added first for tables that already exist. ALTER TABLE ADD COLUMN fills existing
     * rows with NULL. onCreate then creates any table that is still absent, with its full column
     * list.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (isTableExists(TABLE_NAME_HISTORY, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_HISTORY, LISTOFALLTIMESANDREPEATSFORALLEXERCISES)) {
                // The column name is written out here, but it matches the
                // LISTOFALLTIMESANDREPEATSFORALLEXERCISES constant that existsColumnInTable
                // checked.
                db.execSQL("ALTER TABLE " + TABLE_NAME_HISTORY + " ADD COLUMN listOfAllTimesAndRepeatsForAllExercises TEXT");
            }
        }
        if (isTableExists(TABLE_NAME_CUSTOM_EXERCISES, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_CUSTOM_EXERCISES, TYPE_OF_EXERCISE)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_CUSTOM_EXERCISES + " ADD COLUMN " + TYPE_OF_EXERCISE + " TEXT");
            }
        }

        if (isTableExists(TABLE_NAME_CUSTOM_EXERCISES, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_CUSTOM_EXERCISES, RECID_FOR_CUSTOM_EXERCISE)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_CUSTOM_EXERCISES + " ADD COLUMN " + RECID_FOR_CUSTOM_EXERCISE + " TEXT");
            }
        }

        if (isTableExists(TABLE_NAME_EXERCISES, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_EXERCISES, ADDITIONALLOAD)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_EXERCISES + " ADD COLUMN " + ADDITIONALLOAD + " TEXT");
            }
        }

        if (isTableExists(TABLE_NAME_HISTORY, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_HISTORY, ADDITIONALLOAD)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_HISTORY + " ADD COLUMN " + ADDITIONALLOAD + " TEXT");
            }
        }

        if (isTableExists(TABLE_NAME_GOOGLEMAP, db)) {
            if (!existsColumnInTable(db, TABLE_NAME_GOOGLEMAP, TAGKEY)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME_GOOGLEMAP + " ADD COLUMN " + TAGKEY + " TEXT");
            }
        }


        // This must come after the column steps. A table created here already has all columns, and
        // the steps above only need to touch tables that predate this version.
        onCreate(db);
    }

    /**
     * Returns whether the table currently has the column. With LIMIT 0 the query returns no rows,
     * but the cursor still knows the column names. getColumnIndex gives -1 for a missing name. Any
     * exception, for example when the table does not exist, also yields false, and the finally
     * block closes the cursor on every path.
     */
    private boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnToCheck) {
        Cursor mCursor = null;
        try {
            mCursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (mCursor.getColumnIndex(columnToCheck) != -1) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        } finally {
            if (mCursor != null) mCursor.close();
        }
    }

    /**
     * Looks the name up in sqlite_master with a bound argument. Any row there means the table (or
     * an object with that tbl_name) exists. The cursor is closed before either return.
     */
    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Inserts one history row from twelve column values. The tableName argument picks the target
     * table, so the keys only fit a table with the history columns. Returns false when insert
     * reports -1, and SQLiteDatabase.insert returns -1 for a constraint or SQL error.
     */
    public boolean addDataToHistoryTable(String tableName, String nameOfTraining, String totalTime, String time, String listOfTimes,
                                         String numberOfSeries, String numberOfRepeatsAndTimes, String level, String listOfWorkouts, String idFromExercisesTable,
                                         String listOfTimesPerCycle, String listOfAllTimesAndRepeatsForAllExercises, String additionalLoadToExercises) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAMEOFTRAINING, nameOfTraining);
        contentValues.put(TOTALTIME, totalTime);
        contentValues.put(TIME, time);
        contentValues.put(LISTOFTIMES, listOfTimes);
        contentValues.put(NUMBEROFSERIES, numberOfSeries);
        contentValues.put(NUMBEROFREPEATSANDTIMES, numberOfRepeatsAndTimes);
        contentValues.put(LEVEL, level);
        contentValues.put(LISTOFWORKOUTS, listOfWorkouts);
        contentValues.put(IDFROMEXERCISESTABLE, idFromExercisesTable);
        contentValues.put(LISTOFTIMESPERCYCLE, listOfTimesPerCycle);
        contentValues.put(LISTOFALLTIMESANDREPEATSFORALLEXERCISES, listOfAllTimesAndRepeatsForAllExercises);
        contentValues.put(ADDITIONALLOAD, additionalLoadToExercises);

        Log.d(TAG, "addDataToHistoryTable: Adding " + nameOfTraining + " " + totalTime + " " + time + " to " + tableName);

        long result = db.insert(tableName, null, contentValues);


        return result != -1;
    }

    /**
     * Inserts a saved training, with its rest times, cycles, workout list, repeats and additional
     * load, into the table the caller names. The TIME column is left NULL. Returns false only when
     * insert yields -1.
     */
    public boolean addCustomExercise(String tableName, String nameOfTraining, String breakBetweenExercises, String restBetweenSeries,
                                     String cycles, String listOfWorkouts, String listOfRepeats, String additionalLoad) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAMEOFTRAINING, nameOfTraining);
        contentValues.put(BREAKBETWEENEXERCISES, breakBetweenExercises);
        contentValues.put(RESTBETWEENSERIES, restBetweenSeries);
        contentValues.put(CYCLES, cycles);
        contentValues.put(LISTOFWORKOUTS, listOfWorkouts);
        contentValues.put(LISTOFREPEATS, listOfRepeats);
        contentValues.put(ADDITIONALLOAD, additionalLoad);

        long result = db.insert(tableName, null, contentValues);

        return result != -1;
    }

    /**
     * Inserts a name and time pair. Duplicate names are not checked, so a second call for the same
     * training adds a second row. Use updateBestTime with the row ID to replace a time.
     */
    public boolean addBestTime(String tableName, String nameOfTraining, String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAMEOFTRAINING, nameOfTraining);
        contentValues.put(TIME, time);
        long result = db.insert(tableName, null, contentValues);

        return result != -1;
    }

    /**
     * Returns every row and column of the table. The cursor starts before the first row, and the
     * caller must move and close it.
     */
    public Cursor getData(String tableName) {
        String selectQuery = "SELECT * FROM " + tableName;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }

    /**
     * Returns all columns of the rows whose nameOfTraining equals the argument. The name is bound
     * as a parameter, so quotes in it need no escaping. An unknown name gives an empty cursor.
     */
    public Cursor getDataFromTable(String tableName, String nameOfTraining) {
        String query = "Select * from " + tableName + " where " + NAMEOFTRAINING + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery(query, new String[]{String.valueOf(nameOfTraining)});

        return data;
    }

    /**
     * Runs the same query as getDataFromTable and returns an open cursor the caller closes.
     */
    public Cursor getNameOfTrainingFromHistoryTable(String tableName, String nameOfTraining) {
        String query = "Select * from " + tableName + " where " + NAMEOFTRAINING + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery(query, new String[]{String.valueOf(nameOfTraining)});

        return data;
    }

    /**
     * Renames rows only where both the old name and idFromExercisesTable match. History rows of
     * the same name that came from another saved training keep their name. Only TABLE_NAME_HISTORY
     * fills the values. For any other name the update gets empty values, and SQLiteDatabase.update
     * rejects that with an IllegalArgumentException.
     */
    public void updateNameOfTrainingInHistoryTable(String tableName, String newName, String nameOfTraining, String idFromTableEquals) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        if (tableName.equals(TABLE_NAME_HISTORY)) {
            values.put(NAMEOFTRAINING, newName);
        }
        String selectQuery = "nameOfTraining = ? AND " + IDFROMEXERCISESTABLE + " = ?";
        db.update(tableName, values, selectQuery,
                new String[]{String.valueOf(nameOfTraining), String.valueOf(idFromTableEquals)});
    }

    /**
     * Returns a cursor over the ID column of rows with that name. It can hold several IDs when
     * names repeat. For a table name other than the history or exercises table, the query string
     * stays empty.
     */
    public Cursor getItemID(String tableName, String nameOfTraining) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "";
        String[] args = null;
        if (tableName.equals(TABLE_NAME_HISTORY)) {
            query = "SELECT " + ID + " FROM " + tableName + " WHERE " + NAMEOFTRAINING + " = ?";
            args = new String[]{String.valueOf(nameOfTraining)};
        } else if (tableName.equals(TABLE_NAME_EXERCISES)) {
            query = "SELECT " + ID + " FROM " + tableName + " WHERE " + NAMEOFTRAINING + " = ?";
            args = new String[]{String.valueOf(nameOfTraining)};
        }

        Cursor data = db.rawQuery(query, args);
        return data;
    }

    /**
     * The values array is read by position. The history branch uses only values[0]. The exercises
     * branch needs at least seven elements, in the order name, break, rest, cycles, workouts,
     * repeats and load. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void updateName(String tableName, String[] values, int id, String nameOfTraining) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "";
        ContentValues contentValues = new ContentValues();
        if (tableName.equals(TABLE_NAME_HISTORY)) {
            // The history row takes the new name, values[0], where it still carries the old one.
            query = "UPDATE " + tableName + " SET " + NAMEOFTRAINING + " = ? WHERE " +
                    ID + " = ? AND " + NAMEOFTRAINING + " = ?";
            db.execSQL(query, new Object[]{values[0], id, nameOfTraining});
            // Return early so the shared update below does not run with the empty ContentValues.
            return;
        } else if (tableName.equals(TABLE_NAME_EXERCISES)) {
            contentValues.put(NAMEOFTRAINING, values[0]);
            contentValues.put(BREAKBETWEENEXERCISES, values[1]);
            contentValues.put(RESTBETWEENSERIES, values[2]);
            contentValues.put(CYCLES, values[3]);
            contentValues.put(LISTOFWORKOUTS, values[4]);
            contentValues.put(LISTOFREPEATS, values[5]);
            contentValues.put(ADDITIONALLOAD, values[6]);
        }

        // Rewrites all seven training columns of the one exercises row whose ID matches. The TIME
        // column is not in the values and keeps its content.
        db.update(tableName, contentValues, "ID=" + id, null);
    }

    /**
     * Renames every exercises row carrying the old name, not just one ID. For any other table the
     * values stay empty, and update throws IllegalArgumentException.
     */
    public void updateNameOfCustomTraining(String tableName, String newName, String nameOfTraining) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (tableName.equals(TABLE_NAME_EXERCISES)) {
            values.put(NAMEOFTRAINING, newName);
        }

        String selectQuery = "nameOfTraining = ?";
        db.update(tableName, values, selectQuery, new String[]{String.valueOf(nameOfTraining)});
    }

    /**
     * Writes the name and time into the exercises row with this ID, using the TIME column that
     * table carries. Other table names leave the values empty.
     */
    public void updateBestTimeForCustomTrainings(String tableName, String nameOfWorkout, String time, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if (tableName.equals(TABLE_NAME_EXERCISES)){
            contentValues.put(NAMEOFTRAINING, nameOfWorkout);
            contentValues.put(TIME, time);
        }
        db.update(tableName, contentValues, "ID=" + id, null);
    }

    /**
     * Overwrites the name and time of one best-times row chosen by its ID. If no row has that ID,
     * nothing changes and no row is added.
     */
    public void updateBestTime(String tableName, String nameOfTraining, String time, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if (tableName.equals(TABLE_NAME_BESTTIMESFORWORKOUTS)) {
            contentValues.put(NAMEOFTRAINING, nameOfTraining);
            contentValues.put(TIME, time);
        }
        db.update(tableName, contentValues, "ID=" + id, null);
    }

    /**
     * Deletes only when both the ID and the name match, so a row renamed since the caller read it
     * stays. The id is written as a quoted literal, such as '5'. It still matches the integer ID
     * column because SQLite applies the column's integer affinity to the literal before comparing.
     */
    public void deleteItemFromDb(String tableName, int id, String nameOfTraining) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "DELETE FROM " + tableName + " WHERE " + ID + " = '" + id + "' AND " + NAMEOFTRAINING + " = ?";
        Log.d(TAG, "deleteName: query: " + query);
        Log.d(TAG, "deleteName: Deleting " + nameOfTraining + " from database.");

        db.execSQL(query, new Object[]{String.valueOf(nameOfTraining)});
    }

    /**
     * Inserts one health row: height as text, plus the two int arguments stored in the INTEGER
     * columns weightIsInKg and heightIsInCm. Returns false when insert gives -1.
     */
    public boolean addHealthDataToDb(String tableName, String heightInCm, int weightIsInKg, int heightIsInCm) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(HEIGHTINCM, heightInCm);
        contentValues.put(WEIGHTISINKG, weightIsInKg);
        contentValues.put(HEIGHTISINCM, heightIsInCm);

        long result = db.insert(tableName, null, contentValues);

        return result != -1;
    }

    /**
     * Replaces all three health columns of the row with this ID. For any table other than
     * TABLE_NAME_HEALTH the values are empty, and update throws IllegalArgumentException.
     */
    public void updateHealthData(String tableName, String height, int weight, int heightIsInCm, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if (tableName.equals(TABLE_NAME_HEALTH)){
            contentValues.put(HEIGHTINCM, height);
            contentValues.put(WEIGHTISINKG, weight);
            contentValues.put(HEIGHTISINCM, heightIsInCm);
        }
        db.update(tableName, contentValues, "ID=" + id, null);
    }

    /**
     * Stores one weight for a day number. It does not check for an existing entry for that day;
     * checkIfUserEnterWeightInGivenDay and updateWeight serve that case. With another table name,
     * the insert carries no values.
     */
    public boolean addDataToHealthWeightTable(String tableName, String weightInKg, int day) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if (tableName.equals(TABLE_NAME_HEALTH_WEIGHT)) {
            contentValues.put(WEIGHTINKG, weightInKg);
            contentValues.put(DAY, day);
        }

        long result = db.insert(tableName, null, contentValues);

        return result != -1;
    }

    /**
     * Returns the rows whose day equals the argument, so the caller can test getCount before
     * choosing between an insert and updateWeight. The quoted day, for example '12', matches the
     * INTEGER column through SQLite type affinity.
     */
    public Cursor checkIfUserEnterWeightInGivenDay(int day, String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery("Select * from " + tableName + " where " + DAY + " = '" + day + "'", null);

        return data;
    }

    /**
     * Produces the same result as getData: every row of the named table, as an open cursor.
     */
    public Cursor getAllRecordsFromTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery("Select * from " + tableName, null);

        return data;
    }

    /**
     * Sets the weight on every row with this day, not on a single ID. If several entries share a
     * day, all take the new value.
     */
    public void updateWeight(String tableName, String weightInKg, int day) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if (tableName.equals(TABLE_NAME_HEALTH_WEIGHT)){
            contentValues.put(WEIGHTINKG, weightInKg);
        }

        db.update(tableName, contentValues, DAY + " = '" + day + "'", null);
    }

    /**
     * Sets only the TIME column of the history row with this ID. Other columns stay unchanged, and
     * other table names leave the values empty.
     */
    public void updateDateInHistory(String tableName, int id, String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (tableName.equals(TABLE_NAME_HISTORY)){
            values.put(TIME, time);
        }

        db.update(tableName, values, "ID=" + id, null);
    }

    /**
     * Inserts a custom exercise, including its record id column, only when the table is
     * TABLE_NAME_CUSTOM_EXERCISES. For other names the insert has no values. The result is true
     * when insert returns a row ID rather than -1.
     */
    public boolean addNewExercise(String tableName, String nameOfExercise, String descriptionOfExercise, String imagePath, String tags,
                                  String typeOfExercise, String recidForCustomExercise) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

            if (tableName.equals(TABLE_NAME_CUSTOM_EXERCISES)) {
                values.put(NAMEOFEXERCISE, nameOfExercise);
                values.put(DESCRIPTIONOFEXERCISE, descriptionOfExercise);
                values.put(IMAGEPATH, imagePath);
                values.put(TAGS, tags);
                values.put(TYPE_OF_EXERCISE, typeOfExercise);
                values.put(RECID_FOR_CUSTOM_EXERCISE, recidForCustomExercise);

            }

             return db.insert(tableName, null, values) != -1;

    }

    /**
     * Updates five columns of the row with this ID. RECID_FOR_CUSTOM_EXERCISE is not among them
     * and keeps the value set at insert. Returns true when at least one row changed, so an unknown
     * ID gives false.
     */
    public boolean updateExercise(String tableName, int id, String nameOfExercise, String descriptionOfExercise,
                                  String imagePath, String tags, String typeOfExercise) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        if (tableName.equals(TABLE_NAME_CUSTOM_EXERCISES)) {
            values.put(NAMEOFEXERCISE, nameOfExercise);
            values.put(DESCRIPTIONOFEXERCISE, descriptionOfExercise);
            values.put(IMAGEPATH, imagePath);
            values.put(TAGS, tags);
            values.put(TYPE_OF_EXERCISE, typeOfExercise);

        }
            return db.update(tableName, values, "ID=" + id, null) > 0;

    }


    /**
     * These static getters expose table and column names so callers can build the tableName
     * arguments and read cursor columns by name.
     */
    public static String getNameOfTraining() {
        return NAMEOFTRAINING;
    }

    public static String getADDITIONALLOAD() {
        return ADDITIONALLOAD;
    }

    public static String getTABLE_NAME_HISTORY() {
        return TABLE_NAME_HISTORY;
    }

    public static String getTABLE_NAME_EXERCISES() {
        return TABLE_NAME_EXERCISES;
    }

    public static String getTableNameHealth() {
        return TABLE_NAME_HEALTH;
    }

    public static String getTableNameBesttimesforworkouts() {
        return TABLE_NAME_BESTTIMESFORWORKOUTS;
    }

    public static String getTableNameHealthWeight() {
        return TABLE_NAME_HEALTH_WEIGHT;
    }

    public static String getTableNameCustomExercises() {
        return TABLE_NAME_CUSTOM_EXERCISES;
    }

    public static String getBREAKBETWEENEXERCISES() {
        return BREAKBETWEENEXERCISES;
    }

    public static String getNAMEOFEXERCISE() {
        return NAMEOFEXERCISE;
    }

    public static String getRecidForCustomExercise() {
        return RECID_FOR_CUSTOM_EXERCISE;
    }

    public static String getTableNameGooglemap() {
        return TABLE_NAME_GOOGLEMAP;
    }

    public static String getLATITUDE() {
        return LATITUDE;
    }

    public static String getLONGITUDE() {
        return LONGITUDE;
    }

    /**
     * Copies the database file byte for byte to outFileName in 1 KB chunks. All failures,
     * including a path that cannot be written, end in the failure Toast instead of an exception,
     * so callers get no return value to check.
     */
    public void backup(String outFileName){
        //database path
        final String inFileName = this.context.getDatabasePath(DATABASE_NAME).toString();

        try {

            File dbFile = new File(inFileName);
            // If no database has been created yet, the method shows a message and stops before any
            // output file is opened.
            if (!dbFile.exists()) {
                Toast.makeText(context, context.getString(R.string.database_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            // FileOutputStream creates the target or truncates an existing one. Both streams close
            // on an error too.
            try (FileInputStream fis = new FileInputStream(dbFile);
                 OutputStream output = new FileOutputStream(outFileName)) {

                // Transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. For example, a 2500-byte
                // file is copied as writes of 1024, 1024 and 452 bytes.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                output.flush();
            }
            // The success Toast runs only after the try-with-resources block has closed both
            // streams without an exception.
            Toast.makeText(context, context.getString(R.string.backup_completed), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_to_create_backup), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Replaces the database file with the bytes of inFileName, using the same chunked copy as
     * backup. It reports the outcome through Toasts and never throws.
     */
    public void importDB(String inFileName) {

        final String outFileName = this.context.getDatabasePath(DATABASE_NAME).toString();

        try {

            File dbFile = new File(inFileName);
            // The input is opened before the output on purpose: FileOutputStream truncates the
            // database file, so a missing input throws here and leaves the current database
            // untouched. Open the database for writing; both streams close on an error too.
            try (FileInputStream fis = new FileInputStream(dbFile);
                 OutputStream output = new FileOutputStream(outFileName)) {

                // Transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                output.flush();
            }
            // Shown only when the whole copy finished and both streams closed without error.
            Toast.makeText(context, context.getString(R.string.import_completed), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_to_import_database), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

/**
 * Inserts one marker. Coordinates go in as doubles into the REAL columns, and tagKey is stored as
 * text. The method does not check for an existing marker at the same point, so duplicates are
 * possible.
 */
public boolean addMarkerToDb(String tableName, String title, String snippet, double latitude, double longitude,
                             String tagKey){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();

    values.put(TITLE, title);
    values.put(SNIPPET, snippet);
    values.put(LATITUDE, latitude);
    values.put(LONGITUDE, longitude);
    values.put(TAGKEY, tagKey);

    return db.insert(tableName,null, values) != -1;

}

/**
 * Finds the marker by its coordinates, not by ID, and overwrites all five columns, including the
 * coordinates themselves. Every row with exactly those two values is updated.
 */
public void updateMarkerData(String tableName, String title, String snippet, double latitude, double longitude,
                             String tagKey){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(TITLE, title);
    values.put(SNIPPET, snippet);
    values.put(LATITUDE, latitude);
    values.put(LONGITUDE, longitude);
    values.put(TAGKEY, tagKey);

    // Each double is written in its Java string form, so latitude 52.5 becomes '52.5'. SQLite
    // converts that literal to REAL before comparing, so a row matches only if its stored value
    // equals the double exactly.
    String where = "latitude = '" + latitude + "' and " + LONGITUDE + " = '" + longitude + "'";

    db.update(tableName, values, where, null);
}

/**
 * Deletes every row at exactly these coordinates, using the same quoted matching as
 * updateMarkerData. If no marker is stored there, nothing happens.
 */
public void deleteMarkerData(String tableName, double latitude, double longitude){
    SQLiteDatabase db = this.getWritableDatabase();
    String where = "latitude = '" + latitude + "' and " + LONGITUDE + " = '" + longitude + "'";

    db.delete(tableName, where, null);
}
}
