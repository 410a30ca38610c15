// Stand-in for the Chartboost ad SDK: shows no ad (see README).
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
	private static final Chartboost INSTANCE = new Chartboost();

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void showInterstitial() {
		Log.i("Chartboost", "interstitial (stand-in: nothing shown)");
	}
}
