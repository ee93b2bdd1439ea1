/*
 * Shows a dialog describing one exercise from a list, with an animated image and a text, and lets
 * the user step to the next or previous exercise without closing it. onCreateDialog reads the
 * arguments and builds the view with placeholder buttons. onResume runs after the dialog is shown
 * and replaces the Next and Previous handling so both change the dialog in place. Both paths call
 * setDescription to fill the shared description field, then render it in the format chosen by the
 * sending screen. Pressing OK or destroying the fragment clears TrainingDetails.wasPressed.
 */
package layout;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;

import layout.Exercises.DataForExercises;

import pl.droidsonroids.gif.GifImageView;

public class DialogTrainingDetails extends DialogFragment{

    public String nameOfWorkout;
    /**
     * exerciseNumber is a zero-based index into listOfWorkouts, moved by Next and Previous.
     * cycleNumber is only printed in the header and stays 0 when the arguments omit it, because
     * Bundle.getInt defaults to 0.
     */
    int exerciseNumber = 0, cycleNumber = 0;
    ArrayList<String> listOfWorkouts;
    public TextView descriptionOfExercise;
    GifImageView gifPresentWorkout;

    LayoutInflater inflater;
    View myView;
    DataForExercises dataForExercises;
    String description;
    String nameOfWorkoutAfterChange;
    /**
     * Selects the text format: "fromTrainingDetails" adds a position header, "fromTraining" and
     * "fromNewWorkout" show only the description, and any other value leaves the layout's own
     * text.
     */
    String fragmentFromComeRequest;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read on every creation, so a recreated dialog restarts at the exercise
            // the caller passed, not the one last shown.
            nameOfWorkout = bundle.getString("nameOfWorkout");
            listOfWorkouts = bundle.getStringArrayList("listOfWorkouts");
            exerciseNumber = bundle.getInt("exerciseNumber");
            cycleNumber = bundle.getInt("cycleNumber");
            fragmentFromComeRequest = bundle.getString("fragmentFromComeRequest");
        }

        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.custom_dialog_training_details, null);

        gifPresentWorkout = myView.findViewById(R.id.gifWorkout);
        gifPresentWorkout.setImageURI(Tools.getUriOfGif(nameOfWorkout, getActivity()));

        descriptionOfExercise = myView.findViewById(R.id.tVDescription);
        descriptionOfExercise.setTextColor(Data.color);

        dataForExercises = new DataForExercises();
        // Must run before the text is set, because the text is built from the description field
        // this call fills.
        setDescription(nameOfWorkout);
        if(fragmentFromComeRequest.equals("fromTrainingDetails")) {
            // The header shows a one-based position, so exerciseNumber 0 in a list of 5 reads as
            // exercise 1 of 5. The cycle number follows, then a blank line and the description.
            descriptionOfExercise.setText(getString(R.string.exercise_desc) + " " + (exerciseNumber + 1) + " " + getString(R.string.from_desc) + " " + listOfWorkouts.size()
                    + " " + getString(R.string.from_desc) + " " + getString(R.string.from_cycles) + " " + getString(R.string.number) + ": " + cycleNumber + "\n\n" + description);
        }else if(fragmentFromComeRequest.equals("fromTraining") || fragmentFromComeRequest.equals("fromNewWorkout")){
            descriptionOfExercise.setText("\n" + description);
        }

        // Creating alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        alertDialogBuilder.setTitle(getActivity().getString(R.string.description) + ": " + nameOfWorkout);

        Drawable drawable = getResources().getDrawable(R.drawable.description_icon);
        drawable = Tools.setTint(drawable, Data.color);
        alertDialogBuilder.setIcon(drawable);

        nameOfWorkoutAfterChange = nameOfWorkout;

        alertDialogBuilder.setView(myView)
                // next button: the actual handling is set in onResume so the dialog stays open
                .setPositiveButton(getString(R.string.btn_next), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        alertDialogBuilder.setView(myView)
                // previous button: the actual handling is set in onResume so the dialog stays open
                .setNegativeButton(getString(R.string.btn_previous), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        alertDialogBuilder.setView(myView)
                // if OK button is clicked, close the custom dialog
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the static flag kept on TrainingDetails; onDestroy clears it as
                        // well.
                        TrainingDetails.wasPressed = false;
                    }
                });

        // Showing Alert Dialog
        return alertDialogBuilder.create();
    }

    /**
     * Tries the built-in description first. Only when that is empty does it query the custom
     * exercises table, matching the name through a bound parameter and taking column index 2 of
     * the first row. If no row matches, description stays empty.
     */
    public void setDescription(String nameOfWorkout){
        description = dataForExercises.descriptionOfWorkout(nameOfWorkout, getActivity());
        if(description.isEmpty()){
            DatabaseHelper helper = new DatabaseHelper(getActivity());
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.getTableNameCustomExercises() + " WHERE " + DatabaseHelper.getNAMEOFEXERCISE() + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{nameOfWorkout});
            if(cursor != null && cursor.moveToFirst()){
                description = cursor.getString(2);
            }
            cursor.close();
            helper.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The buttons exist only once the dialog has been shown, which has happened by the time
        // onResume runs, so they are fetched here rather than in onCreateDialog.
        final AlertDialog alertDialog = (AlertDialog) getDialog();
        if(alertDialog != null) {
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);

            // A listener set on the Button itself bypasses AlertDialog's own click handling, which
            // dismisses the dialog after each press. That is why the builder's listeners are left
            // empty.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean wantToCloseDialog = false;
                        // Advances only while a next item exists. With 4 items, indexes 0 to 2
                        // move forward and index 3 leaves the dialog unchanged.
                        if(exerciseNumber < listOfWorkouts.size()-1) {
                        nameOfWorkoutAfterChange = listOfWorkouts.get(exerciseNumber + 1);
                        alertDialog.setTitle(getActivity().getString(R.string.description) + ": " + nameOfWorkoutAfterChange);
                        exerciseNumber++;

                        setDescription(nameOfWorkoutAfterChange);
                        if(fragmentFromComeRequest.equals("fromTrainingDetails")) {
                            descriptionOfExercise.setText(getString(R.string.exercise_desc) + " " + (exerciseNumber + 1) + " " + getString(R.string.from_desc) + " " + listOfWorkouts.size()
                                + " " + getString(R.string.from_desc) + " " + getString(R.string.from_cycles) + " " + getString(R.string.number) + ": "+ cycleNumber + "\n\n" + description);
                        }else if(fragmentFromComeRequest.equals("fromTraining") || fragmentFromComeRequest.equals("fromNewWorkout")){
                            descriptionOfExercise.setText("\n" + description);
                        }

                        gifPresentWorkout.setImageURI(Tools.getUriOfGif(nameOfWorkoutAfterChange, getActivity()));
                    }
                    if (wantToCloseDialog)
                        alertDialog.dismiss();
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean wantToCloseDialog = false;
                    // Mirrors the Next handler: at index 0 the press is ignored. Otherwise the
                    // index drops by one and the title, text and image are redrawn for that
                    // exercise.
                    if(exerciseNumber > 0) {
                        nameOfWorkoutAfterChange = listOfWorkouts.get(exerciseNumber - 1);
                        alertDialog.setTitle(getActivity().getString(R.string.description) + ": " + nameOfWorkoutAfterChange);
                        exerciseNumber--;

                        setDescription(nameOfWorkoutAfterChange);
                        if (fragmentFromComeRequest.equals("fromTrainingDetails")) {
                            descriptionOfExercise.setText(getString(R.string.exercise_desc) + " " + (exerciseNumber + 1) + " " + getString(R.string.from_desc) + " " + listOfWorkouts.size()
                                    + " " + getString(R.string.from_desc) + " " + getString(R.string.from_cycles) + " " + getString(R.string.number) + ": " + cycleNumber + "\n\n" + description);
                        } else if (fragmentFromComeRequest.equals("fromTraining") || fragmentFromComeRequest.equals("fromNewWorkout")) {
                            descriptionOfExercise.setText("\n" + description);
                        }

                        gifPresentWorkout.setImageURI(Tools.getUriOfGif(nameOfWorkoutAfterChange, getActivity()));
                    }
                    if (wantToCloseDialog)
                        alertDialog.dismiss();
                }
            });
        }
    }

    //when the dialog is destroyed, set global variable wasPressed as false
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the fragment goes away, including closes that never reach the OK handler.
        TrainingDetails.wasPressed = false;
    }
}
