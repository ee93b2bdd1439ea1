/*
 * Adapter for a list of dynamics videos from YouTubeContent_Dynamic.ITEMS, where each row holds a
 * tinted title and a YouTube thumbnail. The adapter listens for thumbnail startup. On success it
 * records the loader under its view and loads the id kept in that view's tag. When a row is
 * recycled its loader gets the new id, and it is started again if it throws. Without a network the
 * thumbnail shows a tinted no-internet image. releaseLoaders has to be called once the list's view
 * is destroyed.
 */
package layout.MenuPackage.Youtube_Dynamics;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.syvator.syvator.R;

import java.util.HashMap;
import java.util.Map;

import layout.Data;

public class VideoListAdapter_Dynamics extends BaseAdapter implements YouTubeThumbnailView.OnInitializedListener {

    private Context mContext;
    /**
     * A loader enters this map only through the success callback, so a null lookup covers startup
     * pending, failed or never begun.
     */
    private Map<View, YouTubeThumbnailLoader> mLoaders;

    public VideoListAdapter_Dynamics(Context context) {
        mContext = context;
        mLoaders = new HashMap<View, YouTubeThumbnailLoader>();
    }

    @Override
    public int getCount() {
        // The count follows the static list, and the item id is just the position.
        return YouTubeContent_Dynamic.ITEMS.size();
    }

    @Override
    public Object getItem(int i) {
        return YouTubeContent_Dynamic.ITEMS.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A null active network (none available) or one not yet connected both give false.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final YouTubeContent_Dynamic.YouTubeVideo video = YouTubeContent_Dynamic.ITEMS.get(position);

        View v = view;
        VideoHolder holder;

        // New row: inflate it, fill the holder, and keep the holder in the row's tag for reuse.
        if (v == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_layout, viewGroup, false);
            holder = new VideoHolder();

            holder.title = v.findViewById(R.id.textView_title);
            holder.title.setTextColor(Data.color);
            holder.title.setText(video.title);
            holder.thumb = v.findViewById(R.id.imageView_thumbnail);

            if (isNetworkAvailable())
            {
                // Set before initialize because onInitializationSuccess takes the video id from
                // this tag.
                holder.thumb.setTag(video.id);
                try
                {
                    // The loader arrives later through the callback; an IllegalStateException is
                    // only logged, so the row stays tagged with no loader.
                    holder.thumb.initialize(mContext.getString(R.string.DEVELOPER_KEY), this);
                }
                catch (IllegalStateException e)
                {
                    Log.d("Dynamics", "VideoListAdapter_Dynamics - getView - initialize - IllegalStateException");
                }
            }
            else
            {
                // No network: the thumbnail gets a no-internet image tinted with Data.color and no
                // tag, which marks it as never started for later calls.
                Drawable noInternetDrawable = v.getResources().getDrawable(R.drawable.no_internet);
                noInternetDrawable.setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);

                holder.thumb.setBackground(noInternetDrawable);
            }
            v.setTag(holder);
        }
        else
        {
            // Reused row: the holder is read from the tag and the loader is found by thumbnail
            // view.
            holder = (VideoHolder) v.getTag();
            YouTubeThumbnailLoader loader = mLoaders.get(holder.thumb);

            final VideoHolder finalHolder = holder;

            if (video != null)
            {
                holder.title.setText(video.title);
                // Drops the old bitmap so the earlier video's picture is not shown under the new
                // title.
                holder.thumb.setImageBitmap(null);

                if (loader == null)
                {
                    // Updating the tag is enough while initialization is pending, because the
                    // success callback reads it. A row made offline has no tag and started none:
                    // it starts one once a network is up.
                    boolean neverStarted = holder.thumb.getTag() == null;
                    holder.thumb.setTag(video.id);
                    if (neverStarted && isNetworkAvailable())
                    {
                        holder.thumb.setBackground(null);
                        reInitializeLoader(finalHolder);
                    }
                }
                else
                {
                    // setVideo throwing IllegalStateException is treated as a dead loader, which
                    // triggers a fresh startup.
                    boolean recreate = false;
                    try
                    {
                        loader.setVideo(video.id);
                    }
                    catch (IllegalStateException e)
                    {
                        recreate = true;
                    }

                    if (recreate)
                    {
                        reInitializeLoader(finalHolder);
                    }
                }
            }
        }

        return v;
    }

    /**
     * Removing the entry first means the map shows no loader for this view until the new startup
     * succeeds; an initialize failure is only logged.
     */
    private void reInitializeLoader(VideoHolder holder)
    {
        //Loader is invalid, let's re-create it
        mLoaders.remove(holder.thumb);
        try
        {
            holder.thumb.initialize(mContext.getString(R.string.DEVELOPER_KEY), this);
        }
        catch (IllegalStateException e)
        {
            Log.d("Dynamics", "VideoListAdapter_Dynamics - reInitializeLoader - initialize - IllegalStateException");
        }
    }

    /**
     * Lets go of the thumbnail loaders and their service connections: the rows went with the
     * list's view, and new rows start new loaders.
     */
    public void releaseLoaders() {
        // Releases every stored loader and then empties the map, since its views belonged to the
        // destroyed list.
        for (YouTubeThumbnailLoader loader : mLoaders.values()) {
            loader.release();
        }
        mLoaders.clear();
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
        // Stored first so reused rows can find it, then loaded with the current tag. Example: a
        // row made for position 1 and reused for position 4 while starting loads position 4's id.
        mLoaders.put(view, loader);
        loader.setVideo((String) view.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView view,
                                        YouTubeInitializationResult loader) {
        // The failure result's text appears as a long toast; with no loader stored, the row shows
        // no thumbnail.
        String errorMessage = loader.toString();
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Held in each row's tag to skip repeated view lookups.
     */
    static class VideoHolder {
        YouTubeThumbnailView thumb;
        TextView title;
    }
}
