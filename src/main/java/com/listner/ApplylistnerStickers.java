/*
 * Closes the sticker picker with a result. The grid's click supplies the row id, which
 * StickerAdapter makes the sticker's drawable id, and the editor reads that id back from the
 * result intent.
 */
package com.listner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

public class ApplylistnerStickers implements OnItemClickListener {

	private Activity activity;

	public ApplylistnerStickers(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Hands the picked sticker's drawable id back to the editor as BANNER_ID and closes the screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The cast loses nothing, because the adapter's ids are int drawable ids widened to long.
		data.putExtra("BANNER_ID", (int) id);
		// The result is set before finish() so that it is the one delivered to the caller.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
