/*
 * Static catalog of dynamics videos, filled once during class initialization from
 * Data.dynamicsVideoList ids and titles read through MainActivity.resources.
 * MainActivity.resources must already be set when the class is first used, or the initializer
 * fails and the class cannot be used afterwards. ITEMS fixes the order of list positions, while
 * ITEM_MAP looks a video up by its id.
 */
package layout.MenuPackage.Youtube_Dynamics;

import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layout.Data;

public class YouTubeContent_Dynamic
{
    public static List<YouTubeVideo> ITEMS = new ArrayList<YouTubeVideo>();

    public static Map<String, YouTubeVideo> ITEM_MAP = new HashMap<String, YouTubeVideo>();

    static
    {
        // Fifteen entries read indexes 0 to 14, so the id array needs at least fifteen elements or
        // class initialization throws. Position 10 here, for example, is the eleventh row on the
        // list screen.
        addItem(new YouTubeVideo(Data.dynamicsVideoList[0], MainActivity.resources.getString(R.string.dynamics_rotation_without_touching_the_bar)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[1], MainActivity.resources.getString(R.string.dynamics_how_to_do_pullover)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[2], MainActivity.resources.getString(R.string.dynamics_backflip)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[3], MainActivity.resources.getString(R.string.dynamics_jump_over_the_bar)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[4], MainActivity.resources.getString(R.string.dynamics_bar_spinning)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[5], MainActivity.resources.getString(R.string.dynamics_backside_with_seat_on_bar)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[6], MainActivity.resources.getString(R.string.dynamics_swing_gainer)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[7], MainActivity.resources.getString(R.string.dynamics_dynamic_bar_entrance)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[8], MainActivity.resources.getString(R.string.dynamics_spinning_bar_turnover)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[9], MainActivity.resources.getString(R.string.dynamics_freestyle_tricks_bar_spinning)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[10], MainActivity.resources.getString(R.string.dynamics_muscle_up)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[11], MainActivity.resources.getString(R.string.dynamics_freestyle_tricks1)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[12], MainActivity.resources.getString(R.string.dynamics_muscle_up_360)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[13], MainActivity.resources.getString(R.string.dynamics_wallflip)));
        addItem(new YouTubeVideo(Data.dynamicsVideoList[14], MainActivity.resources.getString(R.string.dynamics_handspring)));
    }

    private static void addItem(YouTubeVideo item)
    {
        ITEMS.add(item);
        // A duplicate id overwrites the earlier map entry, while the list keeps both.
        ITEM_MAP.put(item.id, item);
    }

    public static class YouTubeVideo
    {
        public String id;
        public String title;

        public YouTubeVideo(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String toString()
        {
            // The title is the text shown when the object is displayed as a string.
            return title;
        }
    }
}
