/*
 * Abstract view group base that stores one click listener and one selection listener and gives
 * subclasses two helpers to notify them. Subclasses supply the item lookup through
 * getItemAtPosition and decide when to call performItemClick and fireSelection.
 */
package com.elrevio.other.circularcarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group showing items of type T, with item click and item selection listeners.
 */
public abstract class CarouselAdapter<T> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public abstract T getItemAtPosition(int position);

	/**
	 * Returns false when no click listener is set, so the caller can tell whether the click was
	 * handled; the position is passed both as position and as id.
	 */
	protected boolean performItemClick(View view, int position) {
		if (mOnItemClickListener == null) {
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, position);
		return true;
	}

	/**
	 * Any negative position is reported as nothing selected, for example -1 calls
	 * onNothingSelected; with no listener set nothing happens.
	 */
	protected void fireSelection(View view, int position) {
		if (mOnItemSelectedListener != null) {
			if (position < 0) {
				mOnItemSelectedListener.onNothingSelected(this);
			} else {
				mOnItemSelectedListener.onItemSelected(this, view, position, position);
			}
		}
	}
}
