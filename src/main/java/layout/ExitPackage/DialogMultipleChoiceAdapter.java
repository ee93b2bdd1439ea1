/*
 * Backs a list of checkable rows. Each Item from the caller's list is drawn with its title and a
 * checkbox. Tapping the checkbox flips the Item's own checked flag, and getCheckedItem later
 * collects the flagged Items. The checked state lives in the Items rather than in the recycled row
 * views, so it survives scrolling. Rows reuse their views through a ViewHolder kept in each view's
 * tag.
 */
package layout.ExitPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.List;

public class DialogMultipleChoiceAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    /**
     * The list is held by reference, so toggles made in getView write straight into the caller's
     * Items.
     */
    List<Item> mItemList;

    public DialogMultipleChoiceAdapter(Context context, List<Item> itemList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * This method returns the checked items from the dialog box.
     *
     * @return : List{Item}
     */
    public List<Item> getCheckedItem() {
        // Builds a new list that keeps the original order, and returns an empty list when nothing
        // is checked.
        List<Item> checkedItems = new ArrayList<Item>();
        for (Item item : mItemList) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row may still show another item, which is why the listener and the visual
            // state below are set again on every call.
            holder = (ViewHolder) convertView.getTag();
        }

        final Item item = getItem(position);
        holder.textViewDescription.setText(item.getTitle());

        final ViewHolder holderForClick = holder;
        // A new listener replaces the old one on each bind, so a recycled checkbox toggles only
        // the item it now shows.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                updateItemState(holderForClick, item.isChecked());
            }
        });

        // Pushes the stored state onto the views, because a recycled checkbox may still show the
        // previous item's state.
        updateItemState(holder, item.isChecked());
        return convertView;
    }

    /**
     * Checked rows are fully opaque and unchecked rows are dimmed to 0.8 alpha.
     */
    private void updateItemState(ViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.root.setAlpha(1f);
        } else {
            holder.root.setAlpha(.8f);
        }
        holder.checkbox.setChecked(isChecked);
    }

    private static class ViewHolder {
        View root;
        TextView textViewDescription;
        CheckBox checkbox;

        ViewHolder(View v) {
            root = v;
            textViewDescription = root.findViewById(R.id.textViewDescription1);
            checkbox = root.findViewById(R.id.checkbox);

        }
    }
}
