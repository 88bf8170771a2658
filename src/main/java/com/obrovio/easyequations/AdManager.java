/*
 * Keeps one app-wide pair of interstitial ads in static fields. The first ad is the one shown; the
 * second loads in the background and is promoted once ready. InitInterstitialAds must run first to
 * start the timer and create the first ad. ShowInterstitialAd then shows an ad only when ads are
 * enabled, the current ad has loaded, and more seconds have passed than the current limit, which
 * grows by a fifth after each showing.
 */
package com.obrovio.easyequations;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	/**
	 * The limit is in seconds and starts at 90.
	 */
	private static int timeLimitToAdDisplay = 3 * 30;
	private static  InterstitialAd sinterstitialAd1;
    private static InterstitialAd sinterstitialAd2;
    private static long adShowedTime;
    
    private static boolean isAdsEnabled;
    
    public static void EnableAds(boolean isAdsEnabled) {
		AdManager.isAdsEnabled = isAdsEnabled;
	}
    
    public static boolean IsAdsEnabled() {
		return AdManager.isAdsEnabled;
	}
    
	public static void InitInterstitialAds(){
		adShowedTime = System.currentTimeMillis();
		sinterstitialAd1 = GetInterstitialAd(sinterstitialAd1);
	}
	
	public static boolean ShowInterstitialAd(){
		
		if(!AdManager.isAdsEnabled){
			return false;
		}
		
		boolean adShowed = false;
		if(sinterstitialAd2 == null){
			sinterstitialAd2 = GetInterstitialAd(sinterstitialAd2);
		}
		else if(sinterstitialAd2.isLoaded()){
			// A loaded spare replaces the ad to be shown, and a fresh spare starts loading.
			sinterstitialAd1 = sinterstitialAd2;
			sinterstitialAd2 = GetInterstitialAd(sinterstitialAd2);
		}
		long currentSec = (System.currentTimeMillis() - adShowedTime) / 1000;
		if(AdManager.timeLimitToAdDisplay < currentSec){
			try{
			 if(sinterstitialAd1.isLoaded()) {
				 adShowedTime = System.currentTimeMillis();
				 sinterstitialAd1.show();
			     // The growth is truncated to an int: 90, 108, 129, 154 and so on.
			     AdManager.timeLimitToAdDisplay=(int) (AdManager.timeLimitToAdDisplay*1.2);
			     adShowed = true;
			 }
			}
			catch(Exception e){
			}
		}
		return adShowed;
	}
	
	/**
	 * The argument is overwritten, so each call returns a new ad built on the application context
	 * with its loading already started.
	 */
	private static InterstitialAd GetInterstitialAd(InterstitialAd interstitialAd){
		 // Create the interstitial.
	    interstitialAd = new InterstitialAd(MyApp.getAppContext());
	    interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);
		
	    return interstitialAd;
	}
}
