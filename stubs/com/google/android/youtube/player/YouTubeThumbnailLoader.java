// Stand-in for the YouTube thumbnail loader (see YouTubeInitializationResult): it fetches nothing and shows a
// plain grey placeholder for the video it is given.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        view.videoId = videoId;
        view.setImageDrawable(new ColorDrawable(Color.GRAY));
    }
}
