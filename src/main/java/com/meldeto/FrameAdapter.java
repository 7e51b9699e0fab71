/*
 * Supplies the frame picker with 37 thumbnails: two button images followed by 35 textures. Each
 * view is a new 90 by 90 pixel ImageView. Items expose no data or id, so callers work from the
 * position.
 */
package com.meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galvaro.beautycamplus.photostudio.R;

public class FrameAdapter extends BaseAdapter{

	private Context context;
	
	public FrameAdapter(Context con)
	{
		this.context = con;
	}
	
	/**
	 * Because of the two leading entries, FaceView reads its texture at position - 2. For example,
	 * position 2 here, texture1, is index 0 in FaceView's list.
	 */
	private final int[] sampleBitmaps= new int[]
			{
			R.drawable.btn_no_border,R.drawable.btn_color_borders,R.drawable.texture1 ,
			R.drawable.texture2 ,R.drawable.texture3 ,R.drawable.texture4 ,
			R.drawable.texture5 ,R.drawable.texture6 ,R.drawable.texture7 ,
			R.drawable.texture8 ,R.drawable.texture9 ,R.drawable.texture10  ,
			R.drawable.texture11 ,R.drawable.texture12 ,R.drawable.texture13 ,
			R.drawable.texture14 ,R.drawable.texture15 ,R.drawable.texture16 ,
			R.drawable.texture17 ,R.drawable.texture18 ,R.drawable.texture19 ,
			R.drawable.texture20 ,R.drawable.texture21 ,R.drawable.texture22 ,
			R.drawable.texture23 ,R.drawable.texture24 ,R.drawable.texture25 ,
			R.drawable.texture26,R.drawable.texture27 ,R.drawable.texture28,
			R.drawable.texture29,R.drawable.texture30,R.drawable.texture31,
			R.drawable.texture32,R.drawable.texture33 ,R.drawable.texture34 ,
			R.drawable.texture35
		     };
	@Override
	public int getCount() {
		return sampleBitmaps.length;
	}

	/**
	 * Returns null and id 0 for every item, so only the position identifies a choice.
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
		// Gallery.LayoutParams takes pixels, so each thumbnail is 90 by 90 pixels whatever the
		// screen density.
		Gallery.LayoutParams params = new Gallery.LayoutParams(90, 90);
		ImageView iv = new ImageView(context);
		iv.setImageResource(sampleBitmaps[position]);
		iv.setScaleType( ImageView.ScaleType.CENTER_CROP );
		iv.setLayoutParams(params); 
		return iv;
	}

}
