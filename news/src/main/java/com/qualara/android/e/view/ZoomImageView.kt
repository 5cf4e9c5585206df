package com.qualara.android.e.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that can be zoomed with two fingers, from its fitted size up to four times.
 */
class ZoomImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var scale = 1f
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The scale builds up across gestures and is clamped, for example 3.5 × 1.5 = 5.25
            // becomes 4.
            scale = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            // A fresh matrix is built each step, so the whole scale pivots on the current focus
            // point only.
            imageMatrix = Matrix().apply { setScale(scale, scale, detector.focusX, detector.focusY) }
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
