/*
 * Checks DatabaseHelper directly on Robolectric's SQLite: a history row written and read back by
 * column name, a rename through updateName, false returns for an update that matches nothing and
 * for an insert into a table that does not exist, and an onUpgrade that must add newer columns and
 * tables to a one-column history table.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The Robolectric application, which Robolectric sets up again for each test, so each test
     * starts with an empty database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyRowReadsBack() {
        DatabaseHelper db = new DatabaseHelper(context);
        String table = DatabaseHelper.getTABLE_NAME_HISTORY();
        assertTrue(db.addDataToHistoryTable(table, "Abs 1", "00:12:30", "1700000000000", "[]", "3",
                "[]", "easy", "[]", null, "[]", "[]", "[]"));
        try (Cursor cursor = db.getData(table)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Abs 1", cursor.getString(cursor.getColumnIndex("nameOfTraining")));
            assertEquals("00:12:30", cursor.getString(cursor.getColumnIndex("totalTime")));
        }
        // Renames the row stored as Abs 1 to Abs 2.
        db.updateName(table, new String[]{"Abs 2"}, 1, "Abs 1");
        try (Cursor cursor = db.getData(table)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("renamed", "Abs 2", cursor.getString(cursor.getColumnIndex("nameOfTraining")));
        }
        // The custom exercises table is empty in a fresh database, so id 7 matches no row and the
        // update returns false.
        assertFalse("no such exercise, nothing updated", db.updateExercise(DatabaseHelper.getTableNameCustomExercises(),
                7, "Towel rows", "", "", "74", "0"));
        assertFalse("a wrong table stores nothing",
                db.addDataToHistoryTable("no_such_table", "x", null, null, null, null, null, null, null, null, null, null, null));
    }

    @Test
    public void upgradeAddsMissingColumnsAndTables() {
        // An in-memory database apart from the helper's own, holding the history table with only
        // its id and name.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE history_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, nameOfTraining TEXT)");
        DatabaseHelper db = new DatabaseHelper(context);
        // Upgrading from 1 to 15 on that database must add what the old table lacks.
        db.onUpgrade(old, 1, 15);
        // selecting the new columns by name throws unless the upgrade added them
        old.rawQuery("SELECT additionalLoad, listOfAllTimesAndRepeatsForAllExercises FROM history_table", null).close();
        assertTrue(db.isTableExists(DatabaseHelper.getTableNameGooglemap(), old));
        assertTrue(db.isTableExists(DatabaseHelper.getTableNameCustomExercises(), old));
    }
}
