/*
 * Static catalog of combo videos, built once when the class loads. It pairs ids from
 * Data.comboVideoList with titles read from MainActivity.resources, so those resources must be set
 * before the first access. ITEMS keeps the order used for list positions, and ITEM_MAP finds a
 * video by id.
 */
package layout.MenuPackage.Youtube_Combo;

import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layout.Data;

public class YouTubeContent_Combo
{
    public static List<YouTubeVideo> ITEMS = new ArrayList<YouTubeVideo>();

    public static Map<String, YouTubeVideo> ITEM_MAP = new HashMap<String, YouTubeVideo>();

    /**
     * Positions 0 to 3 read the first four ids; a shorter id array or null resources makes the
     * class initializer fail.
     */
    static
    {
        addItem(new YouTubeVideo(Data.comboVideoList[0], MainActivity.resources.getString(R.string.combo_swing_to_back)));
        addItem(new YouTubeVideo(Data.comboVideoList[1], MainActivity.resources.getString(R.string.combo_back_to_front_combo)));
        addItem(new YouTubeVideo(Data.comboVideoList[2], MainActivity.resources.getString(R.string.combo_freestyle_tricks1)));
        addItem(new YouTubeVideo(Data.comboVideoList[3], MainActivity.resources.getString(R.string.combo_easy_entry_on_the_bar)));
    }

    private static void addItem(YouTubeVideo item)
    {
        ITEMS.add(item);
        // A repeated id replaces the map entry but adds a second list entry.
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
            // Returns the title, so a plain list shows the video's name.
            return title;
        }
    }
}
