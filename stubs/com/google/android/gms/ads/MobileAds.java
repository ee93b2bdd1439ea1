// Stand-in for Google's AdMob SDK (com.google.android.gms.ads), which is an ad service and is not rebuilt here:
// it shows no ad. Only the members that the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
