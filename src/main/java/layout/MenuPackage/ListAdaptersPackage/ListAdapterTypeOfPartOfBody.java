/*
 * Shows rows from static lists of titles and image resource ids, plus an optional best-time array,
 * which callers fill before the list is shown; the row count comes from title. Each row has a
 * context menu with a copy entry. A reset entry is added when the row's best time differs from the
 * R.string.time text. A long press saves the row into position first, and the menu uses it to
 * index bestTimeForWorkout. Clicks go through a static listener that every instance shares.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvator.syvator.R;

import java.util.ArrayList;

import layout.ClickListener;
import layout.Data;

public class ListAdapterTypeOfPartOfBody extends RecyclerView.Adapter {

    /**
     * Static and shared by all instances; title sets the count, so picturePath and
     * bestTimeForWorkout need at least as many entries.
     */
    public static ArrayList<String> title;
    public static ArrayList<Integer> picturePath;
    private static ClickListener clickListener;
    Activity activity;
    /**
     * The row last long-pressed; onCreateContextMenu reads it to choose the entry in
     * bestTimeForWorkout.
     */
    private int position;
    public static String[] bestTimeForWorkout;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ListAdapterTypeOfPartOfBody(Activity activity) {

        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).bindView(position);
        // Returning false lets the press go on to open the context menu; the row is saved first so
        // the menu sees it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setPosition(holder.getPosition());
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return title.size();
    }

    public void setItemClickListener(ClickListener clickListener) {
        ListAdapterTypeOfPartOfBody.clickListener = clickListener;
    }

    public class ListViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        private TextView mItemText;
        private ImageView mItemImage;
        private TextView mItemBestTimeForWorkout;

        public ListViewHolder(View view) {
            super(view);
            mItemText = view.findViewById(R.id.itemText);
            mItemText.setTextColor(Data.color);
            mItemImage = view.findViewById(R.id.itemImage);
            view.setOnClickListener(this);
            mItemBestTimeForWorkout = view.findViewById(R.id.myImageViewTextBestTime);
            mItemBestTimeForWorkout.setTextColor(Data.color);
            // Registers each row for a context menu, which onCreateContextMenu below fills in.
            activity.registerForContextMenu(view);
            view.setOnCreateContextMenuListener(this);
            view.setOnClickListener(this);

        }

        public void bindView(int position) {
            mItemText.setText(title.get(position));
            mItemImage.setImageResource(picturePath.get(position));
            // When the array is null, the label keeps its earlier text, which on a recycled row
            // belongs to the previous binding.
            if (bestTimeForWorkout != null) {
                mItemBestTimeForWorkout.setText(bestTimeForWorkout[position]);
            }

        }

        @Override
        public void onClick(View view) {
            // Passes the layout position through the static listener, which must have been set by
            // setItemClickListener.
            clickListener.onItemClick(view, this.getPosition());

        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.setHeaderTitle(activity.getString(R.string.context_menu_title));
            contextMenu.add(0, view.getId(), 0, activity.getString(R.string.context_menu_copy_training));
            // Reads bestTimeForWorkout at the saved long-press position, so the array must be
            // non-null here. The reset entry is added only when that entry differs from the
            // R.string.time text.
            if (!bestTimeForWorkout[position].equals(view.getContext().getString(R.string.time))) {
                contextMenu.add(0, view.getId(), 0, activity.getString(R.string.context_menu_reset_best_time));

            }
        }
    }
}
