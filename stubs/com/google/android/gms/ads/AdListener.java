// Stand-in for AdMob's ad listener (see MobileAds): the stand-in never calls it, as no ad loads.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
