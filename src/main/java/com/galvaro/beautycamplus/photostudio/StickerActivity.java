/*
 * Builds the sticker picker screen: it loads an interstitial that shows itself once ready, loads
 * the banner, then fills the grid with stickers and attaches a click handler.
 */
package com.galvaro.beautycamplus.photostudio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.meldeto.StickerAdapter;
import com.ads.MyAdmob;
import com.listner.ApplylistnerStickers;

public class StickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);

		// setContentView has to run first, because the banner setup finds its view in this layout.
		MyAdmob admob = new MyAdmob(StickerActivity.this);
		admob.createAdmobInterstitial();
		admob.createAdmobBanner(StickerActivity.this);
		GridView stickerGridView = (GridView) findViewById(R.id.stickerGridView);
		stickerGridView.setAdapter(new StickerAdapter(this));
		stickerGridView.setOnItemClickListener(new ApplylistnerStickers(this));
	}
}
