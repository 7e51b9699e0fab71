// Replacement for the multi-touch library's item, which no registry serves, written from its
// callers in this app: an item of PhotoSortrView with a centre, a scale and an angle.
package com.multitouch.controller;

import android.graphics.Canvas;

public abstract class MultiTouchEntity {
	protected int width, height;
	protected float centerX, centerY, scale = 1, angle;
	private boolean placed = false;

	public abstract void draw(Canvas canvas);

	/** Puts an item that has no place yet at (x, y), at its own size. */
	public void placeIfNew(float x, float y) {
		if (!placed) {
			centerX = x;
			centerY = y;
			placed = true;
		}
	}

	/** Moves the item by (dx, dy), multiplies its scale by scaleBy and turns it by turnBy radians. */
	public void transform(float dx, float dy, float scaleBy, float turnBy) {
		centerX += dx;
		centerY += dy;
		scale *= scaleBy;
		angle += turnBy;
	}

	public boolean containsPoint(float x, float y) {
		// Turns the point back by the item's angle about its centre, then compares it with the
		// scaled half sizes.
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		double localX = (x - centerX) * cos - (y - centerY) * sin;
		double localY = (x - centerX) * sin + (y - centerY) * cos;
		return Math.abs(localX) <= width * scale / 2 && Math.abs(localY) <= height * scale / 2;
	}
}
