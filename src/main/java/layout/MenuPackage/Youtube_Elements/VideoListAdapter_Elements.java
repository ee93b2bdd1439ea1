package layout.MenuPackage.Youtube_Elements;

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

/**
 * Rows come from the static YouTubeContent_Elements.ITEMS list. Each thumbnail view gets its own
 * loader, which arrives asynchronously through the initialization callbacks below.
 */
public class VideoListAdapter_Elements extends BaseAdapter implements YouTubeThumbnailView.OnInitializedListener {

    static class VideoHolder {
        YouTubeThumbnailView thumb;
        TextView title;
    }

    /**
     * Keyed by thumbnail view, not position, so a recycled row reuses its view's loader for
     * whatever video it shows next.
     */
    private Map<View, YouTubeThumbnailLoader> mLoaders;
    private Context mContext;

    public VideoListAdapter_Elements(Context context) {
        mContext = context;
        mLoaders = new HashMap<View, YouTubeThumbnailLoader>();
    }

    @Override
    public int getCount() {
        return YouTubeContent_Elements.ITEMS.size();
    }

    @Override
    public Object getItem(int position) {
        return YouTubeContent_Elements.ITEMS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * False both when no network is active and when one exists but isn't connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        YouTubeContent_Elements.YouTubeVideo video = YouTubeContent_Elements.ITEMS.get(position);

        if (convertView == null) { // convertView is null, new view to inflate
            mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_layout, parent, false);

            VideoHolder holder = new VideoHolder();
            holder.title = mView.findViewById(R.id.textView_title);
            // The colour is applied only at inflation; recycled rows keep it.
            holder.title.setTextColor(Data.color);
            holder.title.setText(video.title);
            holder.thumb = mView.findViewById(R.id.imageView_thumbnail);

            if(isNetworkAvailable() == true){
                // The id rides on the tag because initialize returns before the loader exists;
                // onInitializationSuccess reads it back.
                holder.thumb.setTag(video.id);
                try {
                    holder.thumb.initialize(mContext.getString(R.string.DEVELOPER_KEY), this); // onInitializationSuccess is called back from here
                } catch (IllegalStateException e) {
                    Log.d("Elements", "VideoListAdapter_Elements - getView - initialize - IllegalStateException");
                }
            }

            else {
                // Offline rows get a tinted placeholder and start no loader, so mLoaders has no
                // entry for them.
                Drawable noInternetDrawable = mView.getResources().getDrawable(R.drawable.no_internet);
                noInternetDrawable.setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
                holder.thumb.setBackground(noInternetDrawable);
            }
            mView.setTag(holder); // view tag : holder --> thumb and title

        } else { // convertView is not null; look thru ref. to existing view object
            mView = convertView;
            boolean exception = false;
            VideoHolder holder = (VideoHolder) mView.getTag();
            YouTubeThumbnailLoader loader = mLoaders.get(holder.thumb);

            if (video != null) {
                holder.title.setText(video.title);
                // Clears the previous row's image so it doesn't show while the new thumbnail
                // loads.
                holder.thumb.setImageBitmap(null);

                if (loader == null) {
                    // With no loader yet, only the tag changes. A still-pending initialization
                    // then loads this row's video, not the one the view was inflated for. A row
                    // inflated offline has no tag and started none: it starts one once a network
                    // is up.
                    boolean neverStarted = holder.thumb.getTag() == null;
                    holder.thumb.setTag(video.id);
                    if (neverStarted && isNetworkAvailable()) {
                        holder.thumb.setBackground(null);
                        reInitializeLoader(holder);
                    }
                }

                else {
                    try {
                        loader.setVideo(video.id);
                    } catch (IllegalStateException e) {
                        exception = true; // loader is broken, initialize a new one below
                    }
                    if (exception) {
                        reInitializeLoader(holder);
                    }
                }
            }
        }
        return mView;
    }

    /**
     * Drops the unusable loader and requests a new one. The success callback loads whatever id the
     * thumbnail's tag holds at that moment.
     */
    private void reInitializeLoader(VideoHolder holder) {
        mLoaders.remove(holder.thumb); // clear out old reference to broken loader
        try {
            holder.thumb.initialize(mContext.getString(R.string.DEVELOPER_KEY), this);
        } catch (IllegalStateException e) {
            Log.d("Elements", "VideoListAdapter_Elements - reInitializeLoader - initialize - IllegalStateException");
        }
    }

    /**
     * Lets go of the thumbnail loaders and their service connections: the rows went with the
     * list's view, and new rows start new loaders.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : mLoaders.values()) {
            loader.release();
        }
        mLoaders.clear();
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader loader) {
        mLoaders.put(thumbnailView, loader); // add mapping of thumb to loader
        loader.setVideo((String) thumbnailView.getTag()); // set video ID --> pass thumb tag which had id set
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult errorReason) {
        // Nothing is stored in mLoaders on failure; the user only sees the reason as a toast.
        String errorMessage = errorReason.toString();
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
    }
}
