/*
 * Drives a reorderable, filterable RecyclerView of workout exercises, where each row shows a name,
 * an animated image and an amount that is either a repetition count or an HH:MM:SS time, plus an
 * optional extra load. The outer constructor stores the listener, context, activity and workout
 * lists in static fields, and the nested MyAdapter reads them through those statics, so the outer
 * object must be built before any row is bound or filtered. Static flags decide what tapping an
 * amount does: canChangeAmount opens an edit dialog that rewrites the item, and
 * isFromOwerviewOrHistory opens a per-cycle results dialog.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.syvator.syvator.R;
import com.vicmikhailau.maskededittext.MaskedFormatter;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import layout.ClickListener;
import layout.CustomDialog;
import layout.Data;
import layout.DialogDetails;
import layout.Exercises.DataForExercises;
import layout.GetNameFromStringXml;
import layout.MenuPackage.PlanPackage.ExerciseItem;
import layout.MenuPackage.PlanPackage.ExerciseOriginal;
import layout.MenuPackage.PlanPackage.NewWorkout;
import layout.Tools;

import pl.droidsonroids.gif.GifImageView;

public class AdapterForNewWorkout implements View.OnClickListener {

    /**
     * Shared by every MyViewHolder, which forwards row taps here. It is replaced each time a new
     * outer object is constructed.
     */
    private static ClickListener itemClickListener;
    /**
     * Used by MyAdapter for string lookups, inflation and dialogs. It is null until the
     * constructor runs, and binding a row reads it right away.
     */
    public static Context adapterContext;
    private static Activity activity;
    /**
     * These are reassigned each time the amount dialog opens. The dialog listeners read the
     * statics rather than locals, so they always see the fields of the most recently opened
     * dialog.
     */
    private static EditText amountOrTime, additionalLoad;
    /**
     * arrayListTimes and listOfAllTimesAndRepeatsForAllExercises are flat lists stored cycle after
     * cycle, with numberOfExercises entries per cycle. listOfAdditionalLoad is indexed the same
     * way when it is present.
     */
    private static ArrayList<String> arrayListTimes, listOfAdditionalLoad, listOfAllTimesAndRepeatsForAllExercises;
    private static int numberOfExercises;
    static ArrayList<ExerciseItem> listOfDefaultAndCustomExercises;
    public static List<MyItem> itemsVisibleOnList;
    private static MaskedFormatter formatter, formatterForAdditionalLoad;
    /**
     * canDrag gates every drag start. canChangeAmount takes priority over isFromOwerviewOrHistory
     * when both are set, because bind checks it first.
     */
    public static boolean canDrag = false, isFromOwerviewOrHistory, canChangeAmount;
    static ArrayList<String> listOfAmountsForWorkouts;

    /**
     * Only copies its arguments into the static fields. Creating a second instance therefore
     * replaces the data seen by every existing MyAdapter.
     */
    public AdapterForNewWorkout(ClickListener clickListener, Context context, Activity activityForThis,
                                ArrayList<String> arrayListTimesForWorkout, int numberOfExercisesForBadge,
                                ArrayList<String> listOfAllTimesAndRepeatsForAllExercisesForBadge,
                                ArrayList<ExerciseItem> listOfDefaultAndCustomExercisesFromDB, ArrayList<String> listOfAmountsForWorkoutsFromDB,
                                ArrayList<String> listOfAdditionalLoadFromDB) {
        this.itemClickListener = clickListener;
        this.adapterContext = context;
        this.activity = activityForThis;
        this.arrayListTimes = arrayListTimesForWorkout;
        this.numberOfExercises = numberOfExercisesForBadge;
        this.listOfAllTimesAndRepeatsForAllExercises = listOfAllTimesAndRepeatsForAllExercisesForBadge;
        this.listOfDefaultAndCustomExercises = listOfDefaultAndCustomExercisesFromDB;
        this.listOfAmountsForWorkouts = listOfAmountsForWorkoutsFromDB;
        this.listOfAdditionalLoad = listOfAdditionalLoadFromDB;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Row holder for the list_trainings layout. additionalLoad starts as
     * Data.defaultAdditionalLoad, and idHolder starts at 0 until onBindViewHolder fills both from
     * the item.
     */
    static class MyViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener {

        TextView mItemText, amount;
        GifImageView mItemGif;
        String additionalLoad;
        long idHolder;

        public MyViewHolder(View v) {
            super(v);
            mItemText = v.findViewById(R.id.itemName);
            mItemText.setTextColor(Data.color);

            amount = v.findViewById(R.id.itemAmount);
            amount.setTextColor(Data.color);
            additionalLoad = Data.defaultAdditionalLoad;
            mItemGif = v.findViewById(R.id.gifWorkout);
            idHolder = 0;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position at the time of the tap is passed on, not the item id, so after
            // a drag the listener receives the new visual position.
            itemClickListener.onItemClick(v, getPosition());
        }

    }

    /**
     * One list row. The id is assigned once when the item is created and moves with the item on
     * drag, so it keeps pointing at the exercise's original slot in the flat result lists.
     */
    public static class MyItem {
        public long id;
        public final String title;
        public Uri uriForImage;
        public String amountTrainingsAndTime, additionalLoad;

        public MyItem(long id, String text, Uri uriForImage, String amountTrainingsAndTime, String additionalLoad) {
            this.id = id;
            this.title = text;
            this.uriForImage = uriForImage;
            this.amountTrainingsAndTime = amountTrainingsAndTime;
            this.additionalLoad = additionalLoad;
        }
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder>
            implements DraggableItemAdapter<MyViewHolder>, Filterable {

        /**
         * Replaced by a fresh list whenever filter results are published, so any outside reference
         * obtained earlier stays on the old list until getItemId runs again.
         */
        public List<MyItem> mItems;
        List<String> arrayListNames;

        /**
         * Ids are the source indices 0..n-1. Stable ids let the drag library follow items while
         * they move.
         */
        public MyAdapter(ArrayList<ExerciseOriginal> listOfExercisesForWorkout, Context context) {
            setHasStableIds(true);

            mItems = new ArrayList<>();
            for (int i = 0; i < listOfExercisesForWorkout.size(); i++) {
                mItems.add(new MyItem(
                        i,
                        listOfExercisesForWorkout.get(i).getNameOfExercise(),
                        GetNameFromStringXml.getUriForGif(listOfExercisesForWorkout.get(i).getNameOfExercise(), context),
                        listOfExercisesForWorkout.get(i).getAmountForExercise(),
                        listOfExercisesForWorkout.get(i).getAdditionalLoadForExercise()
                ));
            }
        }

        @Override
        public long getItemId(int position) {
            // Getting an id also publishes the current list to NewWorkout and to the static field.
            // This keeps both pointing at the live list, including after a filter replaces mItems.
            NewWorkout.itemsVisibleOnList = mItems;
            itemsVisibleOnList = mItems;
            return mItems.get(position).id;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_trainings, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(v);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // This is a one-element array so the nested dialog listener can assign it. It holds
            // the resolved type, such as the reps, sec or meters string.
            final String[] typeOfExercisesWhenLongClickOnAmount = {""};
            final MyItem item = mItems.get(position);
            holder.mItemText.setText(item.title);
            holder.amount.setText(item.amountTrainingsAndTime);
            holder.mItemGif.setImageURI(item.uriForImage);
            // Holders are reused, so both idHolder and additionalLoad are overwritten on every
            // bind to avoid carrying over values from a previous row.
            holder.idHolder = getItemId(position);
            if (item.additionalLoad != null) holder.additionalLoad = item.additionalLoad;
            else holder.additionalLoad = Data.defaultAdditionalLoad;

            // A row is bold only when it has a real extra load and a non-zero amount. For example,
            // "10 reps" with "20" is bold, while "0 reps" with "20", or any row whose load equals
            // the default, stays normal.
            if (item.additionalLoad == null || item.additionalLoad.equals(Data.defaultAdditionalLoad) || item.amountTrainingsAndTime.
                    equals("0 " + adapterContext.getString(R.string.reps)) || item.amountTrainingsAndTime.equals("00:00:00")) {
                holder.mItemText.setTypeface(null, Typeface.NORMAL);
                holder.amount.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.mItemText.setTypeface(null, Typeface.BOLD);
                holder.amount.setTypeface(null, Typeface.BOLD);
            }

            // The click listener is set again on every bind. In the history branch, the holder and
            // its item id are captured at bind time.
            if (canChangeAmount) {
                holder.amount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapterContext, Data.themeResId);
                        final View dialogLayout = LayoutInflater.from(adapterContext).inflate(R.layout.custom_dialog_amount, null);


                        final CheckBox checkBoxAdditionalLoad = dialogLayout.findViewById(R.id.checkBoxAdditionalLoad);
                        checkBoxAdditionalLoad.setTextColor(Data.color);

                        // The two states, checked and anything else, map to the same color, so the
                        // checkbox tint does not change when it is toggled.
                        final int[][] states = new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        };

                        final int[] colors = new int[]{
                                Data.color,
                                Data.color
                        };

                        CompoundButtonCompat.setButtonTintList(checkBoxAdditionalLoad, new ColorStateList(states, colors));

                        AdapterForNewWorkout.additionalLoad = dialogLayout.findViewById(R.id.editTextAdditionalLoad);
                        additionalLoad.setTextColor(Data.color);
                        // One Drawable instance is shared by the load field, the checkbox and the
                        // amount field, so the color filter applied here tints all three.
                        Drawable background = additionalLoad.getBackground();
                        background.setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
                        additionalLoad.setBackground(background);

                        checkBoxAdditionalLoad.setBackground(background);

                        AdapterForNewWorkout.amountOrTime = dialogLayout.findViewById(R.id.editTextAmountOrTime);
                        amountOrTime.setTextColor(Data.color);
                        amountOrTime.setBackground(background);

                        // An existing load is shown as digits and colons only. For example, "20
                        // KG" becomes "20" through the regex that removes everything else.
                        if (!holder.additionalLoad.equals(Data.defaultAdditionalLoad)) {
                            checkBoxAdditionalLoad.setChecked(true);
                            String regex = "[^:\\d]+";
                            String digitsOfLoad = holder.additionalLoad.replaceAll(regex, "");
                            additionalLoad.setText(digitsOfLoad);
                        } else {
                            // A row with the default load starts with the load field locked.
                            // Checking the box later unlocks it.
                            additionalLoad.setEnabled(false);
                            additionalLoad.setFocusable(false);
                        }
                        // A four-character mask limits the load input. The key listener accepts
                        // only digits and spaces.
                        formatterForAdditionalLoad = new MaskedFormatter("####");
                        additionalLoad.addTextChangedListener(new MaskedWatcher(formatterForAdditionalLoad, additionalLoad));
                        additionalLoad.setInputType(InputType.TYPE_CLASS_NUMBER);
                        additionalLoad.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));

                        checkBoxAdditionalLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Unchecking disables the field and clears its text, so the OK
                                // handler then stores the default load for this item.
                                if (isChecked) {
                                    additionalLoad.setEnabled(true);
                                    additionalLoad.setFocusableInTouchMode(true);
                                } else {
                                    additionalLoad.setEnabled(false);
                                    additionalLoad.setFocusable(false);
                                    additionalLoad.setText(Tools.getEmptyString());
                                }
                            }
                        });


                        // The dialog mode follows the current amount text. "00:01:30" opens the
                        // time mode with an HH:MM:SS mask and the full text, while "15 reps" opens
                        // the repeats mode with a four-character mask and only "15".
                        if (isSec(holder.mItemText.getText().toString(), holder.amount.getText().toString(), adapterContext)) {
                            builder.setTitle(adapterContext.getString(R.string.time));
                            builder.setIcon(Tools.setTint(adapterContext.getResources().getDrawable(R.drawable.time_icon), Data.color));
                            formatter = new MaskedFormatter("##:##:##");
                            amountOrTime.setHint("HH:MM:SS");
                            amountOrTime.setText(holder.amount.getText().toString());
                        } else {
                            builder.setTitle(adapterContext.getString(R.string.repeats));
                            builder.setIcon(Tools.setTint(adapterContext.getResources().getDrawable(R.drawable.repeats_icon), Data.color));
                            formatter = new MaskedFormatter("####");
                            amountOrTime.setHint(adapterContext.getString(R.string.repeats_hint));
                            String regex = "[^:\\d]+";
                            String digitsOfAmount = holder.amount.getText().toString().replaceAll(regex, "");
                            amountOrTime.setText(digitsOfAmount);
                        }
                        amountOrTime.addTextChangedListener(new MaskedWatcher(formatter, amountOrTime));
                        amountOrTime.setInputType(InputType.TYPE_CLASS_NUMBER);
                        amountOrTime.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));

                        builder.setView(dialogLayout);
                        // The dialog still closes after each early return. Those returns only skip
                        // the update and show an error on top.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An unparseable time makes parse throw ParseException, which the
                                // catch below turns into the time error dialog. The regex check
                                // after it narrows the accepted times further.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");

                                try {
                                    // Time validation runs only for rows whose amount currently
                                    // looks like HH:MM:SS. Repetition rows skip straight to the
                                    // emptiness check.
                                    if (isSec(holder.mItemText.getText().toString(), holder.amount.getText().toString(), adapterContext)) {
                                        String time = amountOrTime.getText().toString();
                                        sdf.parse(time);

                                        // This checks the hour, minute and second ranges that the
                                        // mask itself does not enforce, from the first digit on.
                                        Pattern pattern = Pattern.compile("([01]?[0-9]|2[0-3]):[0-5][0-9].*:[0-5][0-9].*");
                                        Matcher matcher = pattern.matcher(amountOrTime.getText().toString());

                                        if (!matcher.matches()) {
                                            CustomDialog.showError(adapterContext.getString(R.string.error_time), adapterContext);
                                            return;
                                        }
                                    }

                                    // Stripping non-digits turns "00:01:30" into "000130" and "15"
                                    // into "15". Only an input with no digits at all is rejected
                                    // as empty.
                                    String amountReps = amountOrTime.getText().toString();
                                    String regex = "[^\\d]";
                                    amountReps = amountReps.replaceAll(regex, "");
                                    boolean isEmpty = amountReps.isEmpty();
                                    if (isEmpty) {
                                        CustomDialog.showError(adapterContext.getString(R.string.error_amount_is_empty), adapterContext);
                                        return;
                                    }

                                    // A checked load box requires some load text. The same "amount
                                    // is empty" message is reused for this case.
                                    if (checkBoxAdditionalLoad.isChecked() && additionalLoad.getText().toString().isEmpty()) {
                                        CustomDialog.showError(adapterContext.getString(R.string.error_amount_is_empty), adapterContext);
                                        return;
                                    }

                                    // This marks the workout as changed before searching, so the
                                    // flag is set even if no matching item is found below.
                                    NewWorkout.wasUpdated = true;
                                    typeOfExercisesWhenLongClickOnAmount[0] = "";
                                    for (MyItem mItem : mItems) {
                                        // Matching needs both the title and the id, so two rows
                                        // with the same exercise name are told apart by their
                                        // original index.
                                        if (mItem.title.equals(holder.mItemText.getText()) && mItem.id == holder.idHolder) {
                                            for (ExerciseItem exercise : listOfDefaultAndCustomExercises) {
                                                if (mItem.title.equals(exercise.getNameOfExercise())) {
                                                    typeOfExercisesWhenLongClickOnAmount[0] = exercise.getTypeOfExercise();

                                                    // A meters type is kept as it is. Any other type is
                                                    // decided by the current amount format, so the
                                                    // stored unit follows what the row already shows
                                                    // rather than the catalog type.
                                                    if (!typeOfExercisesWhenLongClickOnAmount[0].equals(adapterContext.getString(R.string.meters))) {
                                                        if (mItem.amountTrainingsAndTime.matches("\\d{2}:\\d{2}:\\d{2}")) {
                                                            typeOfExercisesWhenLongClickOnAmount[0] = adapterContext.getString(R.string.sec);
                                                        } else
                                                            typeOfExercisesWhenLongClickOnAmount[0] = adapterContext.getString(R.string.reps);
                                                    }
                                                    // A time is stored exactly as typed, such as
                                                    // "00:02:00". Any other type is stored as digits
                                                    // plus a unit, such as "15 reps" or "400 meters",
                                                    // using the resolved type string.
                                                    if (typeOfExercisesWhenLongClickOnAmount[0].equals(adapterContext.getString(R.string.sec))) {
                                                        mItem.amountTrainingsAndTime = amountOrTime.getText().toString();
                                                    } else
                                                        mItem.amountTrainingsAndTime = amountReps + " " + typeOfExercisesWhenLongClickOnAmount[0];

                                                    if (checkBoxAdditionalLoad.isChecked())
                                                        mItem.additionalLoad = additionalLoad.getText().toString();
                                                    else
                                                        mItem.additionalLoad = Data.defaultAdditionalLoad;

                                                    // The whole list is redrawn so the new amount and
                                                    // the bold or normal style appear. The break stops
                                                    // after the first catalog entry with that name.
                                                    notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    CustomDialog.showError(adapterContext.getString(R.string.error_time), adapterContext);
                                }

                            }
                        });
                        builder.setNegativeButton(adapterContext.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });
            } else if (isFromOwerviewOrHistory) {
                // Shows each cycle's recorded result for this exercise in a DialogDetails fragment
                // attached to the stored activity.
                holder.amount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<String> listOfTimes = new ArrayList<>();
                        // For example, 12 stored results for 4 exercises give 3 cycles. An item
                        // with id 1 then reads indices 1, 5 and 9.
                        int numberOfCycles = arrayListTimes.size() / numberOfExercises;
                        // The item id, not the position, is used so that a reordered row still
                        // reads the results of its original exercise slot.
                        int numberOfElements = (int) holder.getItemId();
                        int numberOfAmount = (int) holder.getItemId();
                        for (int i = 0; i < numberOfCycles; i++) {
                            if (!arrayListTimes.get(numberOfElements).equals(adapterContext.getString(R.string.no_value))) {
                                // When there is no amount entry for this id, the first amount is
                                // used as the fallback for deciding the unit.
                                if (AdapterForNewWorkout.listOfAmountsForWorkouts.size() == 0 || numberOfAmount > AdapterForNewWorkout.listOfAmountsForWorkouts.size() - 1)
                                    numberOfAmount = 0;

                                String report;
                                // A load suffix such as " + 20 KG" is appended only when a load
                                // list exists and this entry differs from the default load.
                                if (AdapterForNewWorkout.listOfAdditionalLoad != null && !AdapterForNewWorkout.listOfAdditionalLoad.isEmpty() &&
                                        !AdapterForNewWorkout.listOfAdditionalLoad.get(numberOfElements).equals(Data.defaultAdditionalLoad))
                                    report = " + " + AdapterForNewWorkout.listOfAdditionalLoad.get(numberOfElements) + " KG";
                                else
                                    report = Tools.getEmptyString();

                                // The unit decides the format. Seconds and unknown types show the
                                // raw stored value, while repetitions get the reps word appended,
                                // such as "Cycle 2: 12 reps + 20 KG".
                                if (Tools.checkIfRepsTimeOrOther(holder.mItemText.getText().toString(), AdapterForNewWorkout.listOfDefaultAndCustomExercises, AdapterForNewWorkout.listOfAmountsForWorkouts.get(numberOfAmount), adapterContext).equals(adapterContext.getString(R.string.sec)))
                                    listOfTimes.add(adapterContext.getString(R.string.cycle) + " " + (i + 1) + ": " + AdapterForNewWorkout.listOfAllTimesAndRepeatsForAllExercises.get(numberOfElements) + report);
                                else if (Tools.checkIfRepsTimeOrOther(holder.mItemText.getText().toString(), AdapterForNewWorkout.listOfDefaultAndCustomExercises, AdapterForNewWorkout.listOfAmountsForWorkouts.get(numberOfAmount), adapterContext).equals(adapterContext.getString(R.string.reps)))
                                    listOfTimes.add(adapterContext.getString(R.string.cycle) + " " + (i + 1) + ": " + AdapterForNewWorkout.listOfAllTimesAndRepeatsForAllExercises.get(numberOfElements) + " " + AdapterForNewWorkout.adapterContext.getString(R.string.reps) + report);
                                else
                                    listOfTimes.add(adapterContext.getString(R.string.cycle) + " " + (i + 1) + ": " + AdapterForNewWorkout.listOfAllTimesAndRepeatsForAllExercises.get(numberOfElements) + report);

                            } else
                                listOfTimes.add(adapterContext.getString(R.string.cycle) + " " + (i + 1) + ": " + adapterContext.getString(R.string.no_value));
                            // results are stored cycle after cycle, so skip over all exercises of one cycle
                            numberOfElements = numberOfElements + AdapterForNewWorkout.numberOfExercises;
                        }

                        DialogDetails dialogDetails = new DialogDetails();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("listOfTime", listOfTimes);
                        bundle.putString("titleOfDialog", adapterContext.getString(R.string.results_for_each_exercises_per_cycle));
                        dialogDetails.setArguments(bundle);
                        dialogDetails.show(AdapterForNewWorkout.activity.getFragmentManager(), "List");
                    }
                });
            }
        }

        /**
         * The catalog lookup fills only a local variable. The returned value comes only from the
         * amount text having the two-digit HH:MM:SS shape, so "00:00:45" gives true and "45 reps"
         * gives false.
         */
        public boolean isSec(String exercise, String amount, Context context) {
            String typeOfExercisesWhenLongClickOnAmount = "";
            for (int i = 0; i < listOfDefaultAndCustomExercises.size(); i++) {
                if (listOfDefaultAndCustomExercises.get(i).getNameOfExercise().equals(exercise)) {
                    typeOfExercisesWhenLongClickOnAmount = listOfDefaultAndCustomExercises.get(i).getTypeOfExercise();
                    typeOfExercisesWhenLongClickOnAmount = setTypeOfExerciseForCustomExercise(typeOfExercisesWhenLongClickOnAmount, context);
                    break;
                }
            }
            String regex = "\\d{2}:\\d{2}:\\d{2}";
            return amount.matches(regex);
        }

        /**
         * Maps the stored custom-exercise codes "0" to the reps string and "1" to the sec string.
         * Any other value, such as a meters string, is returned unchanged.
         */
        public String setTypeOfExerciseForCustomExercise(String typeOfExercise, Context context) {
            if (typeOfExercise.equals("0")) {
                typeOfExercise = context.getString(R.string.reps);
            } else {
                if (typeOfExercise.equals("1")) {
                    typeOfExercise = context.getString(R.string.sec);
                }
            }
            return typeOfExercise;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {

            // Removing first and then inserting at toPosition moves the item within the list. For
            // example, [A, B, C] moved from 0 to 2 becomes [B, C, A], and each item keeps its
            // original id.
            MyItem item = mItems.remove(fromPosition);

            mItems.add(toPosition, item);
        }

        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            // The same static flag applies to every row and every touch point, so turning it off
            // stops all drags.
            return canDrag;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            return null;
        }

        @Override
        public void onItemDragStarted(int position) {

        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

        }

        @Override
        public Filter getFilter() {
            // Filtering builds a fresh item list from the built-in exercise catalog and does not
            // use the current rows.
            return new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              Filter.FilterResults results) {

                    // Filtered rows get new ids 0..n-1, an empty amount and a "0 KG" load. Any
                    // amounts or loads that were edited before are not carried over.
                    arrayListNames = (List<String>) results.values;

                    mItems = new ArrayList<>();
                    for (int i = 0; i < arrayListNames.size(); i++) {
                        mItems.add(new MyItem(
                                i,
                                arrayListNames.get(i),
                                GetNameFromStringXml.getUriForGif(arrayListNames.get(i), adapterContext), Tools.getEmptyString(), "0 KG"
                        ));
                    }
                    notifyDataSetChanged();
                }

                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    Filter.FilterResults results = new Filter.FilterResults();
                    ArrayList<String> filteredArrayList = new ArrayList<>();
                    // Matching is a case-insensitive prefix test on the catalog names. For
                    // example, "pu" matches "Push-ups" but not "Squat jumps", and an empty
                    // constraint matches every name.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < DataForExercises.nameOfWorkoutGifsAndImages.length; i++) {
                        // The first column of each catalog row is used as a string resource id for
                        // the displayed name.
                        String name = adapterContext.getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]);
                        if (name.toLowerCase().startsWith(constraint.toString())) {
                            filteredArrayList.add(name);
                        }
                    }
                    results.count = filteredArrayList.size();
                    results.values = filteredArrayList;
                    Log.e("VALUES", results.values.toString());
                    return results;
                }
            };
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            // Any drop position is accepted, so a dragged item can be placed anywhere in the list.
            return true;
        }
    }
}
