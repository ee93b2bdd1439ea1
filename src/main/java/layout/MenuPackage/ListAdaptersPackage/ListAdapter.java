/*
 * Shows a list of rows, each with a title, an image and an optional best-time label, read from
 * public static arrays that callers fill before the list is shown. getItemCount uses the length of
 * title, so title must be set first. picturePath, and bestTimeForWorkout when present, need at
 * least that many entries. Clicks go through a static listener that every instance of this adapter
 * shares.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvator.syvator.R;

import layout.ClickListener;
import layout.Data;

public class ListAdapter extends RecyclerView.Adapter {

    /**
     * Static, so all instances share it; if it is still null when the RecyclerView asks for a
     * count, getItemCount throws.
     */
    public static String title[];
    public static Integer picturePath[];
    /**
     * Static and starts null, so setItemClickListener must run before the first click.
     */
    private static ClickListener clickListener;
    public static String[] bestTimeForWorkout;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).bindView(position);
    }

    @Override
    public int getItemCount() {
        return title.length;
    }

    public void setItemClickListener(ClickListener clickListener) {
        ListAdapter.clickListener = clickListener;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private TextView mItemText;
        private ImageView mItemImage;
        private TextView mItemBestTimeForWorkout;

        public ListViewHolder(View view) {
            super(view);
            mItemText = view.findViewById(R.id.itemText);
            mItemImage = view.findViewById(R.id.itemImage);
            view.setOnClickListener(this);
            mItemBestTimeForWorkout= view.findViewById(R.id.myImageViewTextBestTime);
            // The color is read from Data.color once, when the holder is created, so later changes
            // to Data.color affect only new rows.
            mItemText.setTextColor(Data.color);
            mItemBestTimeForWorkout.setTextColor(Data.color);

        }

        public void bindView(int position) {
            mItemText.setText(title[position]);
            mItemImage.setImageResource(picturePath[position]);
            // The best time is optional. When the array is null, the label keeps whatever text it
            // had, which on a recycled row is the previous binding's text.
            if(bestTimeForWorkout!=null){
                mItemBestTimeForWorkout.setText(bestTimeForWorkout[position]);
            }

        }

        @Override
        public void onClick(View view) {
            // Passes the holder's layout position to the shared listener.
            clickListener.onItemClick(view, this.getPosition());

        }
    }
}
