/*
 * Applies a colour effect to a photo off the UI thread and shows the result in the
 * EffectActivity's image view. execute takes the photo, the Resources and an Integer position. A
 * progress dialog shows while doInBackground overlay-blends the chosen effect drawable over the
 * photo, after scaling it to the photo's size. onPostExecute then closes the dialog and sets the
 * image. Position 0 returns the photo unchanged.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galvaro.beautycamplus.photostudio.EffectActivity;
import com.galvaro.beautycamplus.photostudio.R;

public class ProcessBitmap extends AsyncTask<Object, Void, Bitmap> {
	private ImageView imgView;
	private Context mycontext;
	private Bitmap userBitmap,effectiveBitmap;
	private Resources res;
	private ProgressDialog pd;

	/**
	 * The context must be an EffectActivity whose layout holds userIv, or the cast fails. The view
	 * is looked up here, on the calling thread, because doInBackground must not touch views.
	 */
	public ProcessBitmap(Context c) {
		this.mycontext = c;
		imgView = (ImageView) ((EffectActivity) mycontext).findViewById(R.id.userIv);
	}

	private final int[] effect_Color_drawable = new int[] {
			R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3,
			R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6,
			R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9,
			R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12,
			R.drawable.effect_13, R.drawable.effect_14, R.drawable.effect_15,
			R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18,
			R.drawable.effect_19, R.drawable.effect_20, R.drawable.effect_21,
			R.drawable.effect_22, R.drawable.effect_23, R.drawable.effect_24,
			R.drawable.effect_25 };

	protected void onPreExecute() {
		super.onPreExecute();
		pd = ProgressDialog.show(mycontext, "", "Sketching...");
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// The argument order is fixed as Bitmap, Resources, Integer; any other order throws a
		// ClassCastException.
		userBitmap = (Bitmap) params[0];
		res = (Resources) params[1];
		int position = (Integer) params[2];
		// Position 0 means no effect. Otherwise position 1 maps to the first effect drawable
		// through position - 1 in overlayEffect.
		if(position!=0)
		effectiveBitmap = overlayEffect(userBitmap, position);
		else
		effectiveBitmap = null;	
		return (effectiveBitmap != null) ? effectiveBitmap : userBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (pd.isShowing()) {
			pd.cancel();
		}

		imgView.setImageBitmap(result);
		imgView.invalidate();
	}

	private Bitmap overlayEffect(Bitmap userBitmap, int position) {
		// Scaling to the photo's exact size makes both pixel arrays the same length, so overlay
		// can walk them with one index.
		Bitmap overlay_bitmap = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(res, effect_Color_drawable[position - 1]),
				userBitmap.getWidth(), userBitmap.getHeight(), false);
		return overlay(userBitmap, overlay_bitmap);
	}

	// Overlay blend of bit2 onto bit1 wherever bit2 is not fully transparent
	private Bitmap overlay(Bitmap bit1, Bitmap bit2) {
		int[] pixels1 = new int[bit1.getHeight() * bit1.getWidth()];
		bit1.getPixels(pixels1, 0, bit1.getWidth(), 0, 0, bit1.getWidth(),
				bit1.getHeight());

		int[] pixels2 = new int[bit2.getHeight() * bit2.getWidth()];
		bit2.getPixels(pixels2, 0, bit2.getWidth(), 0, 0, bit2.getWidth(),
				bit2.getHeight());

		int[] pixel3 = new int[bit1.getWidth() * bit1.getHeight()];

		// Each channel uses the overlay blend. Below the midpoint, 2*a*b/255 darkens; above it,
		// 255 - 2*(255-a)*(255-b)/255 lightens.
		for (int i = 0; i < bit1.getHeight() * bit1.getWidth(); i++) {
			int dor, dog, dob;
			int r1, g1, b1;

			// Only the base pixel's colour is read here. Its alpha is kept whole below.
			r1 = (pixels1[i] >> 16) & 0xff;
			g1 = (pixels1[i] >> 8) & 0xff;
			b1 = pixels1[i] & 0xff;

			int a2, r2, g2, b2;

			a2 = (pixels2[i] >> 24) & 0xff;
			r2 = (pixels2[i] >> 16) & 0xff;
			g2 = (pixels2[i] >> 8) & 0xff;
			b2 = pixels2[i] & 0xff;

			if (a2 != 0) {

				if (r1 < 128) {
					// Example: r1 100 and r2 200 give 40000/255 = 156. For r1 200 and r2 100, the
					// result is 255 - 17050/255 = 255 - 66 = 189.
					dor = clamp(((2 * r1 * r2) / 255));
				} else {
					dor = clamp((255 - (2 * (255 - r1) * (255 - r2) / 255)));
				}

				// For whole-number channels, < 127.5 and the red check < 128 both split at 127, so
				// all three channels share one threshold.
				if (g1 < 127.5) {
					dog = clamp(((2 * g1 * g2) / 255));
				} else {
					dog = clamp((255 - (2 * (255 - g1) * (255 - g2) / 255)));
				}

				if (b1 < 127.5) {
					dob = clamp(((2 * b1 * b2) / 255));
				} else {
					dob = clamp((255 - (2 * (255 - b1) * (255 - b2) / 255)));
				}

				// The result keeps the base pixel's alpha, so the overlay tints and never thins it.
				pixel3[i] = (pixels1[i] & 0xff000000) | (dor << 16 & 0xff0000)
						| (dog << 8 & 0xff00) | (dob & 0xff);
			} else {
				// A fully transparent effect pixel leaves the photo pixel as it is, alpha
				// included.
				pixel3[i] = pixels1[i];
			}
		}

		return Bitmap.createBitmap(pixel3, bit1.getWidth(),
				bit1.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Bounds a channel to 0..255. With inputs already in that range the blend stays inside it: the
	 * dark branch peaks at 2*127*255/255 = 254, and the light branch bottoms out at 1.
	 */
	int clamp(int a) {
		if (a > 255) {
			a = 255;
		} else if (a < 0) {
			a = 0;
		}

		return a;
	}
}
