/*
 * Frame layout that watches every touch passing to its children and turns a confirmed single tap
 * into a call on its click listener. onInterceptTouchEvent feeds each event to a gesture detector
 * and a scale detector but never intercepts, so children still get the whole gesture, and
 * GestureTap then invokes the stored listener.
 */
package com.mideno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleTouchFrameLayout extends FrameLayout {

    private GestureDetector detector;
    protected View.OnClickListener listener;
    private ScaleGestureDetector mScaleDetector;

    public SimpleTouchFrameLayout(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureTap());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public SimpleTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureTap());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public SimpleTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new GestureTap());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        detector.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);

        return false;
    }

    /**
     * The listener is both stored and registered with the superclass, so taps seen during
     * interception reach the same listener even when a child consumes the touch.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);

        listener = l;
    }

    class GestureTap extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fires only after the double-tap timeout passes without a second tap, and calls onClick
         * with a null view, so listeners must not rely on that argument.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onClick(null);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }
    }
}
