/*
 * Holds the fixed catalog of element videos in two static collections, filled once when the class
 * is first loaded: an ordered list that the adapter and list fragment index by row position, and a
 * map from video id to video. Each entry pairs an id from Data.elementsVideoList with a title read
 * through MainActivity.resources, so that field must be set before this class is first used.
 */
package layout.MenuPackage.Youtube_Elements;

import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layout.Data;

public class YouTubeContent_Elements {

    /**
     * The list of element videos.
     */
    public static List<YouTubeVideo> ITEMS = new ArrayList<YouTubeVideo>();

    /**
     * The element videos, by ID.
     */
    public static Map<String, YouTubeVideo> ITEM_MAP_ELEMENTS = new HashMap<String, YouTubeVideo>();

    static {

        // add 13 items
        addItem(new YouTubeVideo(Data.elementsVideoList[0], MainActivity.resources.getString(R.string.elements_one_arm_handstand)));
        addItem(new YouTubeVideo(Data.elementsVideoList[1], MainActivity.resources.getString(R.string.elements_onearmpullup)));
        addItem(new YouTubeVideo(Data.elementsVideoList[2], MainActivity.resources.getString(R.string.elements_dragon_flag)));
        addItem(new YouTubeVideo(Data.elementsVideoList[3], MainActivity.resources.getString(R.string.elements_human_flag)));
        addItem(new YouTubeVideo(Data.elementsVideoList[4], MainActivity.resources.getString(R.string.elements_back_lever_one_arm)));
        addItem(new YouTubeVideo(Data.elementsVideoList[5], MainActivity.resources.getString(R.string.elements_front_lever)));
        addItem(new YouTubeVideo(Data.elementsVideoList[6], MainActivity.resources.getString(R.string.elements_back_lever)));
        addItem(new YouTubeVideo(Data.elementsVideoList[7], MainActivity.resources.getString(R.string.elements_handstand)));
        addItem(new YouTubeVideo(Data.elementsVideoList[8], MainActivity.resources.getString(R.string.elements_stool)));
        addItem(new YouTubeVideo(Data.elementsVideoList[9], MainActivity.resources.getString(R.string.elements_slow_muscle_up)));
        addItem(new YouTubeVideo(Data.elementsVideoList[10], MainActivity.resources.getString(R.string.elements_entry_crab)));
        addItem(new YouTubeVideo(Data.elementsVideoList[11], MainActivity.resources.getString(R.string.elements_basic_exercises_build_strength_on_bar)));
        // The last entry reads index 12, so Data.elementsVideoList must hold at least 13 ids, and
        // list position n matches array index n.
        addItem(new YouTubeVideo(Data.elementsVideoList[12], MainActivity.resources.getString(R.string.elements_strength_entrance_on_bar)));
    }

    /**
     * Keeps both collections in step; with a duplicate id the list gets a second row, but the map
     * keeps only the last video with that id.
     */
    private static void addItem(YouTubeVideo item) {
        ITEMS.add(item);
        ITEM_MAP_ELEMENTS.put(item.id, item);
    }

    //YouTube videos consist of an Id and a Title
    public static class YouTubeVideo {

        public String id;
        public String title;

        /**
         * Both values are stored as given, with no check for null.
         */
        public YouTubeVideo(String id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String toString() {
            // Gives only the title, so turning a video into text shows the name a user sees rather
            // than its id.
            return title;
        }
    }
}
