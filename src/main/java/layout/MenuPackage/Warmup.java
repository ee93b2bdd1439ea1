/*
 * An activity that, as soon as it is created, starts the YouTube player activity with the first
 * warm-up video id under the key that YouTubeFragmentActivity defines.
 */
package layout.MenuPackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import layout.Data;
import layout.MenuPackage.Youtube.YouTubeFragmentActivity;

public class Warmup extends AppCompatActivity {

    String idOfYoutubeVideo = YouTubeFragmentActivity.KEY_VIDEO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Warmup.this, YouTubeFragmentActivity.class);
        // Always passes entry 0 of the warm-up video list.
        intent.putExtra(idOfYoutubeVideo, Data.warmUpVideoList[0]);
        startActivity(intent);
    }
}
