/*
 * Shows the element videos as a list whose rows are drawn by VideoListAdapter_Elements, and opens
 * YouTubeFragmentActivity with the tapped video's id. The adapter lives for the whole fragment,
 * while its thumbnail loaders live only as long as the list's view.
 */
package layout.MenuPackage.Youtube_Elements;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import layout.MenuPackage.Youtube.YouTubeFragmentActivity;

public class VideoListFragment_Elements extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new VideoListAdapter_Elements(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        FragmentActivity host = getActivity();
        // The click position indexes the same static ITEMS list that the adapter counts and draws
        // from, so row n opens video n.
        YouTubeContent_Elements.YouTubeVideo video = YouTubeContent_Elements.ITEMS.get(position);
        Intent intent = new Intent(host, YouTubeFragmentActivity.class);
        intent.putExtra(YouTubeFragmentActivity.KEY_VIDEO_ID, video.id);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The adapter set in onCreate outlives this view, so the loaders its rows started are
        // released and the map is cleared here; rows of a later view start new ones.
        super.onDestroyView();
        ((VideoListAdapter_Elements) getListAdapter()).releaseLoaders();
    }
}
