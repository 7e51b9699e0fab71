package com.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvaro.beautycamplus.photostudio.R;

public class MyAdmob {
	private Context context;

	private InterstitialAd interstitial;
	private AdRequest adRequest;

	public MyAdmob(Context context) {
		this.context = context;

		// One request is built once and reused for every interstitial and banner load.
		adRequest = new AdRequest.Builder().build();
	}

	/* admob Interstitial Ad */
	public void createAdmobInterstitial() {
		// Create the interstitial.
		interstitial = new InterstitialAd(context);
		// This listener shows the ad as soon as it finishes loading, so creating the interstitial
		// is enough to display it.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
		interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	@SuppressWarnings("deprecation")
	public void showAdmobInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			// The next ad is only preloaded here; the listener that shows on load is for the first.
			interstitial.setAdListener(new AdListener() {});
			interstitial.loadAd(adRequest);
		}
	}

	/* admob Banner Ad */
	public void createAdmobBanner(Activity activity) {

		// The activity's current layout must contain R.id.adView, so call this after
		// setContentView.
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		adView.loadAd(adRequest);

	}
}
