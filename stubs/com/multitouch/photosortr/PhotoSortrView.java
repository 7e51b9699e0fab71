// Replacement for the multi-touch library's view, which no registry serves, written from its
// callers in this app: shows the stickers, the last on top. One finger drags the top item under
// it; with two fingers that item scales and turns with them.
package com.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

public class PhotoSortrView extends View {
	private ArrayList<MultiTouchEntity> images = new ArrayList<MultiTouchEntity>();
	private MultiTouchEntity dragged;
	private float lastX, lastY, lastDistance, lastAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImages(Context context, ArrayList<MultiTouchEntity> images) {
		this.images = images;
		for (MultiTouchEntity image : images) {
			image.placeIfNew(getWidth() / 2f, getHeight() / 2f);
		}
		invalidate();
	}

	/** Brings the lowest item to the top. */
	public void trackballClicked() {
		if (images.size() > 1) {
			images.add(images.remove(0));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (MultiTouchEntity image : images) {
			image.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int remembered = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = images.size() - 1; i >= 0 && dragged == null; i--) {
				if (images.get(i).containsPoint(event.getX(), event.getY())) {
					dragged = images.get(i);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				if (event.getPointerCount() > 1) {
					dragged.transform(0, 0, distance(event) / lastDistance, angle(event) - lastAngle);
				} else {
					dragged.transform(event.getX() - lastX, event.getY() - lastY, 1, 0);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging.
			remembered = event.getActionIndex() == 0 ? 1 : 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			break;
		}
		lastX = event.getX(remembered);
		lastY = event.getY(remembered);
		if (event.getPointerCount() > 1) {
			lastDistance = distance(event);
			lastAngle = angle(event);
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}
