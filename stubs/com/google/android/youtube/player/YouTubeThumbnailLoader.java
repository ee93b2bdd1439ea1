// Stand-in for the YouTube thumbnail loader (see YouTubeInitializationResult): it fetches nothing and shows a
// plain grey placeholder for the video it is given.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        if (released) {
            throw new IllegalStateException("This loader has been released");
        }
        view.videoId = videoId;
        view.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    /** After this the loader can't be used again. */
    public void release() {
        released = true;
    }
}
