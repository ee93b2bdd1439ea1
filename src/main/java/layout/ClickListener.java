/*
 * Callbacks for a click and a long click on a view at a position.
 */
package layout;

import android.view.View;

public interface ClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
