/*
 * Draws a frame of a fixed size into its own off-screen bitmap and copies that bitmap to the
 * screen. Each draw fills the whole bitmap with either a solid colour or a tiled texture. It then
 * erases an inset rounded rectangle, so only a border of the set thickness is left. The four
 * setters change that state and call invalidate, so the next onDraw rebuilds the frame from it.
 */
package com.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.galvaro.beautycamplus.photostudio.R;

@SuppressLint({ "DrawAllocation", "ViewConstructor" })
public class FaceView extends View {
	private Canvas myCanvas;
	private Paint paintrect, paintClear;
	// The off-screen bitmap is sized once in the constructor. myCanvas draws into it, and onDraw
	// copies it to the view at 0,0.
	private Bitmap blankBitmap;
	private int bitmapHeight, bitmapWidth;
	private int progressThickness = 10;
	private int progressRoundness = 0;
	// 0 selects the solid colour. Other values are frame-list positions, which onDraw turns into
	// texture indexes.
	private int samplePosition =0;
	private int rectColor = Color.parseColor("#e45b5b");

	private final int[] sampleBitmaps = new int[] { R.drawable.texture1,
			R.drawable.texture2, R.drawable.texture3, R.drawable.texture4,
			R.drawable.texture5, R.drawable.texture6, R.drawable.texture7,
			R.drawable.texture8, R.drawable.texture9, R.drawable.texture10,
			R.drawable.texture11, R.drawable.texture12, R.drawable.texture13,
			R.drawable.texture14, R.drawable.texture15, R.drawable.texture16,
			R.drawable.texture17, R.drawable.texture18, R.drawable.texture19,
			R.drawable.texture20, R.drawable.texture21, R.drawable.texture22,
			R.drawable.texture23, R.drawable.texture24, R.drawable.texture25,
			R.drawable.texture26, R.drawable.texture27, R.drawable.texture28,
			R.drawable.texture29, R.drawable.texture30, R.drawable.texture31,
			R.drawable.texture32, R.drawable.texture33, R.drawable.texture34,
			R.drawable.texture35 };

	public FaceView(Context context, int bitmapWidth, int bitmapHeight) {
		super(context);

		this.bitmapHeight = bitmapHeight;
		this.bitmapWidth = bitmapWidth;
		paintClear = new Paint();
		paintrect = new Paint();
		paintClear.setAntiAlias(true);
		paintrect.setAntiAlias(true);
		paintrect.setColor(rectColor);

		blankBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		// CLEAR mode makes the rounded rectangle erase pixels to transparent instead of painting
		// over them.
		paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		myCanvas = new Canvas(blankBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(samplePosition!=0){
			// Positions are offset by the two non-texture entries of the frame list
			Bitmap bitmapSample = BitmapFactory.decodeResource(getResources(), sampleBitmaps[samplePosition-2]);
			// Integer division gives the count of whole tiles, and the loops run to <= so one
			// extra partial tile covers the remainder. For example, a width of 500 with a 200 px
			// texture gives 2, so tiles land at 0, 200 and 400, and the last is cut off at the
			// bitmap edge.
			int scaleFactorX = bitmapWidth / bitmapSample.getWidth();
			int scaleFactorY = bitmapHeight / bitmapSample.getHeight();

			for (int i = 0; i <= scaleFactorY; i++) {
				for (int j = 0; j <= scaleFactorX; j++) {
					myCanvas.drawBitmap(bitmapSample,
							bitmapSample.getWidth() * j,
							bitmapSample.getHeight() * i, null);
				}
			}
		}else{
			// The colour is set again on each draw because setRectColor only updates the field,
			// not the paint.
			paintrect.setColor(rectColor);
			myCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, paintrect);
		}
		
		// Example: a thickness of 10 on a 300 by 200 bitmap clears x 10..290 and y 10..190,
		// leaving a 10 px border.
		Rect rect = new Rect(progressThickness, progressThickness, bitmapWidth
				- progressThickness, bitmapHeight - progressThickness);
		RectF rectF = new RectF(rect);

		// A roundness of 0 gives square inner corners.
		myCanvas.drawRoundRect(rectF, progressRoundness, progressRoundness,
				paintClear);

		canvas.drawBitmap(blankBitmap, 0, 0, null);
	}

	public void setProgressThickness(int progress) {
		progressThickness = progress;
		invalidate();
	}

	public void setProgressRoundness(int progress) {
		progressRoundness = progress;
		invalidate();
	}

	public void setSampleBitmapPos(int position) {
		samplePosition = position;
		invalidate();
	}

	public void setRectColor(int color) {
		rectColor = color;
		invalidate();
	}
}
