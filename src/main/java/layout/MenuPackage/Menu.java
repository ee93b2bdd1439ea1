/*
 * Home screen fragment that takes over the activity's navigation drawer. It registers itself as
 * the drawer's item listener, starts the mobile ads SDK and begins loading an interstitial ad.
 * Each drawer selection is handed to Tools with the item id, the interstitial is then offered
 * through Tools, and the drawer closes.
 */
package layout.MenuPackage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syvator.syvator.R;

import layout.Data;
import layout.Tools;

public class Menu extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    View myView;
    NavigationView navigationView;
    Context context;
    private InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //title
        getActivity().setTitle("SyvaTor");

        //layout
        myView = inflater.inflate(R.layout.fragment_menu, container, false);

        //navView
        navigationView = getActivity().findViewById(R.id.nav_view);
        // The drawer lives in the activity layout, so it is found through getActivity, and from
        // here on its selections come to this fragment.
        navigationView.setNavigationItemSelectedListener(this);

        //init admob
        MobileAds.initialize(getContext(), Data.ADMOB_APP_ID);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL_EXIT);
        // Loading starts here so that an ad may be ready by the first selection; showing it is
        // left to Tools.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //needs
        context = this.getContext();

        return myView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Uses the context captured in onCreateView, so onCreateView must have run before any
        // selection arrives.
        Tools.clickOnItemFromNavBar(item.getItemId(), context);
        if (mInterstitialAd != null) {
            Tools.showInterstitialAd(this.mInterstitialAd);
        }

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected in the drawer.
        return true;
    }
}
