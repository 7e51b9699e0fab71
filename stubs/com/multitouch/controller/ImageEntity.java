// Replacement for the multi-touch library's image item, which no registry serves, written from its
// callers in this app: draws its bitmap at its centre, scaled and turned.
package com.multitouch.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageEntity extends MultiTouchEntity {
	private Bitmap bitmap;

	public ImageEntity(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, null);
		canvas.restore();
	}
}
