// Stand-in for the AppLovin ad SDK: shows no ad (see README).
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		Log.i("AppLovin", "interstitial (stand-in: nothing shown)");
	}
}
