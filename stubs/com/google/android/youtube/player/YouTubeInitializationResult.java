// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which needs the YouTube app
// and is not served: the plain player plays nothing. Why an initialization failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
