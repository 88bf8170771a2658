// Stand-in for Google's Mobile Ads SDK (not the real SDK): no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
