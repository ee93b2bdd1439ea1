/*
 * Backs a RecyclerView of workouts in which each row shows a name, an animated image, a checkbox
 * and an editable amount, and keeps the checkbox and the amount in step. Two lists are kept: the
 * rows on screen, and a full list that survives searches. Every edit from a checkbox, the amount
 * text or a focus change is written into both, with the full-list entry found by name. The filter
 * rebuilds the shown rows from the full list, so choices made before a search still show after it.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

import layout.ClickListener;
import layout.Data;

import pl.droidsonroids.gif.GifImageView;

public class AdapterForListWithAllWorkouts extends RecyclerView.Adapter<AdapterForListWithAllWorkouts.ViewHolder> implements Filterable {
    /**
     * Holds the last filter result; only publishResults reads it.
     */
    private ArrayList<ItemsOnAdapterWithAllWorkouts> arrayListOfItems;
    /**
     * Rows currently shown; adapter positions index this list. After a filter its items are new
     * objects, not the ones in the full list.
     */
    private ArrayList<ItemsOnAdapterWithAllWorkouts> listOfAllWorkouts;
    /**
     * Full unfiltered list; the filter searches it, and every edit is mirrored here so that it
     * outlasts later searches.
     */
    private ArrayList<ItemsOnAdapterWithAllWorkouts> copyListOfAllWorkouts;
    private ClickListener clickListener;
    private Context context;


    /**
     * Returns the live shown list, which publishResults clears and refills in place rather than
     * replacing.
     */
    public ArrayList<ItemsOnAdapterWithAllWorkouts> getListOfAllWorkouts() {
        return listOfAllWorkouts;
    }

    public void setListOfAllWorkouts(ArrayList<ItemsOnAdapterWithAllWorkouts> listOfAllWorkouts) {
        this.listOfAllWorkouts = listOfAllWorkouts;
    }

    public ArrayList<ItemsOnAdapterWithAllWorkouts> getCopyListOfAllWorkouts() {
        return copyListOfAllWorkouts;
    }

    public void setCopyListOfAllWorkouts(ArrayList<ItemsOnAdapterWithAllWorkouts> copyListOfAllWorkouts) {
        this.copyListOfAllWorkouts = copyListOfAllWorkouts;
    }

    /**
     * Both lists start as separate ArrayLists over the same item objects, until the first filter
     * fills the shown list with copies.
     */
    public AdapterForListWithAllWorkouts(List<ItemsOnAdapterWithAllWorkouts> list, Context context) {
        this.listOfAllWorkouts = new ArrayList<>(list);
        this.context = context;
        this.copyListOfAllWorkouts = new ArrayList<>(list);
    }

    @Override
    public AdapterForListWithAllWorkouts.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_all_workouts, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // amount[0] == -1 marks an empty amount field
        final int[] amount = new int[1];
        // The watcher an earlier row left on this recycled holder goes first, so that neither
        // bindView's setText nor later typing runs it.
        holder.amount.removeTextChangedListener(holder.amountWatcher);
        // The watcher is detached while bindView sets the text, so amount[0] stays 0 for a freshly
        // bound row.
        holder.bindView(listOfAllWorkouts.get(position));
        // Clearing the old listener first keeps setChecked from firing the previous row's callback
        // with this row's value.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(listOfAllWorkouts.get(position).isSelected());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The full-list index is looked up once, before any write, from the shown row's
                // name.
                int properIndex = searchProperIndexForItemFromList(holder);
                listOfAllWorkouts.get(holder.getAdapterPosition()).setSelected(isChecked);
                copyListOfAllWorkouts.get(properIndex).setSelected(isChecked);
                // Checked with an amount such as 3 keeps 3; checked with 0 becomes 1; unchecked
                // with a nonzero amount becomes 0; unchecked with 0 changes nothing. Each setText
                // runs the watcher below. Checking a row at 0 writes "1", the watcher parses 1 and
                // calls setChecked(true), which is already true, so no second callback follows.
                if (isChecked && listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount() != 0) {
                    listOfAllWorkouts.get(holder.getAdapterPosition()).setAmount(listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount());
                    copyListOfAllWorkouts.get(properIndex).setAmount(listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount());
                    holder.amount.setText(String.valueOf(listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount()));
                } else if (isChecked && listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount() == 0) {
                    listOfAllWorkouts.get(holder.getAdapterPosition()).setAmount(1);
                    copyListOfAllWorkouts.get(properIndex).setAmount(1);
                    holder.amount.setText(String.valueOf(1));
                } else if (!isChecked && listOfAllWorkouts.get(holder.getAdapterPosition()).getAmount() != 0) {
                    listOfAllWorkouts.get(holder.getAdapterPosition()).setAmount(0);
                    copyListOfAllWorkouts.get(properIndex).setAmount(0);
                    holder.amount.setText(String.valueOf(0));
                }
            }
        });

        // Kept on the holder so that the next bind of this holder can remove it.
        holder.amount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only sets the marker and leaves both lists alone, so the stored
                // amount keeps its last value until focus leaves.
                if (s.length() != 0) {
                    int properIndex = searchProperIndexForItemFromList(holder);
                    try {
                        // For example, eleven digits exceed the int range and land in the catch
                        // below.
                        amount[0] = Integer.parseInt(String.valueOf(s));
                    } catch (NumberFormatException e) {
                        // Too many digits for a number: treated as an empty field
                        amount[0] = -1;
                        return;
                    }
                    listOfAllWorkouts.get(holder.getAdapterPosition()).setAmount(amount[0]);
                    copyListOfAllWorkouts.get(properIndex).setAmount(amount[0]);
                    // A positive amount checks the row and zero unchecks it, while a negative
                    // amount leaves the checkbox alone. Typing "5" into an unchecked row fires the
                    // checkbox listener, which stores 5 and writes "5" back. The watcher then runs
                    // again and finds the box already checked.
                    if (amount[0] > 0) {
                        holder.checkbox.setChecked(true);
                        listOfAllWorkouts.get(holder.getAdapterPosition()).setSelected(true);
                        copyListOfAllWorkouts.get(properIndex).setSelected(true);
                    } else if (amount[0] == 0) {
                        holder.checkbox.setChecked(false);
                        listOfAllWorkouts.get(holder.getAdapterPosition()).setSelected(false);
                        copyListOfAllWorkouts.get(properIndex).setSelected(false);
                    }
                } else {
                    amount[0] = -1;
                }
            }
        });



        // Leaving the field while it is empty or overlong writes 0 into both lists and into the
        // text. That setText runs the watcher, which parses 0 and unchecks the row. Each bind
        // replaces the holder's previous focus listener.
        holder.amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus&&amount[0]==-1) {
                    int properIndex = searchProperIndexForItemFromList(holder);
                    listOfAllWorkouts.get(holder.getAdapterPosition()).setAmount(0);
                    copyListOfAllWorkouts.get(properIndex).setAmount(0);
                    holder.amount.setText(String.valueOf(0));

                }
            }
        });



    }

    /**
     * Scans the full list for the first item whose name equals the shown row's name. Duplicate
     * names all map to the first of them. If no name matches, the result is 0.
     */
    public int searchProperIndexForItemFromList(ViewHolder holder) {
        int properIndex = 0;

        for (int i = 0; i < copyListOfAllWorkouts.size(); i++) {
            if (listOfAllWorkouts.get(holder.getAdapterPosition()).getNameOfItem().equals(copyListOfAllWorkouts.get(i).getNameOfItem())) {
                properIndex = i;
                break;
            }
        }
        return properIndex;

    }

    @Override
    public int getItemCount() {
        // Counts shown rows only, so during a search it can be smaller than the full list.
        return listOfAllWorkouts.size();
    }

    public void setItemClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Caches the row's views and tints them with Data.color once, when the holder is created
     * rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView itemTextName;
        private EditText amount;
        private CheckBox checkbox;
        private GifImageView gifPresentWorkout;
        // The amount field's watcher for the row bound last
        private TextWatcher amountWatcher;

        /**
         * Both the checked and the default state map to Data.color, so the checkbox tint is the
         * same whether checked or not.
         */
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        // Colors for each state in the states' array
        int[] colors = new int[]{
                Data.color,
                Data.color
        };


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            itemTextName = itemView.findViewById(R.id.nameOfWorkoutTV);
            itemTextName.setTextColor(Data.color);

            checkbox = itemView.findViewById(R.id.checkItem);
            CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));

            amount = itemView.findViewById(R.id.amountEt);
            amount.setTextColor(Data.color);
            // mutate gives this field its own drawable state, so the color filter does not reach
            // other views sharing the same background.
            amount.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);

            gifPresentWorkout = itemView.findViewById(R.id.gifWorkout);

        }


        @Override
        public void onClick(View view) {
        }

        /**
         * setText here fires whatever watcher is attached, which is why onBindViewHolder removes
         * the previous one first.
         */
        public void bindView(ItemsOnAdapterWithAllWorkouts itemsOnAdapterWithAllWorkouts) {
            amount.setInputType(InputType.TYPE_CLASS_NUMBER);
            amount.setText(String.valueOf(itemsOnAdapterWithAllWorkouts.getAmount()));
            itemTextName.setText(itemsOnAdapterWithAllWorkouts.getNameOfItem());
            gifPresentWorkout.setImageURI(itemsOnAdapterWithAllWorkouts.getUriForImage());


        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                ArrayList<ItemsOnAdapterWithAllWorkouts> list = new ArrayList<>();

                // Matching is a case-insensitive substring test, so an empty constraint matches
                // every name and brings back the whole full list.
                String searchText = constraint.toString().toLowerCase();
                for (int i = 0; i < copyListOfAllWorkouts.size(); i++) {

                    if (copyListOfAllWorkouts.get(i).getNameOfItem().toLowerCase().contains(searchText)) {
                        // Five fields are copied into a new item, so the result shares no item
                        // objects with the full list.
                        ItemsOnAdapterWithAllWorkouts itemOnAdapter = new ItemsOnAdapterWithAllWorkouts();
                        itemOnAdapter.setNameOfItem(copyListOfAllWorkouts.get(i).getNameOfItem());
                        itemOnAdapter.setAmount(copyListOfAllWorkouts.get(i).getAmount());
                        itemOnAdapter.setSelected(copyListOfAllWorkouts.get(i).isSelected());
                        itemOnAdapter.setUriForImage(copyListOfAllWorkouts.get(i).getUriForImage());
                        itemOnAdapter.setCategoryForExercise(copyListOfAllWorkouts.get(i).getCategoryForExercise());
                        list.add(itemOnAdapter);
                    }

                }

                filterResults.count = list.size();
                filterResults.values = list;
                Log.e("VALUES", filterResults.values.toString());

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                arrayListOfItems = (ArrayList<ItemsOnAdapterWithAllWorkouts>) results.values;

                // The same list object is cleared and refilled with fresh copies, so holders of
                // its reference see the new rows.
                listOfAllWorkouts.clear();
                for (int i = 0; i < arrayListOfItems.size(); i++) {
                    ItemsOnAdapterWithAllWorkouts itemsOnAdapterWithAllWorkouts = new ItemsOnAdapterWithAllWorkouts();
                    itemsOnAdapterWithAllWorkouts.setNameOfItem(arrayListOfItems.get(i).getNameOfItem());
                    itemsOnAdapterWithAllWorkouts.setAmount(arrayListOfItems.get(i).getAmount());
                    itemsOnAdapterWithAllWorkouts.setSelected(arrayListOfItems.get(i).isSelected());
                    itemsOnAdapterWithAllWorkouts.setUriForImage(arrayListOfItems.get(i).getUriForImage());
                    itemsOnAdapterWithAllWorkouts.setCategoryForExercise(arrayListOfItems.get(i).getCategoryForExercise());
                    listOfAllWorkouts.add(itemsOnAdapterWithAllWorkouts);
                }
                // A full rebind is needed because the row count and the contents may both have
                // changed.
                notifyDataSetChanged();
            }
        };
    }

}
