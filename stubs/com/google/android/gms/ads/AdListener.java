// Stand-in for the ad service's listener, which no registry here serves: no ad ever loads, so the
// stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
