/*
 * Turns short, nearly still touches into clicks on either a volume button or the touched view.
 * ACTION_DOWN records the time and the raw screen position. ACTION_UP counts a tap only if it
 * lasted under 200 ms and moved under 100 px. The volume button gets the first chance to claim a
 * tap, and the target view's bounds decide whether the touched view is clicked instead.
 */
package com.qualara.android.e.view

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

class CustomTouchListener(
    private val targetView: View? = null,
    private val volumeButton: View? = null
) : View.OnTouchListener {

    private var startX = 0f
    private var startY = 0f
    private var startTime: Long = 0
    companion object {
        // Adjust sensitivity for clicks
        private const val CLICK_DURATION_THRESHOLD = 200
        private const val CLICK_DISTANCE_THRESHOLD = 100
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTime = SystemClock.elapsedRealtime()
                startX = event.rawX
                startY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val endTime = SystemClock.elapsedRealtime()
                val clickDuration = endTime - startTime
                val endX = event.rawX
                val endY = event.rawY
                // Straight-line distance in pixels: going from (100,100) to (160,180) gives 100,
                // which is not under the threshold, so no click fires.
                val clickDistance = sqrt(
                    (endX - startX).toDouble().pow(2.0) + (endY - startY).toDouble().pow(2.0)
                ).toFloat()
                if (clickDuration < CLICK_DURATION_THRESHOLD && clickDistance < CLICK_DISTANCE_THRESHOLD) {
                    if (isWithinViewBounds(v = volumeButton, x = endX.toInt(), y = endY.toInt())) {
                        volumeButton?.performClick()
                    }
                    else if (isWithinViewBounds(v = targetView, x = endX.toInt(), y = endY.toInt())) {
                        // This clicks the view the listener is attached to, while the hit test
                        // uses targetView's bounds.
                        v.performClick()
                    }
                }
            }
            else -> {
                // Ignore other events
            }
        }
        // Returning true consumes every event, so the view's own click and scroll handling never
        // sees them.
        return true
    }

    /**
     * The raw event coordinates are screen-based, so they are compared with the view's rectangle
     * on screen, not its local bounds.
     */
    private fun isWithinViewBounds(v: View?, x: Int, y: Int): Boolean {
        if (v == null) return false
        val viewLocation = IntArray(2)
        v.getLocationOnScreen(viewLocation)
        val viewRect = Rect(
            viewLocation[0],
            viewLocation[1],
            viewLocation[0] + v.width,
            viewLocation[1] + v.height
        )
        return viewRect.contains(x, y)
    }
}
