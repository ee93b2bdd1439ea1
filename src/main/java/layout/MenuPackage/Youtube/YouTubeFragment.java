/*
 * setVideoId stores the id and starts initializing the player with the developer key;
 * onInitializationSuccess then cues that id. Because getString needs the fragment to be attached,
 * setVideoId must be called after attachment.
 */
package layout.MenuPackage.Youtube;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.syvator.syvator.R;

/**
 * The player of YouTubeFragmentActivity: it cues the video it is given.
 */
public class YouTubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener {
    private String videoId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        initialize(getString(R.string.DEVELOPER_KEY), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video, so the id is cued only on a fresh start; cueing
        // loads the video without playing it.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }
}
