/*
 * Supplies the sticker grid from twelve drawable ids held in a fixed array. That array gives the
 * count, the row ids and the images, so grid position n shows stickers[n] and reports its drawable
 * id.
 */
package com.meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvaro.beautycamplus.photostudio.R;

public class StickerAdapter extends BaseAdapter {

	private Context context;

	public StickerAdapter(Context c) {
		this.context = c;
	}

	/**
	 * The order is the contract: position 3 is sticker_4, and that drawable id is what the picker
	 * hands back.
	 */
	private final int[] stickers = new int[] {
			R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
			R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6,
			R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9,
			R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12 };

	@Override
	public int getCount() {
		return stickers.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers identify a sticker only through getItemId.
		return null;
	}

	/**
	 * The id is the sticker's drawable id: ApplylistnerStickers hands it back to the editor.
	 */
	@Override
	public long getItemId(int position) {
		return stickers[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call; convertView is not reused.
		ImageView iv = new ImageView(context);
		iv.setImageResource(stickers[position]);
		return iv;
	}

}
