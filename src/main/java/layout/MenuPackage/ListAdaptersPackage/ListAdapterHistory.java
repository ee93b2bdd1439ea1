/*
 * Shows workout history in reverse order. It keeps the caller's list by reference and binds screen
 * row p to element size - p - 1, so the last element in the list appears at the top. Each row
 * shows the workout name, total time and time string; the two time labels are tinted with
 * Data.color. Clicks report the on-screen position to the listener set through
 * setItemClickListener.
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

public class ListAdapterHistory extends RecyclerView.Adapter {

    ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerViewInHistory;
    private ClickListener clickListener;

    public ListAdapterHistory(ArrayList<ItemsOnAdapterHistory> listOfTrainingOnRecyclerView) {
        // Keeps the caller's list itself, not a copy, so changes to it appear once the adapter is
        // notified.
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
            // Only the two time labels get Data.color; the name keeps the color from the layout.
            itemTextTotalTime.setTextColor(Data.color);
            itemTextTime = view.findViewById(R.id.iTTimeHistory);
            itemTextTime.setTextColor(Data.color);
            view.setOnClickListener(this);

        }

        public void bindView(int position) {

            // Reverses the order: with 5 items, position 0 binds index 4 and position 4 binds
            // index 0. getItemCount is the enclosing adapter's, so it is the current list size.
            itemTextName.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getNameOfWorkout());
            itemTextTotalTime.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getTotalTime());
            itemTextTime.setText(listOfTrainingOnRecyclerViewInHistory.get(getItemCount() - position - 1).getTimeInString());


        }

        @Override
        public void onClick(View view) {
            // This is the screen position; to find the matching list element, map it as size -
            // position - 1, as bindView does.
            clickListener.onItemClick(view, this.getPosition());

        }
    }
}
