/*
 * Lists custom exercises copied from the constructor's list. Each row shows the name, a best-time
 * label loaded from the exercises table, a checkbox, and a button that opens a QR dialog. Checkbox
 * state is stored in each item's isSelected and restored on every bind. A long press saves the row
 * into position before the context menu appears. The holder's menu code then uses that position to
 * query whether a best time exists and to decide whether to offer the reset entry.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

import layout.ClickListener;
import layout.Data;
import layout.DialogQr;
import layout.Tools;

public class ListAdapterCustomExercises extends RecyclerView.Adapter<ListAdapterCustomExercises.ViewHolder> {

    /**
     * A private copy made in the constructor, so later changes to the caller's list do not show
     * here.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> listOfTrainingOnRecyclerView;
    Activity activity;
    private ClickListener clickListener;
    private InterstitialAd mInterstitialAd;
    /**
     * The adapter position of the row last long-pressed; checkIfBestTimeIsNull reads it, and so
     * does getPosition.
     */
    private int position;
    DatabaseHelper databaseHelper;
    public static ArrayList<String> nameOfWorkout;


    /**
     * The empty state array matches every state, so it must stay last, because the first match
     * wins. Both states map to Data.color, so the tint is the same whether the box is checked or
     * not.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked}, // checked
            new int[]{} // any other state
    };
    /**
     * Filled from Data.color when the adapter is constructed.
     */
    int[] colors = new int[]{
            Data.color,
            Data.color
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Copies listOfTrainings; a null list makes the ArrayList constructor throw
     * NullPointerException.
     */
    public ListAdapterCustomExercises(List<ItemsOnAdapterWithAllWorkouts> listOfTrainings, Activity activity, InterstitialAd mInterstitialAd) {
        listOfTrainingOnRecyclerView = new ArrayList<>(listOfTrainings);
        this.activity = activity;
        this.mInterstitialAd = mInterstitialAd;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_custom_exercises, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bindView(listOfTrainingOnRecyclerView.get(position));
        // The old listener is removed before setChecked. Without this, restoring the state on a
        // recycled checkbox would fire the previous binding's listener and write the value into
        // the wrong item.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(listOfTrainingOnRecyclerView.get(position).isSelected());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses getAdapterPosition when the box is toggled, so the update goes to the item
                // the holder shows now.
                listOfTrainingOnRecyclerView.get(holder.getAdapterPosition()).setSelected(isChecked);
            }
        });


        holder.qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interstitial first, then opens the dialog. The row's visible name is
                // passed under the key nameOfTraining.
                Tools.showInterstitialAd(mInterstitialAd);
                DialogQr dialog = new DialogQr();
                Bundle bundle = new Bundle();
                bundle.putString("nameOfTraining", holder.itemTextName.getText().toString());
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "List");
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so the context menu registered
                // in the holder still opens. The row is saved first so the menu code sees it.
                setPosition(holder.getPosition());
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return listOfTrainingOnRecyclerView.size();
    }

    public void setItemClickListener(ClickListener clickListener) {

        this.clickListener = clickListener;

    }


    public class ViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        private TextView mItemBestTimeForWorkout;
        private ImageView mItemImage;
        private TextView itemTextName;
        private CheckBox checkbox;
        private Button qrCode;

        public ViewHolder(View view) {
            super(view);
            itemTextName = view.findViewById(R.id.itemName);
            itemTextName.setTextColor(Data.color);
            checkbox = view.findViewById(R.id.checkbox);
            CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));
            mItemImage = view.findViewById(R.id.itemImage);
            mItemBestTimeForWorkout = view.findViewById(R.id.myImageViewTextBestTime);
            mItemBestTimeForWorkout.setTextColor(Data.color);
            qrCode = view.findViewById(R.id.buttonQrCode);
            // Registers each row for a context menu, which onCreateContextMenu builds.
            activity.registerForContextMenu(view);
            view.setOnCreateContextMenuListener(this);
            view.setOnClickListener(this);

        }

        /**
         * Opens a new DatabaseHelper on every bind, looks up the exercise row by the item's name,
         * and shows column 7 as the best time. If no row matches, or that column is null, it shows
         * the R.string.time text. The cursor and helper are closed before returning.
         */
        public void bindView(ItemsOnAdapterWithAllWorkouts item) {
            itemTextName.setText(item.getNameOfItem());
            mItemImage.setImageResource(R.drawable.best_time);
            databaseHelper = new DatabaseHelper(mItemBestTimeForWorkout.getContext());
            Cursor cursor = databaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), item.getNameOfItem());

            if (cursor.getCount() == 0) {
                mItemBestTimeForWorkout.setText(itemView.getContext().getString(R.string.time));
            } else {
                if (cursor.moveToFirst()) {
                    if (cursor.getString(7) != null) {
                        mItemBestTimeForWorkout.setText(cursor.getString(7));
                    } else {
                        mItemBestTimeForWorkout.setText(itemView.getContext().getString(R.string.time));

                    }
                }


            }
            cursor.close();
            databaseHelper.close();
        }

        @Override
        public void onClick(View view) {
            // Passes this holder's layout position; clickListener starts null, so
            // setItemClickListener must run first.
            clickListener.onItemClick(view, this.getPosition());

        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.setHeaderTitle(activity.getString(R.string.context_menu_title));
            // Both menu entries use group 0, the view's id and order 0, so only their titles
            // differ. The reset entry appears only when a best time is stored.
            if (checkIfBestTimeIsNull()) {
                contextMenu.add(0, view.getId(), 0, activity.getString(R.string.context_menu_change_name_of_training));
            } else {
                contextMenu.add(0, view.getId(), 0, activity.getString(R.string.context_menu_change_name_of_training));
                contextMenu.add(0, view.getId(), 0, activity.getString(R.string.context_menu_reset_best_time));
            }

        }

        /**
         * Looks up the item at the adapter's position field, not this holder's own position, so it
         * depends on the long-click listener having saved the row. Returns true when no row
         * matches the name or when column 7 is null.
         */
        public boolean checkIfBestTimeIsNull() {
            boolean isNull = false;
            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
            Cursor c = databaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), listOfTrainingOnRecyclerView.get(position).getNameOfItem());
            String bestTime = null;
            if (c.getCount() != 0 && c.moveToFirst()) {
                bestTime = c.getString(7);
            }
            if (bestTime == null) {
                isNull = true;
            }
            c.close();
            return isNull;
        }


    }
}
