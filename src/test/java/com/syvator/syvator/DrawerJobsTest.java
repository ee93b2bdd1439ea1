/*
 * Robolectric tests of what the navigation drawer does: buying the full version, switching themes,
 * keeping the mute and screen-on switches, and the exit, share and feedback actions. Each test
 * starts the app through AppRun and drives the views inside the drawer's menu items. It then
 * checks the static fields of Data, the shared preferences and the intents or dialogs that result.
 * A restart takes the activity through pause, stop and destroy and then calls AppRun.start again,
 * so each check after it reads what the new activity set up.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import java.time.Duration;
import layout.Data;
import layout.DialogPurchaseApp;
import layout.MenuPackage.Menu;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Data.isFullVersion is static and is not reset with the activity, so it is put back to unpaid
     * after each test.
     */
    @After
    public void backToUnpaid() {
        Data.isFullVersion = false;
    }

    /**
     * Finds the drawer menu item by id and returns a child of its action view. The mute and
     * screen-on items both use R.id.switcher, so the item id is what picks the switch.
     */
    private static View drawerItem(AppRun app, int item, int view) {
        NavigationView nav = app.activity.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(item).getActionView().findViewById(view);
    }

    /**
     * Reads the stored full-version flag, which is false when nothing has been written yet.
     */
    private static boolean storedFullVersion(AppRun app) {
        return app.activity.getSharedPreferences(Data.fullVersion, Context.MODE_PRIVATE).getBoolean(Data.stateOfSwitchFullVersion, false);
    }

    @Test
    public void buyingTheFullVersionAndTheThemes() {
        AppRun app = AppRun.start();
        // While unpaid, tapping the light theme opens the purchase dialog under the tag
        // "dialogPurchase" and does not change the theme.
        app.click(drawerItem(app, R.id.nav_themes, R.id.radioButtonLightTheme));
        DialogPurchaseApp offer = (DialogPurchaseApp) app.activity.getFragmentManager().findFragmentByTag("dialogPurchase");
        assertTrue("not full: the offer to buy", offer != null);
        assertTrue("and the dark theme stays", ((RadioButton) drawerItem(app, R.id.nav_themes, R.id.radioButtonDarkTheme)).isChecked());
        app.click(offer.getDialog().findViewById(R.id.buttonPurchaseApp));
        assertFalse("the store answers unpaid here", Data.isFullVersion);
        assertFalse(storedFullVersion(app));

        // This one callback sets both the flag in memory and the stored preference, as the next
        // two asserts check. The details argument is passed as null.
        offer.onProductPurchased(Data.syvatorProdustId, null); // the store reporting a purchase
        assertTrue(Data.isFullVersion);
        assertTrue(storedFullVersion(app));
        offer.dismiss();

        // Now that the app is paid, the same tap applies the light theme: the theme name is
        // stored, and Data's color, dialog style and background all change together.
        app.click(drawerItem(app, R.id.nav_themes, R.id.radioButtonLightTheme));
        assertEquals("brightTheme", app.activity.getSharedPreferences(Data.usedTheme, Context.MODE_PRIVATE).getString(Data.nameOfTheme, ""));
        assertEquals(app.activity.getResources().getColor(R.color.colorPrimaryDark), Data.color);
        assertEquals(R.style.MyDialogBrightTheme, Data.themeResId);
        assertEquals(R.drawable.background_bright_theme, Data.backgroundForFragmentAndActivity);

        // Restart: the new activity hides the ad view and checks the light radio button from what
        // was stored.
        app.controller.pause().stop().destroy();
        app = AppRun.start();
        assertTrue("the next start is full", Data.isFullVersion);
        assertEquals(View.GONE, app.activity.findViewById(R.id.adView).getVisibility());
        assertTrue(((RadioButton) drawerItem(app, R.id.nav_themes, R.id.radioButtonLightTheme)).isChecked());
        // Going back to dark stores "standardTheme" and resets Data.color to the light font color.
        app.click(drawerItem(app, R.id.nav_themes, R.id.radioButtonDarkTheme));
        assertEquals("standardTheme", app.activity.getSharedPreferences(Data.usedTheme, Context.MODE_PRIVATE).getString(Data.nameOfTheme, ""));
        assertEquals(app.activity.getResources().getColor(R.color.light_font), Data.color);
    }

    @Test
    public void fullVersionFlagsOnlyComeFromAPurchase() {
        AppRun app = AppRun.start();
        // Called while unpaid, this writes nothing; the second call below writes nothing either,
        // even with the memory flag set.
        app.activity.setFullVersionIfNeeded();
        assertFalse(storedFullVersion(app));
        Data.isFullVersion = true;
        app.activity.setFullVersionIfNeeded();
        assertFalse("a full flag in memory is not written by setFullVersionIfNeeded", storedFullVersion(app));
        // checkIfFull replaces the memory flag with the stored false.
        app.activity.checkIfFull();
        assertFalse("checkIfFull reads the stored flag", Data.isFullVersion);
    }

    @Test
    public void muteAndScreenOnAreKeptForTheNextStart() {
        AppRun app = AppRun.start();
        SwitchCompat mute = (SwitchCompat) drawerItem(app, R.id.app_bar_switch_mute_sound, R.id.switcher);
        SwitchCompat screenOn = (SwitchCompat) drawerItem(app, R.id.app_bar_switch_screen_on, R.id.switcher);
        // The screen-on switch adds FLAG_KEEP_SCREEN_ON to the window flags and clears it again
        // when unchecked.
        screenOn.setChecked(true);
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        screenOn.setChecked(false);
        assertEquals(0, app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Left on before the restart, so the new activity has to restore both switches and the
        // window flag.
        screenOn.setChecked(true);
        mute.setChecked(true);
        assertTrue(Data.muteSounds);
        app.controller.pause().stop().destroy();

        app = AppRun.start();
        assertTrue(((SwitchCompat) drawerItem(app, R.id.app_bar_switch_mute_sound, R.id.switcher)).isChecked());
        assertTrue(((SwitchCompat) drawerItem(app, R.id.app_bar_switch_screen_on, R.id.switcher)).isChecked());
        assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Muted, a training plays no sound and speaks nothing
        BuiltInPlansTest.openTraining(app, 1, 0);
        // After six seconds the first exercise, Crunches, is showing. The last TextToSpeech
        // instance has spoken nothing, and none of the media players AppRun collected is playing.
        app.click(R.id.buttonStartTraining);
        app.waitFor(Duration.ofSeconds(6));
        assertEquals("Crunches", app.text(R.id.textViewNameExercise));
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        for (android.media.MediaPlayer player : AppRun.players) {
            assertFalse(player.isPlaying());
        }

        mute.setChecked(false);
    }

    @Test
    public void shareFeedbackAndExit() {
        AppRun app = AppRun.start();
        // Exit: online and not full, with the ticked "show an ad" row; No stays on the menu
        app.back();
        // The exit dialog is a support AlertDialog holding a single list row whose checkbox starts
        // ticked.
        ListView rows = ((android.support.v7.app.AlertDialog) AppRun.dialog()).getListView();
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(((android.widget.CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox)).isChecked());
        // The negative button leaves the activity running on the menu screen.
        app.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(app.activity.isFinishing());
        assertTrue(app.screen() instanceof Menu);
        // Back on a drawer screen brings the menu and keeps it
        app.drawer(R.id.nav_history);
        app.back();
        assertTrue(app.screen() instanceof Menu);
        // An open drawer is closed by Back alone
        android.support.v4.widget.DrawerLayout drawer = app.activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.support.v4.view.GravityCompat.START, false);
        // A volume key does not close the open drawer; only the Back press below does.
        app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        app.waitFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(android.support.v4.view.GravityCompat.START));
        app.back();
        app.waitFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerVisible(android.support.v4.view.GravityCompat.START));
        assertTrue(app.screen() instanceof Menu);

        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying shareMessage as its
        // text, and the menu stays on screen.
        app.drawer(R.id.nav_share);
        assertTrue(app.screen() instanceof Menu);
        Intent share = shadowOf(app.activity).getNextStartedActivity();
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.activity.getString(R.string.shareMessage), send.getStringExtra(Intent.EXTRA_TEXT));

        // Feedback also wraps its intent in a chooser. The inner intent's data carries Data.email
        // as its scheme-specific part, and its subject is email_title.
        app.drawer(R.id.nav_send);
        Intent mail = ((Intent) shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Data.email, mail.getData().getSchemeSpecificPart());
        assertEquals(app.activity.getString(R.string.email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Offline the dialog only asks; Yes finishes

        AppRun offline = AppRun.start();
        // A second run with no active network, so the app sees itself as offline.
        shadowOf((ConnectivityManager) offline.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.back();
        // Offline, the dialog shows only the btn_closeapp message, and the positive button
        // finishes the activity.
        assertEquals(offline.activity.getString(R.string.btn_closeapp), offline.dialogMessage());
        offline.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(offline.activity.isFinishing());
    }
}
