/*
 * Drives the app through AppRun to check which YouTube video each screen asks the player to cue,
 * and which title and description the player shows. The assertions read the id that the player
 * fragment's getVideoId keeps from cueVideo, and the id that a thumbnail view keeps from its
 * loader. play turns the intent of the last click into a running YouTubeFragmentActivity.
 * videoList reads the list of the current screen's first child fragment. The last part of
 * theSkillLibraries switches Robolectric's network off and then back on.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailView;
import layout.Data;
import layout.MenuPackage.Combo;
import layout.MenuPackage.Dynamics;
import layout.MenuPackage.Youtube.YouTubeFragmentActivity;
import layout.MenuPackage.Youtube_Elements.YouTubeContent_Elements;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** Opens the video screen that the app asked for, as Android would. */
    private static YouTubeFragmentActivity play(AppRun app) {
        // This takes the next recorded start off Robolectric's queue, so each click is matched
        // with its own intent. If the click started nothing, started is null and the next line
        // throws.
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(YouTubeFragmentActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views and player
        // fragment exist before they are read.
        return Robolectric.buildActivity(YouTubeFragmentActivity.class, started).setup().get();
    }

    private static String cued(YouTubeFragmentActivity player) {
        // Gives null if the player was never cued.
        return ((YouTubePlayerSupportFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_youtube)).getVideoId();
    }

    @Test
    public void theWarmUpAndHowToStartVideos() {
        AppRun app = AppRun.start();
        app.click(R.id.imageViewWarmUp);
        YouTubeFragmentActivity player = play(app);
        assertEquals(Data.warmUpVideoList[0], cued(player));
        assertEquals(app.activity.getString(R.string.warmup), player.getTitle().toString());
        assertEquals(app.activity.getString(R.string.warmup), ((TextView) player.findViewById(R.id.elements_desc_for_yt)).getText().toString());

        app.click(R.id.imageViewTrainingPlan);
        // The first row of the plan's level list opens the how-to-start video.
        app.click(app.row(R.id.listRecyclerViewPlanLevel, 0));
        player = play(app);
        assertEquals(Data.howToStartVideoList[0], cued(player));
        assertEquals(app.activity.getString(R.string.tp_howtostart), player.getTitle().toString());
    }

    private static ListView videoList(AppRun app) {
        // Assumes the screen's first child fragment is a ListFragment.
        return ((ListFragment) app.screen().getChildFragmentManager().getFragments().get(0)).getListView();
    }

    @Test
    public void theSkillLibraries() {
        AppRun app = AppRun.start();
        app.click(R.id.imageViewElements);
        ListView elements = videoList(app);
        assertEquals(13, elements.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, whose thumbnail loader records
        // the video id of position 1.
        YouTubeThumbnailView thumbnail = elements.getAdapter().getView(1, null, elements).findViewById(R.id.imageView_thumbnail);
        assertEquals(Data.elementsVideoList[1], thumbnail.getVideoId());
        // Position 1 should open the same video as the thumbnail just checked.
        elements.performItemClick(null, 1, 1);
        YouTubeFragmentActivity player = play(app);
        assertEquals(Data.elementsVideoList[1], cued(player));
        // The description is the "Elements" label, ": " and the title of item 1.
        assertEquals(app.activity.getString(R.string.elements) + ": " + YouTubeContent_Elements.ITEMS.get(1).title,
                ((TextView) player.findViewById(R.id.elements_desc_for_yt)).getText().toString());

        // The menu is reopened through the drawer before the next tile can be clicked.
        app.drawer(R.id.nav_menu);
        app.click(R.id.imageViewDynamics);
        assertTrue(app.screen() instanceof Dynamics);
        ListView dynamics = videoList(app);
        assertEquals(15, dynamics.getAdapter().getCount());
        // Index 14 is the last of the 15 rows.
        dynamics.performItemClick(null, 14, 14);
        assertEquals(Data.dynamicsVideoList[14], cued(play(app)));

        // Without a network: the "no internet" message, and the list still opens
        ConnectivityManager network = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        app.drawer(R.id.nav_menu);
        app.click(R.id.imageViewCombo);
        assertTrue(app.screen() instanceof Combo);
        // Opening Combo offline shows the toast, but the list still fills with its 4 rows.
        assertEquals(app.activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        ListView combo = videoList(app);
        assertEquals(4, combo.getAdapter().getCount());
        // A row made offline shows its video once it is used again with a network
        View offlineRow = combo.getAdapter().getView(0, null, combo);
        shadowOf(network).setActiveNetworkInfo(online);
        // Passing the row made offline as convertView checks that a reused row still loads the
        // thumbnail for its new position.
        thumbnail = combo.getAdapter().getView(1, offlineRow, combo).findViewById(R.id.imageView_thumbnail);
        assertEquals(Data.comboVideoList[1], thumbnail.getVideoId());
    }

    @Test
    public void descriptionsAndTitlesOfTheVideos() {
        AppRun app = AppRun.start();
        Data data = new Data();
        // An id with no known description gives the empty string.
        assertEquals("", data.setDescription("no-such-video", app.activity));
        assertEquals(app.activity.getString(R.string.tp_howtostart), data.setDescription(Data.howToStartVideoList[0], app.activity));
        // Started with only KEY_VIDEO_ID, the way a library list starts it.
        YouTubeFragmentActivity player = Robolectric.buildActivity(YouTubeFragmentActivity.class,
                new Intent(app.activity, YouTubeFragmentActivity.class).putExtra(YouTubeFragmentActivity.KEY_VIDEO_ID, Data.comboVideoList[0])).setup().get();
        assertEquals("a library video keeps the app's title", app.activity.getString(R.string.app_name), player.getTitle().toString());
    }
}
