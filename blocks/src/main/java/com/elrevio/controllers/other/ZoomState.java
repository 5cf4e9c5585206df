package com.elrevio.controllers.other;

import java.util.Observable;

/**
 * Pan and zoom of a zoomable image: pan is the image point shown at the centre, 0..1 on each
 * axis; zoom 1 fits the image to the view. Observers redraw when notified.
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setPanX(float panX) {
		// setChanged runs only on a real change, so notifyObservers tells no one when nothing
		// moved.
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	/** Horizontal zoom for a view/image aspect quotient (view aspect over image aspect). */
	public float getZoomX(float aspectQuotient) {
		// Example: with a quotient of 2 and zoom 1, zoomX is 1 and getZoomY gives 0.5, so the
		// image keeps its aspect inside the view.
		return Math.min(mZoom, mZoom * aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return Math.min(mZoom, mZoom / aspectQuotient);
	}
}
