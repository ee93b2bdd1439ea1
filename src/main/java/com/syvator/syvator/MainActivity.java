/*
 * Main screen of the app: a navigation drawer around a fragment area, with banner and interstitial
 * ads shown only while Data.isFullVersion is false. onCreate reads the stored flags for full
 * version, theme and keep-screen-on, and applies them to the window and to the drawer's switches
 * and radio buttons. Those controls write any change back to SharedPreferences, mostly through
 * Tools, and share state with it through the static fields of Data. The start Menu fragment goes
 * on the back stack under the name "menu", and onKeyDown chooses what Back does from the name of
 * the top entry. Last, onCreate offers to resume a saved, unfinished training.
 */
package com.syvator.syvator;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import layout.BackgroundService;
import layout.Data;
import layout.DialogPurchaseApp;
import layout.ExitPackage.DialogMultipleChoiceAdapter;
import layout.ExitPackage.Item;
import layout.MenuPackage.Combo;
import layout.MenuPackage.Dynamics;
import layout.MenuPackage.Elements;
import layout.MenuPackage.Menu;
import layout.MenuPackage.PlanPackage.Plan_level;
import layout.MenuPackage.Youtube.YouTubeFragmentActivity;
import layout.Tools;
import layout.TrainingDetails;

/**
 * Serves as its own drawer item listener and its own BillingProcessor handler, so the billing
 * callbacks below are the ones a BillingProcessor created here calls.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {
    // Strings
    public static String PACKAGE_NAME;

    // Resources
    public static Resources resources;

    // Views
    DrawerLayout drawer;
    NavigationView navigationView;
    SwitchCompat switcher;
    SwitchCompat switcherMuteSound;
    AdView mAdViewBanner;
    RadioButton radioButtonDarkTheme;
    RadioButton radioButtonLightTheme;
    RadioGroup radioGroupTheme;

    // Booleans
    boolean screenAlwaysOn;

    // AdMob
    AdRequest adRequest;
    /**
     * Seconds between banner reload attempts; it is multiplied by 1000 when posted, so 5 gives a
     * 5000 ms delay.
     */
    private int REFRESH_RATE_IN_SECONDS = 5;
    /**
     * Created with the activity, so it posts to the thread that built it; its only job is to hold
     * the pending banner retry.
     */
    private final Handler refreshHandler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable();
    private InterstitialAd mInterstitialAd;

    // Dialog
    List<Item> itemList;

    // Themes
    String nameOfUsedTheme;
    ColorStateList myListWithColorsAndStates;
    int[][] states;
    int[] colors;
    /**
     * Set just before code checks the dark radio button itself, so the re-entrant listener call
     * this causes can tell it apart from a user tap.
     */
    boolean wasChangedRadioButtonStateFromCode = false;

    // Google
    public BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();

        setContentView(R.layout.activity_main);
        // Must run before the ad setup below, because the ad branch tests the Data.isFullVersion
        // value that this call loads.
        checkIfFull();

        // Banner
        mAdViewBanner = findViewById(R.id.adView);

        // AdMob
        setFullVersionIfNeeded();

        // Only the free version loads ads; in the full version mInterstitialAd stays null, and the
        // null checks elsewhere rely on that.
        if (!Data.isFullVersion) {
            MobileAds.initialize(this, Data.ADMOB_APP_ID);
            adRequest = new AdRequest.Builder().build();
            mAdViewBanner.loadAd(adRequest);
            mAdViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdViewBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdViewBanner.setVisibility(View.GONE);
                    // Removing the pending retry before posting a new one keeps at most one retry
                    // queued. The run then calls loadAd, and a second failure lands here again, so
                    // reloads repeat every 5 s until one succeeds.
                    refreshHandler.removeCallbacks(refreshRunnable);
                    refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_IN_SECONDS * 1000);
                }
            });

            // Interstitial Ad for exit app.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL_EXIT);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            // Hidden so the full version leaves no empty space where the banner would be.
            mAdViewBanner.setVisibility(View.GONE);
        }
        // ----------

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Brings the toolbar's drawer indicator in line with the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // This background is only a first value; setColorFontAndBackgroundForNavigationView
        // replaces it below with the theme's drawable.
        navigationView.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.navigation_bar_background));

        // Set screen to always on ------------
        switcher = (SwitchCompat) navigationView.getMenu().findItem(R.id.app_bar_switch_screen_on).
                getActionView().findViewById(R.id.switcher);
        // Reset here; the stored value from loadDataFromSharedPreferences replaces it, with false
        // when nothing was saved.
        screenAlwaysOn = false;

        // Loads the theme name into both the field and Data.nameOfUsedTheme;
        // selectProperRadioButtonForTheme reads the Data copy later.
        loadDataFromSharedPreferencesForTheme();
        loadDataFromSharedPreferences();

        Tools.setTheme(getBaseContext());
        setColorFontAndBackgroundForNavigationView();

        // The switch is set before its listener is attached at 180, so restoring the saved state
        // doesn't write it straight back to preferences.
        if (!screenAlwaysOn) {
            switcher.setChecked(false);

        } else if (screenAlwaysOn) {
            switcher.setChecked(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches persist the switch itself through saveDataInSharedPreferences, so
                // the stored value always matches what is shown.
                if (isChecked) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    saveDataInSharedPreferences();
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    saveDataInSharedPreferences();
                }
            }
        });
        // ------------------------------------

        setMuteItemInNavigationBar();

        // The "menu" name is what onKeyDown checks to decide that Back should offer to close the
        // app.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.content_frame, new layout.MenuPackage.Menu()).addToBackStack("menu").commit();

        // Item List for Exit app
        itemList = new ArrayList<Item>();

        View viewThemes = navigationView.getMenu().findItem(R.id.nav_themes).getActionView();

        radioButtonLightTheme = ((RadioButton) viewThemes.findViewById(R.id.radioButtonLightTheme));
        radioButtonLightTheme.setTextColor(Data.color);

        radioButtonDarkTheme = ((RadioButton) viewThemes.findViewById(R.id.radioButtonDarkTheme));
        radioButtonDarkTheme.setTextColor(Data.color);

        radioGroupTheme = viewThemes.findViewById(R.id.radioGroupTheme);
        // Checking either button, by a tap or from code, reaches pressRadioButtonChangeTheme
        // through this listener.
        radioGroupTheme.setOnCheckedChangeListener(
                (RadioGroup group, int checkedId) ->
                {
                    pressRadioButtonChangeTheme(group, checkedId);
                }
        );

        // Runs after the group listener is attached, so the setChecked call here also passes
        // through pressRadioButtonChangeTheme.
        selectProperRadioButtonForTheme();

        // Last step of onCreate, so the resume dialog appears over a screen that is already set
        // up.
        runNotFinishedTrainingIfUserWant();

    }// End of onCreate

    private void setMuteItemInNavigationBar() {
        switcherMuteSound = (SwitchCompat) navigationView.getMenu().findItem(R.id.app_bar_switch_mute_sound).
                getActionView().findViewById(R.id.switcher);
        // Cleared first, so the switch shows only what Tools.checkIfSoundsCanBePlayed leaves in
        // Data.muteSounds.
        Data.muteSounds = false;
        Tools.checkIfSoundsCanBePlayed(getBaseContext());
        if (Data.muteSounds) { // if true
            switcherMuteSound.setChecked(true); // mute
        } else {
            switcherMuteSound.setChecked(false); // not mute
        }
        // As with the screen switch, the listener is attached after the initial setChecked, so
        // restoring the state saves nothing. Each later toggle passes the switch itself to Tools
        // to be stored.
        switcherMuteSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tools.saveDataInSharedPreferencesForSounds(getBaseContext(), switcherMuteSound);

            }
        });

    }

    private void runNotFinishedTrainingIfUserWant() {

        // Prompts only when Tools says a training can resume, or when the saved flag says the last
        // one wasn't finished. The flag defaults to true, so with no saved state only the Tools
        // check can trigger the dialog.
        SharedPreferences loadStateOfTraining = getSharedPreferences("savedTraining", Context.MODE_PRIVATE);
        boolean canResume = Tools.canResumeNotFinishedTraining(this);

        boolean wasFinished = loadStateOfTraining.getBoolean("wasTrainingFinished", true);
        String dialogMessage = "";
        if (canResume || !wasFinished) {
            String nameOfTrainingWindow = loadStateOfTraining.getString("titleOfWindow", "SsWorkoutStringExample007s");
            // The message is the localized label followed by the stored window title, or the
            // built-in default when no title was saved.
            dialogMessage = getString(R.string.nameOfTrainingForDialog) + " " + nameOfTrainingWindow;
            showDialog(this,
                    getString(R.string.titleDialogResumeTraining),
                    dialogMessage,
                    R.drawable.about,
                    R.string.btn_yes,
                    R.string.btn_cancel,
                    R.string.btn_no);

        }
    }

    /**
     * Rebuilds the shared ColorStateList from the current Data.color and applies it, with the
     * theme background, to the drawer's item text and icons.
     */
    public void setColorFontAndBackgroundForNavigationView() {
        navigationView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        // Only the enabled state is listed, so every enabled item gets the single color
        // Data.color.
        states = new int[][]{
                new int[]{android.R.attr.state_enabled} // enabled
        };
        colors = new int[]{
                Data.color
        };
        // Kept in a field because pressRadioButtonChangeTheme tints the radio buttons with it, and
        // only after this method has rebuilt it.
        myListWithColorsAndStates = new ColorStateList(states, colors);
        navigationView.setItemTextColor(myListWithColorsAndStates);
        navigationView.setItemIconTintList(myListWithColorsAndStates);
        navigationView.setItemTextColor(myListWithColorsAndStates);

        // Set font color for (Nav_Communicate)
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_Communicate);
        // The span covers the whole title, from 0 to its length, so this item's text takes
        // Data.color like the rest of the drawer.
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(Data.color), 0, s.length(), 0);
        item.setTitle(s);
    }

    /**
     * Posted by the banner's failure callback; each run is a single reload attempt.
     */
    private class RefreshRunnable implements Runnable {
        public void run() {
            if (mAdViewBanner != null && adRequest != null) {
                // Tested at run time, so a version marked full while a retry is waiting stops the
                // reload.
                if (!Data.isFullVersion) {
                    mAdViewBanner.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Handles any check change in the theme group. The full version saves and applies the chosen
     * theme; the free version shows the purchase dialog and puts the dark button back.
     */
    private void pressRadioButtonChangeTheme(RadioGroup group, int checkedId) {
        setFullVersionIfNeeded();
        if (Data.isFullVersion) {
            switch (checkedId) {
                case (R.id.radioButtonDarkTheme):
                    radioButtonDarkTheme.setChecked(true);
                    radioButtonLightTheme.setChecked(false);
                    // These two names must match the strings selectProperRadioButtonForTheme
                    // compares with, or the saved theme won't be re-selected at startup.
                    nameOfUsedTheme = "standardTheme";
                    break;
                case (R.id.radioButtonLightTheme):
                    radioButtonDarkTheme.setChecked(false);
                    radioButtonLightTheme.setChecked(true);
                    nameOfUsedTheme = "brightTheme";
                    break;
                default:
                    break;
            }
            // Saved first, then applied, then the shared color list is rebuilt, and only then are
            // the radio buttons tinted with it. Tinting earlier would use the old theme's colors.
            saveDataInSharedPreferencesForTheme();
            Tools.setTheme(getBaseContext());
            setColorFontAndBackgroundForNavigationView();
            CompoundButtonCompat.setButtonTintList(radioButtonDarkTheme, myListWithColorsAndStates);
            radioButtonDarkTheme.setTextColor(Data.color);
            CompoundButtonCompat.setButtonTintList(radioButtonLightTheme, myListWithColorsAndStates);
            radioButtonLightTheme.setTextColor(Data.color);
        } else {
            /// Purchase dialog appears when user changes the theme without the full version; the dark theme is restored.
            if (!wasChangedRadioButtonStateFromCode) {
                DialogPurchaseApp dialog = new DialogPurchaseApp();
                Bundle bundle = new Bundle();
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "dialogPurchase");
                // The flag goes up before setChecked, and that call re-enters this method with the
                // dark button's id. Trace: the user taps light, the dialog opens, the flag becomes
                // true, and checking dark calls in again. The flag is now true, so no second
                // dialog appears, and that inner call resets the flag.
                wasChangedRadioButtonStateFromCode = true;
                radioButtonDarkTheme.setChecked(true);
                radioButtonLightTheme.setChecked(false);
            }
            // Reset on every free-version path, so the next tap by the user is treated as a real
            // choice again.
            wasChangedRadioButtonStateFromCode = false;
        }
    }

    public void saveDataInSharedPreferencesForTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences(Data.usedTheme, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() empties the whole file before the put, so it holds only the theme key. commit()
        // writes synchronously before returning.
        editor.clear();
        editor.putString(Data.nameOfTheme, nameOfUsedTheme);
        editor.commit();
    }

    public void loadDataFromSharedPreferencesForTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences(Data.usedTheme, Context.MODE_PRIVATE);
        // If the stored name is neither of the two theme strings, selectProperRadioButtonForTheme
        // checks no button.
        nameOfUsedTheme = sharedPreferences.getString(Data.nameOfTheme, Tools.getEmptyString());
        Data.nameOfUsedTheme = nameOfUsedTheme;
    }

    /**
     * Uses Data.nameOfUsedTheme, which only loadDataFromSharedPreferencesForTheme sets in this
     * class, so it must run after that load.
     */
    public void selectProperRadioButtonForTheme() {
        if (Data.nameOfUsedTheme.equals("standardTheme")) {
            radioButtonDarkTheme.setChecked(true);
        } else if (Data.nameOfUsedTheme.equals("brightTheme")) {
            radioButtonLightTheme.setChecked(true);
        }
    }

    public void loadDataFromSharedPreferences() {

        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences(Data.screenAlwaysOn, Context.MODE_PRIVATE);
        screenAlwaysOn = sharedPreferences.getBoolean(Data.stateOfSwitchScreenAlwaysOn, false);

    }

    /**
     * Defaults to false, so a device with nothing stored starts as the free version.
     */
    public void checkIfFull() {
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences(Data.fullVersion, Context.MODE_PRIVATE);
        Data.isFullVersion = sharedPreferences.getBoolean(Data.stateOfSwitchFullVersion, false);
    }

    public void saveDataInSharedPreferences() {

        SharedPreferences sharedPreferences = getSharedPreferences(Data.screenAlwaysOn, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // As with the theme file, clear() leaves this file holding the one switch state; the value
        // is read from the switch, not from screenAlwaysOn.
        editor.clear();
        editor.putBoolean(Data.stateOfSwitchScreenAlwaysOn, switcher.isChecked());
        editor.commit();

    }

    /**
     * Click handler for the menu images; it matches the clicked view by identity against views
     * looked up in the current layout.
     */
    public void onSelectFragment(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Use the manager to start a new fragment management transaction.
        if (v == findViewById(R.id.imageViewWarmUp)) {// Open Youtube window
            Intent i = new Intent(this, YouTubeFragmentActivity.class);
            // Always opens the first video of Data.warmUpVideoList.
            i.putExtra(YouTubeFragmentActivity.KEY_VIDEO_ID, Data.warmUpVideoList[0]);
            startActivity(i);

        } else if (v == findViewById(R.id.imageViewElements)) {
            // Sections are pushed under "tag", which the "menuitem" branch of onKeyDown pops
            // inclusively when it rebuilds the menu.
            fragmentManager.beginTransaction().
                    replace(R.id.content_frame, new Elements()).addToBackStack("tag").commit();
        } else if (v == findViewById(R.id.imageViewTrainingPlan)) {
            fragmentManager.beginTransaction().
                    replace(R.id.content_frame, new Plan_level()).addToBackStack("tag").commit();
        } else if (v == findViewById(R.id.imageViewDynamics)) {
            fragmentManager.beginTransaction().
                    replace(R.id.content_frame, new Dynamics()).addToBackStack("tag").commit();
        } else if (v == findViewById(R.id.imageViewCombo)) {
            fragmentManager.beginTransaction().
                    replace(R.id.content_frame, new Combo()).addToBackStack("tag").commit();
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The navigation action itself is left to Tools; this method adds the ad and closes the
        // drawer.
        Tools.clickOnItemFromNavBar(id, this);

        // Select to show ad  or not
        if (mInterstitialAd != null) {
            // In the free version an interstitial is requested on every drawer selection.
            if (!Data.isFullVersion) {
                Tools.showInterstitialAd(mInterstitialAd);
            }
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String name;
        // The top entry sits at index count - 1; -1 means an empty stack, and the empty name then
        // matches no branch below.
        int count = getSupportFragmentManager().getBackStackEntryCount() - 1;
        // Example: a stack of [menu] gives count 0 and name "menu", which opens the exit dialog;
        // [menu, tag] gives name "tag", which falls through to the default Back.
        if (count != -1) {
            name = getSupportFragmentManager().getBackStackEntryAt(count).getName();
        } else {
            name = "";
        }

        /// if Drawer is open, Back closes it
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && "menu".equals(name)) {

            // Interstitial Ad for exit app ------------
            if (!Data.isFullVersion) {
                // Only the free version fills the list; in the full version itemList stays empty
                // from onCreate, so the dialog shows a plain message.
                fillExitDialogItems();
            }
           final DialogMultipleChoiceAdapter adapter = new DialogMultipleChoiceAdapter(this, itemList);

            AlertDialog.Builder builder = new AlertDialog.Builder(this,Data.themeResId);
            builder.setTitle(R.string.closing_app_title);
            builder.setIcon(R.drawable.exit_icon);
            // Covers both the full version and a free version with no network, since
            // fillExitDialogItems then empties the list.
            if (itemList.isEmpty()) {
                builder.setMessage(getString(R.string.btn_closeapp));
            }
            builder.setAdapter(adapter, null);

            builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The interstitial is tried only in the free version and only when the adapter
                    // reports a checked item; finish() runs either way.
                    if (!adapter.getCheckedItem().isEmpty()) {
                        if (!Data.isFullVersion) {
                            Tools.showInterstitialAd(mInterstitialAd);
                        }
                    }
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            // Back is used up by the dialog: passed on, it would also pop the menu off the screen
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && "menuitem".equals(name)) {

            FragmentManager fm = getSupportFragmentManager();
            // With POP_BACK_STACK_INCLUSIVE each call removes the named entry and everything above
            // it; a name that is not on the stack pops nothing.
            fm.popBackStack(Data.level_custom, FragmentManager.POP_BACK_STACK_INCLUSIVE); // Clean history
            fm.popBackStack("historyDetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.popBackStack("exerciseMyDetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.popBackStack("menuitem", FragmentManager.POP_BACK_STACK_INCLUSIVE); // pop backstack from (menuitem)
            fm.popBackStack("tag", FragmentManager.POP_BACK_STACK_INCLUSIVE); // pop backstack from (tag)
            fm.beginTransaction().replace(R.id.content_frame, new layout.MenuPackage.Menu()).addToBackStack("menu").commit();
        }

        // Back on a menu item still falls through: the default pop takes off the menu just added
        // and shows the start's "menu" entry, which always stays at the bottom of the stack.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Interstitial Ad for exit app
     */

    public void fillExitDialogItems() {
        // Reset itemList
        itemList.clear();
        // The list holds at most this one entry, and it is built with true.
        itemList.add(new Item(getString(R.string.add_exit_app_description), true));

        // Check if network is available
        if (!Tools.isNetworkAvailable(this)) {
            // Without a network the entry is dropped again, so the exit dialog falls back to the
            // plain message.
            itemList.clear();
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared here so the keep-screen-on flag does not outlast this activity's window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // A banner retry still queued would load into the destroyed view.
        refreshHandler.removeCallbacks(refreshRunnable);
        // Destroy the AdView.
        if (mAdViewBanner != null) {
            mAdViewBanner.destroy();
        }
        // bp is created only in isFullVersionInGoogle, so it stays null unless that method has
        // run.
        if (bp != null) {
            bp.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed and paused in step with the activity's onResume and onPause.
        if (mAdViewBanner != null) {
            mAdViewBanner.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stop BackgroundService if it's running
        if (Tools.isAppOnForeground(this, getPackageName())) {
            // The action string is set on the intent before it is passed to stopService; that runs
            // only when Tools reports the app in the foreground.
            Intent intent = new Intent(this, BackgroundService.class);
            intent.setAction("com.syvator.syvator");
            stopService(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdViewBanner != null) {
            mAdViewBanner.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase dialog was shown with the framework fragment manager under
        // "dialogPurchase", so the same manager and tag find it to pass the result on.
        Fragment dialog = getFragmentManager().findFragmentByTag("dialogPurchase");
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Google Play In-App Billing
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
    }

    /**
     * Left empty; isFullVersionInGoogle calls this and onBillingInitialized directly, so those
     * calls change nothing.
     */
    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Creates a new BillingProcessor with no license key and returns whether
     * Data.syvatorProdustId is owned; the callback methods it calls are empty here.
     */
    public boolean isFullVersionInGoogle() {

        bp = new BillingProcessor(getApplicationContext(),
                null,
                this);

        bp.initialize();
        // Read straight after initialize(), so the answer depends on what the processor knows at
        // that moment.
        boolean isPurchaseFullApp = bp.isPurchased(Data.syvatorProdustId);
        onBillingInitialized();
        onPurchaseHistoryRestored();
        return isPurchaseFullApp;
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Leaves a true flag untouched; otherwise it writes false through
     * Tools.saveDataInSharedPreferences.
     */
    public void setFullVersionIfNeeded() {
        if (Data.isFullVersion) {
            // go on
        } else {
            // set not full `Data.isFullVersion`
            Data.isFullVersion = false;
            Tools.saveDataInSharedPreferences(this, Data.isFullVersion);
        }
    }

    /**
     * Builds the resume dialog: Yes opens TrainingDetails with the saved data, and No only closes
     * it. The context must be a MainActivity, because its fragment manager is taken through a
     * cast.
     */
    private void showDialog(Context context, String title, String message, int idOfPicture, int stringYesButton, int stringCancelButton, int stringNoButton) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,Data.themeResId);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(idOfPicture);

        // Set alert dialog yes button click listener
        final Bundle[] bundle = {new Bundle()};
        // The one-element arrays let the anonymous listener replace values it captures, since Java
        // lets inner classes capture only effectively final variables.
        final TrainingDetails[] trainingDetails = {new TrainingDetails()};

        // Get support fragment manager object
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
        builder.setPositiveButton(context.getString(stringYesButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The bundle is built when Yes is pressed, so it holds the saved training data as
                // it stands at that moment, not when the dialog opened.
                bundle[0] = Tools.getDataForTraining(context);
                trainingDetails[0].setArguments(bundle[0]);
                // Added under "tag" like the other sections, so Back treats it the same way.
                fragmentManager.beginTransaction().replace(R.id.content_frame, trainingDetails[0]).addToBackStack("tag").commit();
            }
        });
        // Set alert dialog no button click listener
        builder.setNegativeButton(context.getString(stringNoButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Create the AlertDialog.
        builder.create().show();
    }
}
