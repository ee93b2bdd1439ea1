/*
 * Starts the app as the launcher does and checks the first screen. The launch intent comes from
 * the package manager for the app's package and must name MainActivity. The activity is then built
 * from that intent and set up, and the test checks what it shows: the Menu fragment in
 * content_frame with its five images visible, the ten drawer items present, the screen-on switch
 * off, the dark theme selected, the ad hidden and no dialog shown.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: what Android does when the user taps the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWithTheMenu() {
        // The package manager answers with the launcher entry the manifest declares for the
        // package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvator.syvator");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through its start lifecycle, so the fragment and views below
        // are already in place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(menu instanceof layout.MenuPackage.Menu);
        for (int id : new int[]{R.id.imageViewWarmUp, R.id.imageViewElements, R.id.imageViewTrainingPlan,
                R.id.imageViewDynamics, R.id.imageViewCombo}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int id : new int[]{R.id.nav_menu, R.id.nav_history, R.id.nav_health, R.id.nav_exercises, R.id.nav_tools,
                R.id.nav_backup, R.id.nav_mapOfWorkoutSpots, R.id.nav_about, R.id.nav_share, R.id.nav_send}) {
            assertNotNull(nav.getMenu().findItem(id));
        }
        // The screen-on switch and the theme group are action views inside drawer items, so they
        // are reached through findItem(...).getActionView().
        SwitchCompat screenOn = nav.getMenu().findItem(R.id.app_bar_switch_screen_on).getActionView().findViewById(R.id.switcher);
        assertFalse(screenOn.isChecked());
        RadioGroup themes = nav.getMenu().findItem(R.id.nav_themes).getActionView().findViewById(R.id.radioGroupTheme);
        assertEquals(R.id.radioButtonDarkTheme, themes.getCheckedRadioButtonId());
        assertEquals("no ad on a start", View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // getLatestDialog is null only when no dialog at all was shown during the start.
        assertNull("no resume dialog on a first start", ShadowDialog.getLatestDialog());
    }
}
