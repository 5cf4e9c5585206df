/*
 * Draws one filled circle per page as a ViewPager2 page indicator and highlights the circle for
 * the current page. Colours, circle size and spacing come from XML attributes in the constructor,
 * and the page count and current page live in this view. setViewPager registers an inner callback
 * whose onPageSelected updates the current page and redraws. setActualPageCount can override the
 * adapter's item count so that positions wrap around a smaller real page set.
 */
package com.qualara.android.e.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.qualara.android.e.R

class CircleViewPagerIndicator : View {
    private var indicatorColor = 0
    private var indicatorSelectedColor = 0
    private var indicatorSize = 0
    private var indicatorSpacing = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var numPages = 0
    private var currentPage = 0

    private var viewPager: ViewPager2? = null
    private val onPageChangeCallback = OnPageChangeCallback()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes absent from XML keep the field's initial 0, so an unstyled indicator has zero
        // size and a transparent colour.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.CircleViewPagerIndicator,
            0,
            0
        )
        indicatorColor = a.getColor(
            R.styleable.CircleViewPagerIndicator_indicatorColor,
            indicatorColor
        )
        indicatorSelectedColor = a.getColor(
            R.styleable.CircleViewPagerIndicator_indicatorSelectedColor,
            indicatorSelectedColor
        )
        indicatorSize = a.getDimensionPixelSize(
            R.styleable.CircleViewPagerIndicator_indicatorSize,
            indicatorSize
        )
        indicatorSpacing = a.getDimensionPixelSize(
            R.styleable.CircleViewPagerIndicator_indicatorSpacing,
            indicatorSpacing
        )
        // The TypedArray must be recycled once all values have been read.
        a.recycle()
        numPages = 0
        currentPage = 0

        paint.color = indicatorColor
        paint.style = Paint.Style.FILL
    }

    /**
     * Attaching the same pager again does nothing, and any previously attached pager is
     * unregistered first. The pager must already have an adapter, or this throws
     * IllegalStateException.
     */
    fun setViewPager(view: ViewPager2) {
        if (this.viewPager == view) {
            return
        }

        if (this.viewPager != null) {
            this.viewPager!!.unregisterOnPageChangeCallback(onPageChangeCallback)
        }

        if (view.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance")
        }

        this.viewPager = view
        this.viewPager!!.registerOnPageChangeCallback(onPageChangeCallback)
        // This takes the adapter count at attach time, and a later setActualPageCount call
        // replaces it.
        numPages = this.viewPager!!.adapter!!.itemCount
        invalidate()
    }

    /**
     * For a looping adapter whose item count exceeds the real page count, this makes positions
     * wrap by this count.
     */
    fun setActualPageCount(actualPageCount: Int) {
        numPages = actualPageCount
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 3 pages, size 10 px, spacing 6 px and no padding, the desired width is 3 * 16 = 48
        // px, and resolveSize then fits it to the parent's constraints.
        val width = paddingStart + paddingEnd + numPages * (indicatorSize + indicatorSpacing)
        val height = paddingTop + paddingBottom + indicatorSize
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cY = height / 2
        val radius = indicatorSize / 2

        for (i in 0 until numPages) {
            // With size 10 and spacing 6, circle centres fall at paddingStart + 10, + 26 and + 42.
            val cX = paddingStart + (i + 1) * indicatorSize + i * indicatorSpacing
            canvas.save()
            canvas.translate(cX.toFloat(), cY.toFloat())
            paint.color = if (i == currentPage) indicatorSelectedColor else indicatorColor
            canvas.drawCircle(0f, 0f, radius.toFloat(), paint)
            canvas.restore()
        }
    }

    fun selectPosition(position: Int) {
        currentPage = position % numPages
        invalidate()
    }

    inner class OnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // A position wraps to the real page count, so with 3 pages position 7 selects circle
            // 1. A count of 0 keeps the raw position.
            currentPage = if (numPages > 0) position % numPages else position
            invalidate()
        }
    }
}
