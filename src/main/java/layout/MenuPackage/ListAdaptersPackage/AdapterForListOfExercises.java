/*
 * Shows a given list of exercises as a draggable, searchable RecyclerView, where each row has a
 * name and an image resource looked up from that name through GetNameFromStringXml. The outer
 * constructor sets static listener, context and activity fields that the holders and the filter
 * read, so it must run before rows are clicked or search results are published. MyAdapter builds
 * mItems and a fixed copy of the names from its constructor list. The filter searches that copy
 * and rebuilds mItems from the matching names, and dragging reorders mItems only while the static
 * canDrag flag is true.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

import layout.ClickListener;
import layout.Data;
import layout.ExerciseWithCategory;
import layout.GetNameFromStringXml;

import pl.droidsonroids.gif.GifImageView;

public class AdapterForListOfExercises implements View.OnClickListener {

    /**
     * Shared by every MyAdapter of this class through onCheckCanStartDrag, so one assignment
     * affects them all.
     */
    public static boolean canDrag;
    private static ClickListener itemClickListener;
    public static Context adapterContext;
    private static Activity activity;

    /**
     * Each construction replaces the shared static fields, so the latest instance's listener and
     * context serve all holders and filters.
     */
    public AdapterForListOfExercises(ClickListener clickListener, Context applicationContext, Activity currentActivity){
        AdapterForListOfExercises.itemClickListener = clickListener;
        AdapterForListOfExercises.adapterContext = applicationContext;
        AdapterForListOfExercises.activity = currentActivity;
    }

    @Override
    public void onClick(View v) {

    }

    static class MyViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener {
        TextView mItemText;
        GifImageView mItemGif;
        long idHolder;

        public MyViewHolder(View v) {
            super(v);
            mItemText = v.findViewById(R.id.itemName);
            mItemText.setTextColor(Data.color);
            mItemGif = v.findViewById(R.id.gifWorkout);
            idHolder = 0;

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Requires the outer constructor to have run, since itemClickListener starts out null.
            itemClickListener.onItemClick(view, getPosition());
        }
    }

    public static class MyItem {

        public long id;
        public final String title;
        /**
         * An image resource id, found by the exercise name and passed to setImageResource when the
         * row is bound.
         */
        public final int gifPath;

        public MyItem(long id, String title, int gifPath) {
            this.id = id;
            this.title = title;
            this.gifPath = gifPath;
        }
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements DraggableItemAdapter<MyViewHolder>, Filterable{

        public List<MyItem> mItems = new ArrayList<>();
        List<String> arrayListNames;
        // The names of the list given to the constructor, in its order: what the search looks in
        private final List<String> namesOfList = new ArrayList<>();

        /**
         * The context parameter is used only here to look up images; the filter later uses the
         * static adapterContext instead. Ids are list indexes, for example 0, 1 and 2 for three
         * exercises.
         */
        public MyAdapter(List<ExerciseWithCategory> list, Context context){

            setHasStableIds(true);

            mItems.clear();
            for (int i = 0; i < list.size(); i++) {
                mItems.add(new MyItem (i, list.get(i).getNameOfExercise(), GetNameFromStringXml.getNameOfGif(list.get(i).getNameOfExercise(), context)));
                namesOfList.add(list.get(i).getNameOfExercise());
            }
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_default_exercises, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            MyItem item = mItems.get(position);

            holder.mItemText.setText(item.title);
            holder.mItemGif.setImageResource(item.gifPath);

            holder.idHolder = getItemId(position);

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // Removing and then inserting shifts the items in between, and ids move with their
            // items. namesOfList keeps the constructor order, so search results ignore any drag.
            MyItem fromItem = mItems.remove(fromPosition);
            mItems.add(toPosition, fromItem);
        }

        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            return canDrag;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            // Returning null puts no range limit on dragging this row.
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
                    FilterResults results = new FilterResults();             // Holds the results of a filtering operation in values
                    List<String> filteredList = new ArrayList<String>();   // Creating a list in which the filtered data is added

                    // Searches the list given to the constructor, in its order. An empty query
                    // matches all of it.
                    String charString = charSequence.toString().toLowerCase();
                    for (String data : namesOfList){
                        // Matching uses the displayed text.
                        if(data.toLowerCase().contains(charString)){
                            filteredList.add(data);
                        }
                    }

                    results.count = filteredList.size();
                    results.values = filteredList;
                    Log.e("VALUES", results.values.toString());

                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Runs on the UI thread and rebuilds mItems from scratch with ids from 0,
                    // dropping any order set by dragging. For the names "Push up", "Squat" and
                    // "Pull up" with the query "up", the result is "Push up" and "Pull up" with
                    // ids 0 and 1, and each image is looked up again by name.
                    arrayListNames = (List<String>) filterResults.values;
                    mItems.clear();
                    for (int i = 0; i < arrayListNames.size(); i++) {
                        mItems.add(new MyItem (i, arrayListNames.get(i), GetNameFromStringXml.getNameOfGif(
                               arrayListNames.get(i), adapterContext))          );
                    }
                    notifyDataSetChanged();

                }
            };
        }

    }

}
