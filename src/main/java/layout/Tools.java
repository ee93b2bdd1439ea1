/*
 * Static helpers for a workout app. They look up exercise names in the built-in table in
 * DataForExercises, and fall back to the custom-exercise database table, to find images, endings
 * and categories. They also format and parse durations, and convert amount strings between a
 * stored digits-only form and a displayed form with a reps or seconds ending. Navigation, dialogs,
 * ads, sharing and email go through MainActivity's fragment manager. Theme, sound muting,
 * full-version state and a saved in-progress training are kept in SharedPreferences and copied
 * into static fields of Data. Static state shared between calls is held in sValueBreakEx,
 * sValueRestEx and listOfEndsForRepeatsAndTimes.
 */
package layout;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SearchView;

import com.google.android.gms.ads.InterstitialAd;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import layout.BackupPackage.Backup;
import layout.Exercises.DataForExercises;
import layout.MenuPackage.Menu;
import layout.MenuPackage.PlanPackage.ExerciseItem;
import layout.MenuPackage.PlanPackage.ExerciseOriginal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

    /**
     * Scheme prefix for resource URIs, joined with the package name and FORESLASH in resIdToUri.
     */
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FORESLASH = "/";


    private static final String EMPTY_STRING = "";
    /**
     * Scratch list of endings (the reps or sec string), one per amount. Each getProperEnd method
     * clears and refills it, and the matching prepare method then reads it by index. It only ever
     * reflects the most recent list passed in.
     */
    static ArrayList<String> listOfEndsForRepeatsAndTimes = new ArrayList<>();

    // create uri from resource Id
    public static Uri resIdToUri(Context context, int resId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FORESLASH + resId);
    }

    // change color of number picker text
    public static boolean setNumberPickerTextCol(NumberPicker picker, int color) {

        // Only an EditText child makes the loop try to recolour. The first success returns true. A
        // failure is logged and the loop goes on to any later EditText child.
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText)
                try {
                    // The wheel items are drawn with a private Paint rather than the EditText, so
                    // reflection is needed to reach it. getDeclaredField looks only at the
                    // picker's runtime class, so the field is found only if that exact class
                    // declares it.
                    Field selectorWheelPaintField = picker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Redraws the picker so the new paint colour shows on the wheel at once.
                    picker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    Log.w("setNumberPickerTextCol", e);
                } catch (IllegalAccessException e) {
                    Log.w("setNumberPickerTextCol", e);
                } catch (IllegalArgumentException e) {
                    Log.w("setNumberPickerTextCol", e);
                }

        }
        // Reached when there is no EditText child or every reflective attempt threw.
        return false;
    }

    // set break between exercises
    public static void setNumberPickerBreak(NumberPicker numberPickerBreakInMainWindow, int value) {
        // Picker values run from 1 to 36, and value v shows sData[v-1]. So v=1 shows "0 s", and
        // every v of 2 or more shows 5·v seconds.
        numberPickerBreakInMainWindow.setMinValue(1);

        String[] sData = new String[]{"0 s", "10 s", "15 s", "20 s", "25 s", "30 s", "35 s", "40 s", "45 s", "50 s", "55 s", "60 s",
                "65 s", "70 s", "75 s", "80 s", "85 s", "90 s", "95 s", "100 s", "105 s", "110 s", "115 s", "120 s",
                "125 s", "130 s", "135 s", "140 s", "145 s", "150 s", "155 s", "160 s", "165 s", "170 s", "175 s",
                "180 s"};

        // The maximum equals the number of labels, which keeps every picker value mapped to
        // exactly one displayed string.
        numberPickerBreakInMainWindow.setMaxValue(sData.length);
        numberPickerBreakInMainWindow.setDisplayedValues(sData);

        // The value is in seconds. 30 gives setValue(6), which shows sData[5] = "30 s". 180 gives
        // 36, which shows "180 s". Integer division drops any remainder below 5.
        if (value != 0) {
            numberPickerBreakInMainWindow.setValue(value / 5);
            // The seconds are also kept as text in the shared field, so other code can read the
            // current break without querying the picker.
            sValueBreakEx = String.valueOf(value);
        } else {
            // Zero selects the first entry, "0 s".
            numberPickerBreakInMainWindow.setValue(1);
            sValueBreakEx = "0";
        }
    }

    /**
     * Break between exercises in seconds, as text. It is written only by setNumberPickerBreak and
     * is null until that has run.
     */
    public static String sValueBreakEx;

    /**
     * Rest between series in seconds, as text. It is written only by setNumberPickerRest and is
     * null until that has run.
     */
    public static String sValueRestEx;

    // set rest between series
    public static void setNumberPickerRest(NumberPicker numberPickerRestInMainWindow, int value) {
        // Picker value v shows sData[v-1], which is 30·v seconds. v=1 is "30 s", v=3 is "1.5 min"
        // and v=20 is "10 min".
        numberPickerRestInMainWindow.setMinValue(1);

        String[] sData = new String[]{"30 s", "1 min", "1.5 min", "2 min", "2.5 min", "3 min", "3.5 min", "4 min", "4.5 min", "5 min",
                "5.5 min", "6 min", "6.5 min", "7 min", "7.5 min", "8 min", "8.5 min", "9 min", "9.5 min", "10 min"};

        numberPickerRestInMainWindow.setMaxValue(sData.length);
        numberPickerRestInMainWindow.setDisplayedValues(sData);

        // The value is in seconds. 90 gives setValue(3), which shows "1.5 min". 600 gives 20,
        // which shows "10 min".
        if (value != 0) {
            numberPickerRestInMainWindow.setValue(value / 30);
            sValueRestEx = String.valueOf(value);
        } else {
            numberPickerRestInMainWindow.setValue(1);
            sValueRestEx = "30";
        }
    }

    // get end (reps/seconds)
    public static String amountEnd(String nameOfExercise, Context context) {
        // Stays empty when the name is not a built-in exercise, for example a custom one.
        String ending = EMPTY_STRING;

        // Each table row holds resource ids. Column 0 is the exercise name string and column 2 its
        // ending string. Names are compared after resolving them through the context, so the match
        // uses the current locale's text.
        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            if (nameOfExercise.equals(context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]))) {
                ending = context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]);
                break;
            }
        }
        return ending;
    }

    // getting name of image resource
    public static int getNameOfGif(String nameOfExercise, Context context) {

        // Zero means "no built-in match", since 0 is never a valid resource id.
        int gifResId = 0;
        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            if (nameOfExercise.equals(context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]))) {
                // Column 1 of the table row holds the image resource id.
                gifResId = DataForExercises.nameOfWorkoutGifsAndImages[i][1];
                break;
            }
        }
        return gifResId;
    }

    // getting uri for image
    public static Uri getUriOfGif(String exercise, Context context) {
        // if resource Id doesn't exist return default resource
        Uri uri = Uri.parse(Data.stringForDefaultImage);
        // Same table scan as getNameOfGif. A non-zero id means the exercise is built in.
        int gifResId = 0;
        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            if (exercise.equals(context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]))) {
                gifResId = DataForExercises.nameOfWorkoutGifsAndImages[i][1];
                break;
            }
        }
        // if you have default image return it in uri
        if (gifResId != 0) {
            // Built-in images are addressed as package resource URIs.
            uri = resIdToUri(context, gifResId);
        } else {
            // if you have custom exercise get image from uri
            DatabaseHelper databaseHelper= new DatabaseHelper(context);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            // Not built in, so the name is looked up in the custom-exercise table. It is passed as
            // a bound argument, so quotes in the name do not alter the SQL.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " +
                    DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?",
                    new String[]{exercise});
            if (cursor!= null && cursor.moveToFirst()){
                try{
                    // Column 3 of the custom row holds the image URI as text. A parse failure
                    // keeps the default image.
                    uri = Uri.parse(cursor.getString(3));
                }catch(Exception e){
                    uri = Uri.parse(Data.stringForDefaultImage);
                }
            }
            cursor.close();
            // if image doesnt exist return default image
            if (!checkIfFileFromUriExist(uri, context)){
                uri = Uri.parse(Data.stringForDefaultImage);
            }
        }
        return uri;
    }

    // changing time to seconds
    public static int toMins(String s) {
        // Returns seconds, not minutes. "02:30" is 2·60+30 = 150. "01:02:03" is 3600+120+3 = 3723.
        // Input with any other number of colon-separated parts gives 0. A non-numeric part makes
        // parseInt throw NumberFormatException.
        String[] hourMin = s.split(":");
        int hourToMins = 0;
        int mins = 0;
        int sec = 0;
        if (hourMin.length == 2) {
            int minutesPart = Integer.parseInt(hourMin[0]);
            sec = Integer.parseInt(hourMin[1]);
            mins = minutesPart * 60;
        } else if (hourMin.length == 3) {
            int hoursToMins = Integer.parseInt(hourMin[0]);
            mins = Integer.parseInt(hourMin[1]);
            sec = Integer.parseInt(hourMin[2]);
            mins = mins * 60;
            hourToMins = hoursToMins * 60 * 60;
        }


        return hourToMins + mins + sec;
    }

    // get time for training if is more than hour write hours else write minutes too
    public static String getDurationString(int seconds) {

        // Splits total seconds into parts. For 3723: hours 1, minutes (3723 % 3600) / 60 = 2,
        // seconds 3.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        // Under an hour the hours field is dropped: 150 gives "02:30". 3723 gives "01:02:03".
        if (hours < 1) {
            return twoDigitString(minutes) + ":"
                    + twoDigitString(seconds);
        }

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);

    }

    /**
     * Pads 0 to 9 with a leading zero: 0 gives "00", 7 gives "07". 42 stays "42", and 123 stays
     * "123" with no truncation.
     */
    private static String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    // getting list of times for each series
    public static ArrayList<String> getProperTimesForWorkouts(int position, int repeats,
                                                              Context context, ArrayList<String> workouts) {

        // Labels each entry with its 1-based cycle number. A list ["00:01:00"] becomes the cycle
        // string followed by " 1: 00:01:00". The result has the same size as workouts.
        ArrayList<String> listOfTimesForWorkouts = new ArrayList<>();
        // make list of times for each series and number of series
        for (int i = 0; i < workouts.size(); i++) {
            listOfTimesForWorkouts.add(context.getString(R.string.cycle) +
                    " " + (i + 1) + ": " + workouts.get(i));
        }

        return listOfTimesForWorkouts;
    }

    // open the screen chosen in the navigation drawer
    public static void clickOnItemFromNavBar(int menuId, Context context) {
        // Stays null unless the context is a MainActivity, and the fragment manager below is taken
        // from it, so callers must pass a MainActivity.
        MainActivity activity = null;
        // get activity
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
        // if you dont have full version check if it is bought
        if (!Data.isFullVersion && activity != null) {
            if (activity.bp != null) {
                Data.isFullVersion = activity.bp.isPurchased(Data.syvatorProdustId);
                Tools.saveDataInSharedPreferences(activity, Data.isFullVersion);
            }
        }
        // transaction and replace fragment in this method
        FragmentManager fm = activity.getSupportFragmentManager();
        // from navigation bar
        if (menuId == R.id.nav_menu) {
          // The main menu gets back-stack name "menu". The other screens use "menuitem".
          fm.beginTransaction().replace(R.id.content_frame, new Menu())
                    .addToBackStack("menu").commit();


        } else if (menuId == R.id.nav_history) {
            // History, exercises and tools share one tab host. The string put under Data.entry
            // chooses which tab it opens on.
            Bundle bundle = new Bundle();
            bundle.putString(Data.entry, Data.history_tab);
            // set Fragment to TabClass
            TabClass tabClass = new TabClass();
            tabClass.setArguments(bundle);
            // set transaction
            fm.beginTransaction().replace(R.id.content_frame, tabClass)
                    .addToBackStack("menuitem").commit();
        } else if (menuId == R.id.nav_health) {
            fm.beginTransaction().replace(R.id.content_frame, new Health())
                    .addToBackStack("menuitem").commit();
        } else if (menuId == R.id.nav_exercises) {
            Bundle bundle = new Bundle();
            bundle.putString(Data.entry, Data.exercises_tab);
            TabClass tabClass = new TabClass();
            tabClass.setArguments(bundle);
            fm.beginTransaction().replace(R.id.content_frame, tabClass)
                    .addToBackStack("menuitem").commit();

        } else if (menuId == R.id.nav_tools) {
            Bundle bundle = new Bundle();
            bundle.putString(Data.entry, Data.tools_tab);
            TabClass tabClass = new TabClass();
            tabClass.setArguments(bundle);
            fm.beginTransaction().replace(R.id.content_frame, tabClass)
                    .addToBackStack("menuitem").commit();
        } else if (menuId == R.id.nav_backup) {
            fm.beginTransaction().replace(R.id.content_frame, new Backup())
                    .addToBackStack("menuitem").commit();

        }
        // only in full version
        else if (menuId == R.id.nav_mapOfWorkoutSpots) {
            // The map is added on top of the current fragment rather than replacing it, unlike the
            // other items.
            if (Data.isFullVersion) {
                fm.beginTransaction().add(R.id.content_frame, new MapOfWorkoutSpots())
                        .addToBackStack("menuitem").commit();
            } else {
                // dialog offering to purchase the full version
                DialogPurchaseApp dpa = new DialogPurchaseApp();
                Bundle bundle = new Bundle();
                dpa.setArguments(bundle);
                dpa.show(activity.getFragmentManager(), "dialogPurchase");
            }
        } else if (menuId == R.id.nav_about) {
            fm.beginTransaction().replace(R.id.content_frame, new About())
                    .addToBackStack("menuitem").commit();
        } else if (menuId == R.id.nav_share) {
            // Share and send first return the content to the main menu, then hand off to another
            // app through a chooser.
            fm.beginTransaction().replace(R.id.content_frame, new Menu())
                    .addToBackStack("menu").commit();
            String text = activity.getString(R.string.shareMessage);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_desc)));

        } else if (menuId == R.id.nav_send) {

            fm.beginTransaction().replace(R.id.content_frame, new Menu())
                    .addToBackStack("menu").commit();
            String emailStr = activity.getString(R.string.email_title);
            sendEmail(activity, Data.email,emailStr,activity.getString(R.string.email_text));

        }
    }

    // check internet connection
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, such as airplane mode, counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // show advertisment
    public static void showInterstitialAd(final InterstitialAd interstitialAd) {
        // The ad is shown only when loaded and the user lacks the full version. Otherwise nothing
        // is shown and the message is logged.
        if (interstitialAd.isLoaded() && !Data.isFullVersion) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }


    // changing structure of collected data for database saving -- ready for saving in database
    public static ArrayList<ExerciseOriginal> prepareAmountsAndRepeatsForDb(ArrayList<ExerciseOriginal> listOfExerciseOriginal) {
        // Builds new ExerciseOriginal objects, so the items in the input list are not modified.
        ArrayList<ExerciseOriginal> listOfAmountsAndName = new ArrayList<>();

        for (int i = 0; i<listOfExerciseOriginal.size(); i++) {
            ExerciseOriginal exerciseOriginal = new ExerciseOriginal();
            String amount = listOfExerciseOriginal.get(i).getAmountForExercise();
            // Removes everything except digits and colons. "12 reps" becomes "12", and "00:01:30"
            // stays as it is. This undoes the ending added by prepareAmountsRepeatsAndTimes.
            String digits = amount.replaceAll("[^:\\d]+", "");
            exerciseOriginal.setNameOfExercise(listOfExerciseOriginal.get(i).getNameOfExercise());
            exerciseOriginal.setAdditionalLoadForExercise(listOfExerciseOriginal.get(i).getAdditionalLoadForExercise());
            exerciseOriginal.setAmountForExercise(digits);
            listOfAmountsAndName.add(exerciseOriginal);
        }

        return listOfAmountsAndName;
    }
    // changing structure of collected data for database saving -- ready for saving in database
    public static ArrayList<String> prepareAmountsAndRepeatsForDbString(ArrayList<String> listOfExerciseOriginal) {
        ArrayList<String> listOfAmounts = new ArrayList<>();

        // String-list form of the same stripping: ["15 reps", "00:00:40"] gives ["15",
        // "00:00:40"].
        for (String s: listOfExerciseOriginal) {
            String amount = s;
            String digits = amount.replaceAll("[^:\\d]+", "");
            listOfAmounts.add(digits);
        }

        return listOfAmounts;
    }

    // changing structure of collected data from view -- ready for showing in view
    public static ArrayList<ExerciseOriginal> prepareAmountsRepeatsAndTimes(ArrayList<ExerciseOriginal> exerciseOriginals, Context context) {
        ArrayList<ExerciseOriginal> updatedListOfExerciseOriginal = new ArrayList<>();

        // Fills the shared endings list first, one per input item, so index i below lines up with
        // item i. Reversing this order would read stale endings.
        getProperEndForRepeatsAndTimes(exerciseOriginals, context);
        for (int i = 0; i < exerciseOriginals.size(); i++) {
            // The check is true whenever the input is non-empty, because the list was just filled
            // with one ending per item.
            if (listOfEndsForRepeatsAndTimes != null&&listOfEndsForRepeatsAndTimes.size() != 0) {

                ExerciseOriginal exerciseOriginal = new ExerciseOriginal();
                // Rep counts get their ending appended: "12" becomes "12 " plus the reps string.
                if (!listOfEndsForRepeatsAndTimes.get(i).equals(context.getString(R.string.sec))) {
                    exerciseOriginal.setAmountForExercise(exerciseOriginals.get(i).getAmountForExercise() + " " +
                            listOfEndsForRepeatsAndTimes.get(i));
                    exerciseOriginal.setNameOfExercise(exerciseOriginals.get(i).getNameOfExercise());
                    exerciseOriginal.setAdditionalLoadForExercise(exerciseOriginals.get(i).getAdditionalLoadForExercise());
                    updatedListOfExerciseOriginal.add(exerciseOriginal);
                } else {
                    // times are shown without an ending
                    exerciseOriginal.setAmountForExercise(exerciseOriginals.get(i).getAmountForExercise());
                    exerciseOriginal.setNameOfExercise(exerciseOriginals.get(i).getNameOfExercise());
                    exerciseOriginal.setAdditionalLoadForExercise(exerciseOriginals.get(i).getAdditionalLoadForExercise());
                    updatedListOfExerciseOriginal.add(exerciseOriginal);
                }
            }
        }
        return updatedListOfExerciseOriginal;
    }

    // changing structure of collected data from view -- ready for showing in view
    public static void getProperEndForRepeatsAndTimes(ArrayList<ExerciseOriginal> exerciseOriginals, Context context) {
        listOfEndsForRepeatsAndTimes.clear();
        for (ExerciseOriginal exerciseOriginal: exerciseOriginals) {
            // Only the exact form two digits, colon, two digits, colon, two digits counts as a
            // time. "00:01:30" gives sec. "15" and "1:30:00" both give reps.
            if (exerciseOriginal.getAmountForExercise().matches("\\d{2}:\\d{2}:\\d{2}")) {
                listOfEndsForRepeatsAndTimes.add(context.getString(R.string.sec));
            } else {
                listOfEndsForRepeatsAndTimes.add(context.getString(R.string.reps));
            }
        }
    }

    // changing structure of collected data from view -- ready for showing in view
    public static ArrayList<String> prepareAmountsRepeatsAndTimesString(ArrayList<String> amountsForExercises, Context context) {
        ArrayList<String> updatedListOfExerciseOriginal = new ArrayList<>();

        // Same two-step order as prepareAmountsRepeatsAndTimes, applied to plain strings.
        getProperEndForRepeatsAndTimesString(amountsForExercises, context);
        for (int i = 0; i < amountsForExercises.size(); i++) {
            if (listOfEndsForRepeatsAndTimes != null&&listOfEndsForRepeatsAndTimes.size() != 0) {

                // "20" becomes "20 " plus the reps string. Times such as "00:00:45" are kept
                // without an ending.
                if (!listOfEndsForRepeatsAndTimes.get(i).equals(context.getString(R.string.sec))) {
                    updatedListOfExerciseOriginal.add(amountsForExercises.get(i) +
                            " " + listOfEndsForRepeatsAndTimes.get(i));
                } else {
                    updatedListOfExerciseOriginal.add(amountsForExercises.get(i));
                }
            }
        }
        return updatedListOfExerciseOriginal;
    }

    // changing structure of collected data from view -- ready for showing in view
    public static void getProperEndForRepeatsAndTimesString(ArrayList<String> amountsForExercises, Context context) {
        listOfEndsForRepeatsAndTimes.clear();
        for (String amountsString: amountsForExercises) {
            // Same exact-pattern rule as getProperEndForRepeatsAndTimes.
            if (amountsString.matches("\\d{2}:\\d{2}:\\d{2}")) {
                listOfEndsForRepeatsAndTimes.add(context.getString(R.string.sec));
            } else {
                listOfEndsForRepeatsAndTimes.add(context.getString(R.string.reps));
            }
        }
    }
    // check if you done reps or time / seconds
    public static boolean isSec(String nameOfExercise, Context context) {

        // Starts true so that an empty built-in table sends the lookup to the custom table.
        boolean isNotBuiltIn = true;
        boolean isInSeconds = false;
        for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
            if (context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]).equals(nameOfExercise)) {
                isNotBuiltIn = false;
                // A built-in exercise is in seconds when its ending resource (column 2) resolves
                // to the same text as R.string.sec.
                isInSeconds = context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]).equals(context.getString(R.string.sec));
                break;
            } else {
                isNotBuiltIn = true;

            }
        }
        // Not found among built-ins, so the custom-exercise table decides.
        if (isNotBuiltIn){
            isInSeconds = isSecForCustomExercise(nameOfExercise, context);
        }
        return isInSeconds;
    }
    // for custom excercise check if it is reps or time
    private static boolean isSecForCustomExercise(String exercise, Context context){
        String typeOfExercise = Tools.getEmptyString();
        boolean isInSeconds = false;
        // A null context, no matching row, or a type other than "0" or "1" all give false.
        if (context != null) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " +
                            DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?",
                    new String[]{exercise});
            if (cursor != null && cursor.moveToFirst()) {
                // Column 5 of the custom row stores the type code: "0" for reps, "1" for seconds.
                typeOfExercise = cursor.getString(5);

            }
            cursor.close();
            if (typeOfExercise.equals("0")) {
                isInSeconds = false;
            } else if (typeOfExercise.equals("1")){
                isInSeconds = true;
            }
        }
        return isInSeconds;
    }
    // check if you done reps or time / seconds
    public static String checkIfRepsTimeOrOther(String exerciseName,
                                                ArrayList<ExerciseItem> exerciseItems, String amountForExercise,
                                                Context context){
        // Starts empty, so when no item matches or the list is empty or null, the amount's pattern
        // decides the ending.
        String ending = "";
        if (exerciseItems!=null&&exerciseItems.size()!=0){
            for(int i=0; i<exerciseItems.size(); i++){
                if (exerciseName.equals(exerciseItems.get(i).getNameOfExercise())){
                    ending = exerciseItems.get(i).getTypeOfExercise();
                    break;
                }
            }
        }

        // The item's type is kept only when it is the meters string. Every other type is replaced
        // by sec or reps based on the amount: "00:00:45" gives sec, "20" gives reps.
        if(!ending.equals(context.getString(R.string.meters))){
            if (amountForExercise.matches("\\d{2}:\\d{2}:\\d{2}")) {
                ending = context.getString(R.string.sec);
            } else {
                ending = context.getString(R.string.reps);
            }
        }

        return ending;
    }
    // delete all data from table
    public static void deleteAllDataFromTableInDataBase(DatabaseHelper dbh, String nameOfTable){
        SQLiteDatabase sqLiteDatabase = dbh.getWritableDatabase();
        // The table name is joined into the SQL text because SQL cannot bind identifiers, so it
        // must be a known table name, never user input.
        String deleteQuery = "DELETE FROM " + nameOfTable;
        sqLiteDatabase.execSQL(deleteQuery);
        // Closes the database this call opened, so the helper must not be in use elsewhere with
        // that connection.
        sqLiteDatabase.close();
    }

    // gets category of exercise
    public static int getCategoryOfExercise(String exerciseName, Context context){
        // Returns -1 for any name not in the built-in table, such as a custom exercise.
        int category = -1;
        for (int i =0; i<DataForExercises.nameOfWorkoutGifsAndImages.length; i++){
            if (context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]).equals(exerciseName)){
                // Column 4 of the table row holds the category.
                category = DataForExercises.nameOfWorkoutGifsAndImages[i][4];
                break;
            }
        }
        return category;
    }

    // gets all exercises default and custom
    public static ArrayList<ExerciseItem> addAllDefaultAndCustomExercisesToList(Context context){
        ArrayList<ExerciseItem> listOfExercises = new ArrayList<>();

        // add default exercises
        for (int i =0; i< DataForExercises.nameOfWorkoutGifsAndImages.length; i++){
            ExerciseItem exerciseItem = new ExerciseItem();
            exerciseItem.setNameOfExercise(context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]));
            exerciseItem.setTypeOfExercise(context.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][2]));
            exerciseItem.setCustomExercise(false);
            listOfExercises.add(exerciseItem);
        }

        // add custom exercises
        DatabaseHelper myDatabaseHelper = new DatabaseHelper(context);
        // Custom rows give the name from column 1 and the type code from column 5.
        Cursor cursor = myDatabaseHelper.getData(DatabaseHelper.getTableNameCustomExercises());
        while (cursor.moveToNext()) {
            ExerciseItem exerciseItem = new ExerciseItem();
            exerciseItem.setNameOfExercise(cursor.getString(1));
            String typeOfExercise = cursor.getString(5);
            // Codes "0" and "1" become the reps and sec strings. Any other stored value is kept as
            // it is.
            if (typeOfExercise.equals("0")){
                typeOfExercise = context.getString(R.string.reps);
            } else if (typeOfExercise.equals("1")){
                typeOfExercise = context.getString(R.string.sec);
            }
            exerciseItem.setTypeOfExercise(typeOfExercise);
            exerciseItem.setCustomExercise(true);
            // A custom exercise whose name already appears, built-in or an earlier custom row, is
            // skipped, so names in the result are unique.
            if (!isListContainsName(listOfExercises, exerciseItem.getNameOfExercise())){
                listOfExercises.add(exerciseItem);
            }
        }
        cursor.close();

        return listOfExercises;
    }

    // check if list contains name of exercises
    public static boolean isListContainsName(ArrayList<ExerciseItem> listOfExercises, String nameOfExercise){
        boolean contains = false;

        // Scans the whole list without stopping early. The result is true if any item's name
        // equals the given one.
        for (ExerciseItem exerciseItem :listOfExercises){
            if (nameOfExercise.equals(exerciseItem.getNameOfExercise())){
                contains = true;
            }
        }

        return contains;
    }

    // check if image from uri exist
    public static boolean checkIfFileFromUriExist(Uri uri, Context context){
        // The query asks only for the media file-path column, but no row is read.
        String[] filePath = { MediaStore.Images.Media.DATA };
        Cursor c = null;
        try {
            // A provider that is missing, refuses access or rejects the URI throws. The exception
            // is logged and leaves c null.
            c = context.getContentResolver().query(uri, filePath,
                    null, null, null);
        } catch (Exception e){
            Log.e("error", "image from uri doesnt exist or cannot be found");
        }

        // Existence is judged by whether the resolver returned a cursor at all, which is then
        // closed.
        if (c != null){
            c.close();
            return true;
        } else {
            return false;
        }
    }

    // creates list of ExerciseOriginal from names, amounts and optional additional loads
    public static ArrayList<ExerciseOriginal> prepareExerciseOriginalLists(ArrayList<String> namesOfExercises, ArrayList<String> amountsForExercises, ArrayList<String> additionalLoads){
        ArrayList<ExerciseOriginal> listOfExercises = new ArrayList<>();
        boolean additionalLoadsCoverAll = true;
        // Loads are only copied when additionalLoads covers every name. Otherwise they are all left
        // unset, not partly filled.
        if (additionalLoads!=null&& additionalLoads.size()>=namesOfExercises.size()){
            additionalLoadsCoverAll = true;
        } else {
            additionalLoadsCoverAll = false;
        }
        // The result always has one item per name, in the same order.
        for (int i=0; i<namesOfExercises.size(); i++){
            ExerciseOriginal exerciseOriginal = new ExerciseOriginal();
            exerciseOriginal.setNameOfExercise(namesOfExercises.get(i));
            // amountsForExercises must have at least as many entries as namesOfExercises.
            exerciseOriginal.setAmountForExercise(amountsForExercises.get(i));
            if (additionalLoadsCoverAll){

                exerciseOriginal.setAdditionalLoadForExercise(additionalLoads.get(i));
            }
            listOfExercises.add(exerciseOriginal);
        }
        return listOfExercises;
    }

    // marks each exercise with "1" if any of its series has an additional load
    public static ArrayList<String> listOfExercisesWithAndWithoutAdditionalLoad(ArrayList<String> additionalLoad, int sizeOfList){
        ArrayList<String> listOfAdditionalLoadForSaving = new ArrayList<>();
        int length = 0;
        boolean hasAdditionalLoad = false;
        if (additionalLoad!=null){

            // sizeOfList must be non-zero, or this divides by zero. The list is read as sizeOfList
            // blocks of length entries each, and any remainder past length·sizeOfList is ignored.
            length = additionalLoad.size()/sizeOfList;

            for (int i = 0; i < length; i++){
                int j = 0;
                // For result entry i, checks position i in every block, at indexes i, i+length,
                // i+2·length and so on. Example: six loads and sizeOfList 2 give length 3, so
                // entry 0 checks indexes 0 and 3, and entry 2 checks indexes 2 and 5.
                for (int m = 0; m<sizeOfList; m++){
                    if (!additionalLoad.get(i+j).equals(Data.defaultAdditionalLoad)){
                        hasAdditionalLoad = true;

                    }
                    j+=length;
                }
                // The result has length entries. Each is "1" if any checked load differs from the
                // default, otherwise the default value. The flag is reset for the next entry.
                if (hasAdditionalLoad){
                    listOfAdditionalLoadForSaving.add(1 + "");
                    hasAdditionalLoad = false;
                } else {
                    listOfAdditionalLoadForSaving.add(Data.defaultAdditionalLoad);
                    hasAdditionalLoad = false;
                }
            }
        }
        return listOfAdditionalLoadForSaving;
    }
