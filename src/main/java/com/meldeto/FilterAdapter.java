/*
 * Supplies the filter picker with 26 thumbnail images, one square-cropped ImageView per position.
 * Items carry no data object or id, so a selection is known only by its position.
 */
package com.meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvaro.beautycamplus.photostudio.R;

@SuppressWarnings("deprecation")
public class FilterAdapter extends BaseAdapter {

	private Context context;

	public FilterAdapter(Context c) {
		this.context = c;
	}

	/**
	 * ProcessBitmap skips position 0 and reads its 25 effects at position - 1, which is one fewer
	 * than the 26 entries here.
	 */
	private final int[] filter_thumbnail = new int[] {
			R.drawable.no_effect, R.drawable.thumb_effect_1,
			R.drawable.thumb_effect_2, R.drawable.thumb_effect_3,
			R.drawable.thumb_effect_4, R.drawable.thumb_effect_5,
			R.drawable.thumb_effect_6, R.drawable.thumb_effect_7,
			R.drawable.thumb_effect_8, R.drawable.thumb_effect_9,
			R.drawable.thumb_effect_10, R.drawable.thumb_effect_11,
			R.drawable.thumb_effect_12, R.drawable.thumb_effect_13,
			R.drawable.thumb_effect_14, R.drawable.thumb_effect_15,
			R.drawable.thumb_effect_16, R.drawable.thumb_effect_17,
			R.drawable.thumb_effect_18, R.drawable.thumb_effect_19,
			R.drawable.thumb_effect_20, R.drawable.thumb_effect_21,
			R.drawable.thumb_effect_22, R.drawable.thumb_effect_23,
			R.drawable.thumb_effect_24, R.drawable.thumb_effect_25 };

	@Override
	public int getCount() {
		return filter_thumbnail.length;
	}

	/**
	 * Returns null and id 0 for every item, so callers must work from the position alone.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so no view is reused.
		// Its size comes from the parent's layout.
		ImageView iv = new ImageView(context);
		iv.setImageResource(filter_thumbnail[position]);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return iv;
	}

}
