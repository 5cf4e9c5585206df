/*
 * Stops a RecyclerView drag that starts across the axis its layout manager scrolls along. The
 * touch listener records where the tracked pointer went down and the offset of each later move,
 * and never consumes events. When the scroll listener sees the state go from idle to dragging, it
 * compares that offset with the scrollable axis.
 */
package com.qualara.android.e.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.enforceSingleScrollDirection() {
    // One instance serves as both touch and scroll listener, so both events reach the same state.
    val enforcer = SingleScrollDirectionEnforcer()
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}

/**
 * Keeps a drag in the direction it started in: once a scroll has begun, a touch that starts
 * moving the other way stops the scroll instead of turning it.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var scrollPointerId = -1
    private var initialTouchX = 0
    private var initialTouchY = 0
    private var dx = 0
    private var dy = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean {
        when (e.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> {
                scrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                initialTouchX = (e.x + 0.5f).toInt()
                initialTouchY = (e.y + 0.5f).toInt()
            }
            android.view.MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                // A new finger becomes the tracked pointer, and its position becomes the new
                // origin.
                scrollPointerId = e.getPointerId(actionIndex)
                initialTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                initialTouchY = (e.getY(actionIndex) + 0.5f).toInt()
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(scrollPointerId)
                // Offsets stop updating once dragging begins, so the check on the state change
                // sees the motion that started the drag. An index of -1 means the tracked pointer
                // is absent from this event.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()
                    dx = x - initialTouchX
                    dy = y - initialTouchY
                }
            }
        }
        // Returning false leaves every touch to the RecyclerView itself.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: android.view.MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager = recyclerView.layoutManager ?: return
            val canScrollHorizontally = layoutManager.canScrollHorizontally()
            val canScrollVertically = layoutManager.canScrollVertically()
            // Only runs when exactly one axis scrolls. For example, in a horizontal list with dx
            // 10 and dy 30, the larger vertical motion stops the scroll.
            if (canScrollHorizontally != canScrollVertically) {
                if (canScrollHorizontally && Math.abs(dy) > Math.abs(dx) ||
                    canScrollVertically && Math.abs(dx) > Math.abs(dy)) {
                    recyclerView.stopScroll()
                }
            }
        }
    }
}