//--------------------------!!!EMAIL!!!----------------------------//
    public static void sendEmail(Context context, String to, String emailSubject, String emailBody){
        // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",to, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_choose_client)));
    }
    //--------------------------!!!CHANGE SEARCH VIEW COLOR!!!----------------------------//
    public static void changeTextColorInSearchView(SearchView searchView, int color){
        // The search text field has no public accessor, so its framework id is looked up by name
        // at runtime and both text and hint are recoloured.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText textView =
                searchView.findViewById(id);
        textView.setTextColor(color);
        textView.setHintTextColor(color);
    }
    //--------------------------!!!CHANGE SEARCH ICON COLOR!!!----------------------------//
    public static void changeColorOfIconInSearchView(SearchView searchView, int color){
        // changing icon color in search view
        int iconId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchButton =
                searchView.findViewById(iconId);
        searchButton.setColorFilter(color);

        int iconIdCloseBtn = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton =
                searchView.findViewById(iconIdCloseBtn);
        closeButton.setColorFilter(color);
    }

    //--------------------------!!!CHANGE THEME!!!----------------------------//
    public static void setTheme(Context context) {

        SharedPreferences sharedPreferencesTheme;
        // Reads the saved theme name. The empty-string default means no saved choice.
        sharedPreferencesTheme = context.getSharedPreferences(Data.usedTheme, Context.MODE_PRIVATE);

        Data.nameOfUsedTheme = sharedPreferencesTheme.getString(Data.nameOfTheme,
                EMPTY_STRING);

        // The standard values are set before the switch, so an empty or unknown name still leaves
        // every Data field set, to the standard theme.
        Data.themeResId = R.style.MyDialogTheme;
        Data.color = context.getResources().getColor(R.color.light_font);
        Data.resourceDialogDetails = R.layout.item_on_list_standard_theme;
        Data.backgroundForFragmentAndActivity = R.drawable.background;

        // Only the exact names "standardTheme" and "brightTheme" change the values. The results
        // are read elsewhere, for example by showDialog through Data.themeResId.
        switch (Data.nameOfUsedTheme) {

            case "standardTheme":
                Data.themeResId = R.style.MyDialogTheme;
                Data.color = context.getResources().getColor(R.color.light_font);
                Data.resourceDialogDetails = R.layout.item_on_list_standard_theme;
                Data.backgroundForFragmentAndActivity = R.drawable.background;
                break;
            case "brightTheme":
                Data.themeResId = R.style.MyDialogBrightTheme;
                Data.color = context.getResources().getColor(R.color.colorPrimaryDark);
                Data.resourceDialogDetails = R.layout.item_on_list_bright_theme;
                Data.backgroundForFragmentAndActivity = R.drawable.background_bright_theme;
                break;
        }
    }

    public static Drawable setTint(Drawable drawable, int color) {

        // The wrapped drawable is the one that carries the tint, so callers must use the returned
        // object rather than the one they passed in.
        Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(newDrawable, color);

        return newDrawable;
    }
    //--------------------------!!!MANAGE SHARED PREFERENCES!!!----------------------------//
    public static void saveDataInSharedPreferences(Activity activity, boolean isFullVersion) {
        SharedPreferences mySharedPreferences = activity.getSharedPreferences(Data.fullVersion, activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // The editor clears the whole preference file before writing the flag. commit writes
        // synchronously, and its result is ignored.
        myEditor.clear();
        myEditor.putBoolean(Data.stateOfSwitchFullVersion, isFullVersion);
        myEditor.commit();
    }
    //--------------------------!!!START BACKGROUND SERVICE!!!----------------------------//
    public static void startBackgroundService(Context context){
        Intent startIntent = new Intent(context, BackgroundService.class);
        startIntent.setAction("com.syvator.syvator");
        // From API 26 (Android O) a background start must go through startForegroundService, after
        // which the service has to call startForeground within the system time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(startIntent);
        }
        else
        {
            context.startService(startIntent);
        }
    }
    //--------------------------!!!CHECK IF APP IS ON FOREGROUND!!!----------------------------//
    public static boolean isAppOnForeground(Context context, String appPackageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null, for example when no processes are visible, and that counts as not in the
        // foreground.
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (final ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            // Matches a foreground process whose name equals the given package name, which is the
            // default name of an app's main process.
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && runningAppProcess.processName.equals(appPackageName)) {
                return true;
            }
        }
        return false;
    }
    //--------------------------!!!CHECK IF APP IS RUNNING!!!----------------------------//
    public static void appIsRunningInBackground(Context context, boolean value){
        // Writes the flag asynchronously with apply. canResumeNotFinishedTraining reads the same
        // file and key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefAppIsRunningInBackground", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("appIsRunningInBackground", value);
        editor.apply();
    }
    //--------------------------!!!CHECK IF APP IS RUNNING!!!----------------------------//
    public static boolean canResumeNotFinishedTraining(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("prefAppIsRunningInBackground", Context.MODE_PRIVATE);

        // False when the key was never written.
        boolean appIsRunning = sharedPreferences.getBoolean("appIsRunningInBackground", false);
        if (appIsRunning){
            return true;
        } else {
            return false;
        }
    }

    //--------------------------!!!CONVERT TIME TO MILLISECONDS!!!----------------------------//
    public static long convertTimeToMilliseconds(String s){
        // The time is parsed as a UTC time on the epoch date, so getTime gives milliseconds since
        // midnight: "01:02:03" gives 3,723,000. SimpleDateFormat is lenient by default, so
        // "00:90:00" gives 5,400,000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateForConvert = null;
        try {
            dateForConvert = sdf.parse("1970-01-01 " + s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable string gives 0.
        return dateForConvert != null ? dateForConvert.getTime():0;
    }

    //--------------------------!!!CONVERT TIME FROM MILLISECONDS TO TIME!!!----------------------------//
    public static String convertTimeFromMillisecondsToTime(long milliseconds){

        // 3,723,000 ms gives hours 1, then minutes (3,723,000 − 3,600,000) / 60,000 = 2, then
        // seconds 3.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds - (1000*60*60*hours)) / (1000*60));
        // Leftover milliseconds are dropped: 1,999 ms gives "00:00:01".
        int seconds = (int) ((milliseconds - (1000*60*60*hours) - (1000*60*minutes)) / 1000);
        String sHours = "";
        String sMinutes = "";
        String sSeconds = "";

        // Values of 10 or more are printed unpadded, so 100 hours prints as "100".
        if (hours < 10) {
            sHours = "0" + hours;
        } else {
            sHours = hours + "";
        }

        if (minutes < 10) {
            sMinutes = "0" + minutes;
        } else {
            sMinutes = minutes + "";
        }

        if (seconds < 10) {
            sSeconds = "0" + seconds;
        } else {
            sSeconds = seconds + "";
        }

        return sHours + ":" + sMinutes + ":" + sSeconds;
    }

    //--------------------------!!!CONVERT JSON LIST TO ARRAY!!!----------------------------//
    public static ArrayList<String> convertJsonListToArrayList(String name, String json){

        JSONObject jsonObject = null;
        // Expects an object holding the array under the key name, for example {"a":["x","y"]} with
        // name "a" gives [x, y].
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray contacts = null;
        if (jsonObject != null) {
            try {
                contacts = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null json, malformed JSON or a missing key all give null, not an empty list, so
        // callers must check for null.
        ArrayList<String> listdata = null;
        if (contacts != null) {
            listdata = new ArrayList<String>();
            for (int i = 0; i < contacts.length(); i++) {
                // optString turns non-string elements into text, so the number 5 gives "5".
                listdata.add(contacts.optString(i));
            }
        }

        return listdata;
    }

    //--------------------------!!!GET DATA FOR TRAINING!!!----------------------------//
    public static Bundle getDataForTraining(Context context){

        // Rebuilds a training that was saved earlier. Each value falls back to its default when
        // the key is absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("savedTraining", Context.MODE_PRIVATE);

        Bundle bundle = new Bundle();
        bundle.putString("timeBetweenExercises", sharedPreferences.getString("timeBetweenExercises", "0"));
        bundle.putString("timeBetweenSeries", sharedPreferences.getString("timeBetweenSeries", "0"));
        bundle.putString("titleOfWindow", sharedPreferences.getString("titleOfWindow", "SyvaTor"));
        bundle.putString("level", sharedPreferences.getString("level", "easy"));
        String jsonAmounts = sharedPreferences.getString("listOfAmoutsForWorkoutsAfterChange", null);
        // Each stored list must be a JSON object whose array is under the same key as the
        // preference, since that key is also passed as the array name. Absent lists go into the
        // bundle as null.
        ArrayList<String> listOfAmoutsForWorkoutsAfterChange = convertJsonListToArrayList("listOfAmoutsForWorkoutsAfterChange", jsonAmounts);
        bundle.putStringArrayList("listOfAmoutsForWorkoutsAfterChange", listOfAmoutsForWorkoutsAfterChange);
        String jsonItems = sharedPreferences.getString("listOfItemsVisibleOnListAdapter", null);
        ArrayList<String> listOfItemsVisibleOnListAdapter = convertJsonListToArrayList("listOfItemsVisibleOnListAdapter", jsonItems);
        bundle.putStringArrayList("listOfItemsVisibleOnListAdapter", listOfItemsVisibleOnListAdapter);
        bundle.putInt("numberOfExercises", sharedPreferences.getInt("numberOfExercises", 0));
        bundle.putInt("numberOfSeries", sharedPreferences.getInt("numberOfSeries", 0));
        bundle.putInt("cycleNumber", sharedPreferences.getInt("cycleNumber", 0));
        bundle.putInt("exerciseNumber", sharedPreferences.getInt("exerciseNumber", 0));
        bundle.putInt("howManySeriesWasDo", sharedPreferences.getInt("howManySeriesWasDo", 0));
        bundle.putInt("howManyTrainingsWasDo", sharedPreferences.getInt("howManyTrainingsWasDo", 0));
        bundle.putInt("numberOfWorkoutsDone", sharedPreferences.getInt("numberOfWorkoutsDone", 0));
        bundle.putInt("trainingIteratorForAmount", sharedPreferences.getInt("trainingIteratorForAmount", 0));
        bundle.putInt("trainingIterator", sharedPreferences.getInt("trainingIterator", 0));
        bundle.putBoolean("isLastTraining", sharedPreferences.getBoolean("isLastTraining", false));
        String jsonTimes = sharedPreferences.getString("arrayList", null);
        ArrayList<String> arrayList = convertJsonListToArrayList("arrayList", jsonTimes);
        bundle.putStringArrayList("arrayList", arrayList);
        bundle.putString("totalTimeOverview", sharedPreferences.getString("totalTimeOverview", "00:00:00"));
        String jsonTimesPerCycle = sharedPreferences.getString("arrayListOfTimePerCycleForAllSeries", null);
        ArrayList<String> arrayListOfTimePerCycleForAllSeries = convertJsonListToArrayList("arrayListOfTimePerCycleForAllSeries", jsonTimesPerCycle);
        bundle.putStringArrayList("arrayListOfTimePerCycleForAllSeries", arrayListOfTimePerCycleForAllSeries);
        String jsonAdditionalLoad = sharedPreferences.getString("listOfAdditionalLoad", null);
        ArrayList<String> listOfAdditionalLoad = convertJsonListToArrayList("listOfAdditionalLoad", jsonAdditionalLoad);
        bundle.putStringArrayList("listOfAdditionalLoad", listOfAdditionalLoad);
        // to know in TrainingDetails which function to run

        bundle.putBoolean("canResumeTraining", true);

        return bundle;
    }
    //--------------------------!!! SHOW DIALOG !!!----------------------------//
    public static void showDialog(final Context context, String title, String message,
                                  int icon, int positive, int neutral, int negative,
                                  final Bundle bundleForTrainingDetails){
        //-----------begin dialog window choice----------------//
        AlertDialog.Builder dialogWindowChoice = new AlertDialog.Builder(context, Data.themeResId);

        dialogWindowChoice.setTitle(title);
        dialogWindowChoice.setMessage(message);
        dialogWindowChoice.setIcon(icon);

        // A one-element array lets the final listener classes replace the bundle they pass on.
        final Bundle[] bundle = {new Bundle()};
        // A single TrainingDetails instance serves both the positive and the negative button. Only
        // one of them runs per dialog.
        final TrainingDetails f = new TrainingDetails();
        final MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
        // The context must be a MainActivity, since the fragment manager is taken from it before
        // any button is pressed.
        final FragmentManager fm = mainActivity.getSupportFragmentManager();

        dialogWindowChoice.setPositiveButton(context.getString(positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Positive resumes the saved training by rebuilding its bundle from preferences.
                bundle[0] = Tools.getDataForTraining(context);
                f.setArguments(bundle[0]);
                fm.beginTransaction().replace(R.id.content_frame, f)
                        .addToBackStack("tag").commit();
            }
        });

        dialogWindowChoice.setNeutralButton(context.getString(neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Neutral only dismisses the dialog, with no navigation.
                dialog.cancel();
            }
        });

        dialogWindowChoice.setNegativeButton(context.getString(negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Negative opens TrainingDetails with the bundle the caller supplied instead of
                // the saved one.
                bundle[0] = bundleForTrainingDetails;
                f.setArguments(bundle[0]);
                fm.beginTransaction().replace(R.id.content_frame, f)
                        .addToBackStack("tag").commit();
            }
        });

        AlertDialog dialog = dialogWindowChoice.create();

        dialog.show();
    }

    /**
     * Stores timing state in the preference file that restorePrefsForBackgroundService hands back,
     * written asynchronously with apply.
     */
    public static void saveTotalTimeForTraining(Context context, long totalTimeInMilliseconds, boolean setShowWhen, boolean isFirstTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefForBackgroundService", Context.MODE_PRIVATE).edit();
        editor.putLong("totalTimeInMilliseconds", totalTimeInMilliseconds);
        editor.putBoolean("setShowWhen", setShowWhen);
        editor.putBoolean("isFirstTime", isFirstTime);
        editor.apply();
    }

    /**
     * Returns the same preference file saveTotalTimeForTraining writes to, so readers use its keys
     * "totalTimeInMilliseconds", "setShowWhen" and "isFirstTime".
     */
    public static SharedPreferences restorePrefsForBackgroundService(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefForBackgroundService", Context.MODE_PRIVATE);
        return prefs;
    }
    //--------------------------!!!CHECK IF STRING CONTAIN ILLEGAL CHARACTER!!!----------------------------//
    public static boolean isStringContainsIllegalCharacters(String stringToCheck){
        // True if the text has a double or single quote anywhere: "Bob's" gives true.
        return stringToCheck.contains("\"") || stringToCheck.contains("\'");
    }


    /**
     * Loads the saved mute flag into Data.muteSounds. When nothing was saved it defaults to false,
     * so sounds play.
     */
    public static void checkIfSoundsCanBePlayed(Context context){
        SharedPreferences sharedPreferences  = context.getSharedPreferences(Data.muteSoundsName, Context.MODE_PRIVATE);
        Data.muteSounds = sharedPreferences.getBoolean(Data.muteSoundsKey, false);
    }
    /**
     * Updates the static flag first so it applies at once, then persists it. clear wipes any other
     * keys in that preference file.
     */
    public static void saveDataInSharedPreferencesForSounds(Context context, SwitchCompat soundsSwitch){
        Data.muteSounds = soundsSwitch.isChecked();

        SharedPreferences mySharedPreferences = context.getSharedPreferences(Data.muteSoundsName, context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.clear();
        myEditor.putBoolean(Data.muteSoundsKey, Data.muteSounds);
        myEditor.commit();
    }

    /**
     * Returns the shared EMPTY_STRING constant, used as the starting value in
     * isSecForCustomExercise.
     */
    public static String getEmptyString() {
        return EMPTY_STRING;
    }
}
