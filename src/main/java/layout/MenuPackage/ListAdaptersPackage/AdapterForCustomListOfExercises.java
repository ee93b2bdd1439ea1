/*
 * Shows the user's own exercises, read from the custom-exercises database table, as a RecyclerView
 * list whose rows can be dragged, ticked and searched. The outer constructor fills static fields
 * (click listener, context and activity) that the nested holder and adapter read later, so it must
 * run before any row is clicked or the filter is first used. MyAdapter keeps the displayed rows in
 * mItems. Its filter loads the saved exercises from the database on first use, matches their names
 * against the query, and rebuilds mItems from the matches. Rows can be reordered by dragging only
 * while the static canDrag flag is true.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

import layout.ClickListener;
import layout.Data;
import layout.ExerciseWithCategory;
import layout.Tools;

import pl.droidsonroids.gif.GifImageView;

public class AdapterForCustomListOfExercises implements View.OnClickListener {

    /**
     * Read by every MyAdapter through onCheckCanStartDrag, so one assignment switches dragging on
     * or off for all lists built from this class.
     */
    public static boolean canDrag;
    private static ClickListener itemClickListener;
    public static Context adapterContext;
    private static Activity activity;

    /**
     * Each construction overwrites the static fields, so the most recently built instance supplies
     * the listener, context and activity that all holders and adapters use.
     */
    public AdapterForCustomListOfExercises(ClickListener clickListener, Context applicationContext, Activity currentActivity){
        AdapterForCustomListOfExercises.itemClickListener = clickListener;
        AdapterForCustomListOfExercises.adapterContext = applicationContext;
        AdapterForCustomListOfExercises.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {

    }

    static class MyViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener {
        TextView mItemText;
        GifImageView mItemGif;
        long idHolder;
        CheckBox checkBox;

        /**
         * Both the checked state and the catch-all empty state map to Data.color, so the box keeps
         * one tint whether ticked or not. The empty state must stay last, because the first
         * matching state wins.
         */
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] {}  // unchecked
        };

        int[] colors = new int[] {
               Data.color,
                Data.color
        };

        public MyViewHolder(View v) {
            super(v);
            mItemText = v.findViewById(R.id.itemName);
            mItemText.setTextColor(Data.color);
            mItemGif = v.findViewById(R.id.gifWorkout);
            idHolder = 0;
            checkBox = v.findViewById(R.id.checkBox);

            ColorStateList colorStateList = new ColorStateList(states, colors);

            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // itemClickListener is static and only set by the outer constructor, so one must be built
            // before any row is clicked.
            itemClickListener.onItemClick(view, getPosition());
        }
    }

    public static class MyItem {

        /**
         * Not unique across rebuilds: the constructor and each filter publish number their items 0
         * to n-1 in their list's order.
         */
        public long id;
        public final String title;
        public Uri uriForImage;
        /**
         * Starts false and is held only in this MyItem, so a filter publish, which creates new
         * items, clears every tick.
         */
        public boolean isSelected;

        public MyItem(long id, String title, Uri gifPath) {
            this.id = id;
            this.title = title;
            this.uriForImage = gifPath;
        }
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements DraggableItemAdapter<MyViewHolder>, Filterable{

        public List<MyItem> mItems = new ArrayList<>();
        List<ExerciseWithCategory> arrayListNames;
        List<ExerciseWithCategory> listOfExercisesWithCategory = new ArrayList<>();

        /**
         * Ids are list indexes, so with stable ids an item keeps the id of its starting position;
         * a three-item list gets ids 0, 1 and 2.
         */
        public MyAdapter(List<ExerciseWithCategory> list){

            setHasStableIds(true);

            mItems.clear();
            for (int i = 0; i < list.size(); i++) {
                mItems.add(new MyItem (i, list.get(i).getNameOfExercise(), list.get(i).getUriForImage()));
            }
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_custom_exercises, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            MyItem item = mItems.get(position);

            holder.mItemText.setText(item.title);
            holder.mItemGif.setImageURI((item.uriForImage));
            holder.idHolder = getItemId(position);

            // Detaching the listener first stops the setChecked call below from running the
            // listener left on a recycled holder. Only user taps should write back to mItems.
            holder.checkBox.setOnCheckedChangeListener(null);

            holder.checkBox.setChecked(mItems.get(position).isSelected);

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the holder's current adapter position rather than the bound position,
                    // so a tick made after a drag lands on the item the row now shows.
                    mItems.get(holder.getAdapterPosition()).isSelected = isChecked;
                }
            });
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Removing and then inserting shifts the items in between, and ids travel with their
         * items. For example, moving from 0 to 2 in [A, B, C] gives [B, C, A].
         */
        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            MyItem fromItem = mItems.remove(fromPosition);
            mItems.add(toPosition, fromItem);
        }

        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            return canDrag;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            // Returning null sets no range limit on where this row may be dragged.
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        @Override
        public void onItemDragStarted(int position) {

        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // The saved exercises are loaded once and reused by later queries. If the
                    // table is empty, the list stays empty and the database is read again on every
                    // search. Android runs this method on a background thread, so the load does
                    // not block the UI.
                    if(listOfExercisesWithCategory.isEmpty()){
                        createListOfExercisesSavedInDb();
                    }

                    FilterResults results = new FilterResults();             // Holds the results of a filtering operation in values
                    List<ExerciseWithCategory> filteredList = new ArrayList<ExerciseWithCategory>();   // Creating a list in which the filtered data is added

                    // Lowercasing both sides makes this a case-insensitive substring match, and an
                    // empty query matches every saved exercise. For example, the query "UP"
                    // becomes "up" and matches "Push up" but not "Squat".
                    String charString = charSequence.toString();
                    charString = charString.toLowerCase();
                    for (int i = 0; i < listOfExercisesWithCategory.size(); i++) {
                        if (listOfExercisesWithCategory.get(i).getNameOfExercise().toLowerCase().contains(charString)) {
                            // Only the name and image URI are copied, so the category loaded from
                            // the database is left unset in the results.
                            ExerciseWithCategory item = new ExerciseWithCategory();
                            item.setNameOfExercise(listOfExercisesWithCategory.get(i).getNameOfExercise());
                            item.setUriForImage(listOfExercisesWithCategory.get(i).getUriForImage());
                            filteredList.add(item);
                        }
                    }


                    results.count = filteredList.size();
                    results.values = filteredList;
                    Log.e("VALUES", results.values.toString());


                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Runs on the UI thread. The matches replace mItems entirely with new items
                    // numbered from 0, which drops any order set by dragging and every tick.
                    arrayListNames = (List<ExerciseWithCategory>) filterResults.values;
                    mItems.clear();
                    for (int i = 0; i < arrayListNames.size(); i++) {
                        mItems.add(new MyItem (i, arrayListNames.get(i).getNameOfExercise(), arrayListNames.get(i).getUriForImage()));
                    }
                    notifyDataSetChanged();

                }
            };
        }

        /**
         * Needs the static activity and adapterContext set by the outer constructor. For each row
         * of the custom-exercises table, in cursor order, it reads the name from column 1, the
         * image URI from column 3 and the category from column 4.
         */
        public void createListOfExercisesSavedInDb(){
            listOfExercisesWithCategory.clear();
            DatabaseHelper myDb = new DatabaseHelper(activity);
            Cursor cursor = myDb.getData(DatabaseHelper.getTableNameCustomExercises());
            while (cursor.moveToNext()){
                ExerciseWithCategory exerciseWithCategory = new ExerciseWithCategory();
                exerciseWithCategory.setNameOfExercise(cursor.getString(1));
                exerciseWithCategory.setCategoryForExercise(cursor.getString(4));

                Uri uri;

                // If reading or parsing the stored URI throws, the row falls back to the default
                // image instead of being skipped.
                try {
                    uri = Uri.parse(cursor.getString(3));
                }catch (Exception ex){
                    uri = Uri.parse(Data.stringForDefaultImage);
                }

                // A URI that parses but whose file cannot be found also falls back to the default
                // image, so every loaded exercise has an image to show.
                if(!Tools.checkIfFileFromUriExist(uri, adapterContext)){
                    uri = Uri.parse(Data.stringForDefaultImage);
                }

                exerciseWithCategory.setUriForImage(uri);
                listOfExercisesWithCategory.add(exerciseWithCategory);
            }
            cursor.close();
        }

    }

}
