/*
 * Turns string resource ids into display text and maps an exercise's shown name to the image to
 * display for it. getNameOfGif and getUriForGif both scan
 * DataForExercises.nameOfWorkoutGifsAndImages, match the text of column 0 of each row against the
 * name and take the resource id in column 3. getUriForGif then falls back to the custom exercises
 * table, and to Data.stringForDefaultImage when nothing resolves.
 */
package layout;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.syvator.syvator.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import layout.Exercises.DataForExercises;

public class GetNameFromStringXml {

    /**
     * Output keeps the input order, one string per id, so an empty array gives an empty array.
     */
    public static String[] getNameFromString(int[] stringResIds, Context context) {
        String[] names = new String[stringResIds.length];
        for (int i = 0; i < stringResIds.length; i++) {
            names[i] = context.getString(stringResIds[i]);
        }
        return names;
    }

    public static String[] getNameFromString(List<Integer> stringResIds, Context context) {
        String[] names = new String[stringResIds.size()];
        for (int i = 0; i < stringResIds.size(); i++) {
            names[i] = context.getString(stringResIds.get(i));
        }
        return names;
    }

    public static ArrayList<String> getNameFromStringList(int[] stringResIds, Context context) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < stringResIds.length; i++) {
            names.add(context.getString(stringResIds[i]));
        }
        return names;
    }

    /**
     * Returns 0 when no row matches; on duplicate names the first row wins.
     */
    public static int getNameOfGif(String nameOnButton, Context context) {

        int resId = 0;

        int[][] namesOfGifs = DataForExercises.nameOfWorkoutGifsAndImages;
        for (int i = 0; i < namesOfGifs.length; i++) {
            // The comparison uses the string resolved in the current locale, so the name must be
            // in that same language.
            if (context.getString(namesOfGifs[i][0]).equals(nameOnButton)) {
                resId = namesOfGifs[i][3];
                break;
            }
        }

        return resId;

    }


    public static Uri getUriForGif(String nameOfExercise, Context context) {

        // Starts from the default image so every path that finds nothing still returns a usable
        // URI.
        Uri uriPath = Uri.parse(Data.stringForDefaultImage); //ten defaultni

        int resId = 0;

        int[][] namesOfGifs = DataForExercises.nameOfWorkoutGifsAndImages;

        for (int i = 0; i < namesOfGifs.length; i++) {
            if (context.getString(namesOfGifs[i][0]).equals(nameOfExercise)) {
                resId = namesOfGifs[i][3];
                break;
            }
        }

        // A resId of 0 means no built-in exercise matched, so the name is looked up among custom
        // exercises.
        if (resId != 0) {
            uriPath = Tools.resIdToUri(context, resId);
        } else {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT * FROM " + DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?", new String[]{nameOfExercise});
            if (c != null && c.moveToFirst()) {
                try {
                    // Column 3 of the first matching row holds the stored URI text; if parsing
                    // throws, the default is used instead.
                    uriPath = Uri.parse(c.getString(3));
                } catch (Exception e) {
                    uriPath = Uri.parse(Data.stringForDefaultImage);
                }
            }
            c.close();
            dbHelper.close();

            // This check runs on whichever URI was chosen above, so a custom exercise whose file
            // is gone shows the default image.
            if (!Tools.checkIfFileFromUriExist(uriPath, context)) {
                uriPath = Uri.parse(Data.stringForDefaultImage);
            }
        }

        return uriPath;
    }

}
