/*
 * Image view that runs an animation only while it is attached, shown and has a drawable. Each
 * attach, visibility change and image change goes through updateAnimation, which starts either the
 * drawable's frames or an endless spin, or stops everything when a condition fails.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A loading indicator: plays its image when it is a frame animation, else spins it, while shown.
 */
public class AnimatedImageView extends ImageView {
	/**
	 * Milliseconds for one full turn of the spin.
	 */
	private static final long SPIN_DURATION = 1000;

	public AnimatedImageView(Context context) {
		super(context);
	}

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the animation before detaching so that nothing keeps running on a view that is no
		// longer in a window.
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateAnimation();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// The old drawable is stopped before it is replaced, so a frame animation does not keep
		// running after it is swapped out.
		stopAnimation();
		super.setImageDrawable(drawable);
		updateAnimation();
	}

	@Override
	public void setImageResource(int resId) {
		stopAnimation();
		super.setImageResource(resId);
		updateAnimation();
	}

	private void updateAnimation() {
		// isShown covers this view and all its ancestors, and the window token check keeps
		// animations from starting before the view is attached.
		if (isShown() && getWindowToken() != null && getDrawable() != null) {
			if (getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) getDrawable()).start();
			} else if (getAnimation() == null) {
				// Pivots at the view's centre (0.5, 0.5 relative to itself) and turns 0 to 360
				// degrees at a constant speed, forever.
				RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				spin.setDuration(SPIN_DURATION);
				spin.setInterpolator(new LinearInterpolator());
				spin.setRepeatCount(Animation.INFINITE);
				startAnimation(spin);
			}
		} else {
			stopAnimation();
		}
	}

	private void stopAnimation() {
		if (getDrawable() instanceof AnimationDrawable) {
			((AnimationDrawable) getDrawable()).stop();
		}
		// clearAnimation also removes the spin, so both kinds of animation end together.
		clearAnimation();
	}
}
