// Stand-in for Google's Mobile Ads SDK (not the real SDK): told when a stand-in banner has loaded.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
