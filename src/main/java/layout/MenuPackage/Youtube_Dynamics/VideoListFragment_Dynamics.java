/*
 * List screen for the dynamics videos. It creates its adapter once, starts YouTubeFragmentActivity
 * with the id of the tapped video, and frees the adapter's thumbnail loaders when its view is
 * destroyed.
 */
package layout.MenuPackage.Youtube_Dynamics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import layout.MenuPackage.Youtube.YouTubeFragmentActivity;

public class VideoListFragment_Dynamics extends ListFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created with the fragment rather than its view, so the adapter survives view recreation
        // and its loaders are released in onDestroyView.
        setListAdapter(new VideoListAdapter_Dynamics(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        FragmentActivity fragmentActivity = getActivity();

        // The tapped position indexes ITEMS, in the order the adapter showed.
        final YouTubeContent_Dynamic.YouTubeVideo video = YouTubeContent_Dynamic.ITEMS.get(position);

        Intent intent = new Intent(fragmentActivity, YouTubeFragmentActivity.class);
        intent.putExtra(YouTubeFragmentActivity.KEY_VIDEO_ID, video.id);

        startActivity(intent);
    }

    @Override
    public void onDestroyView()
    {
        // Frees the loaders of the destroyed view's rows; a new view's rows create their own.
        super.onDestroyView();
        ((VideoListAdapter_Dynamics) getListAdapter()).releaseLoaders();
    }
}
