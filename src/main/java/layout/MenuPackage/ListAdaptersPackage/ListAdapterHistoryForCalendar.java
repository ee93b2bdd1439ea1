/*
 * Shows history entries for the calendar screen in reverse order. It holds the caller's list by
 * reference and maps screen row p to element size - p - 1. Each row shows the name, total time and
 * time string, with the time labels in Data.color. A click reports the screen position to the
 * listener passed to setItemClickListener.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvator.syvator.R;

import java.util.ArrayList;

import layout.ClickListener;
import layout.Data;

public class ListAdapterHistoryForCalendar extends RecyclerView.Adapter {

    ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerViewInHistory;
    private ClickListener clickListener;

    public ListAdapterHistoryForCalendar(ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerView) {
        // Stores the given list by reference, so the caller and this adapter work on the same
        // elements.
        this.listOfTrainingOnRecyclerViewInHistory = listOfTrainingOnRecyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).bindView(position);
    }

    @Override
    public int getItemCount() {
        return listOfTrainingOnRecyclerViewInHistory.size();
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ListViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView itemTextName;
        private TextView itemTextTotalTime;
        private TextView itemTextTime;

        public ListViewHolder(View view) {
            super(view);
            itemTextName = view.findViewById(R.id.itemName);
            itemTextTotalTime = view.findViewById(R.id.iTTotalTimeHistory);
            itemTextTotalTime.setTextColor(Data.color);
            itemTextTime = view.findViewById(R.id.iTTimeHistory);
            itemTextTime.setTextColor(Data.color);
            view.setOnClickListener(this);

        }

        public void bindView(int position) {
            // Reverse mapping: with 3 entries, positions 0, 1 and 2 bind indices 2, 1 and 0, so
            // the last list element appears at the top.
            itemTextName.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getNameOfWorkout());
            itemTextTotalTime.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getTotalTime());
            itemTextTime.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getTimeInString());

        }

        @Override
        public void onClick(View view) {
            // Reports the screen position, not the list index. A listener that needs the entry
            // must apply size - position - 1, and clickListener must be set before any click.
            clickListener.onItemClick(view, this.getPosition());

        }
    }
}
