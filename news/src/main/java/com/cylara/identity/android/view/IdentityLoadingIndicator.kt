/*
 * Draws three dots (the left, middle and right image views of an inflated binding) that pulse in a
 * staggered, endless loop. Each of three ValueAnimators runs from 0.5 to 1.0 over 500 ms and
 * reverses forever, and its update listener sets the matching dot's alpha and scale. The animators
 * start in init and are cancelled when the view leaves the window. The color property tints all
 * three dots at once.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.animation.ValueAnimator
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityLoadingIndicatorViewBinding

class IdentityLoadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = IdentityLoadingIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val loadingImages by lazy {
        arrayOf(binding.loadingImageViewLeft, binding.loadingImageViewMiddle, binding.loadingImageViewRight)
    }
    /**
     * Start delays are index times 150 ms, so 0, 150 and 300 ms, which makes the middle and right
     * dots lag behind the left one.
     */
    private val loadingAnimators = Array(3) { index ->
        ValueAnimator.ofFloat(0.5f, 1.0f).also {
            it.interpolator = LinearInterpolator()
            it.duration = 500
            it.startDelay = (index * 150).toLong()
            it.repeatMode = ValueAnimator.REVERSE
            it.repeatCount = ValueAnimator.INFINITE
        }
    }
    @ColorInt
    var color: Int = ContextCompat.getColor(context, android.R.color.white)
        set(value) {
            // loadingImages is built lazily from binding, which is initialized above, so the
            // setter can run from init.
            field = value
            loadingImages.forEach { it.setColorFilter(value) }
        }

    init {
        val loadingViews = arrayOf(binding.loadingImageViewLeft, binding.loadingImageViewMiddle, binding.loadingImageViewRight)
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.IdentityLoadingIndicator, 0, 0)
        try {
            with(a) {
                // Falls back to the current white when the attribute is absent; assigning through
                // the property also applies the tint.
                color = getColor(R.styleable.IdentityLoadingIndicator_color, color)
            }
        } finally {
            a.recycle()
        }

        // zip pairs animator i with view i, so the left dot gets the 0 ms delay and the right one
        // 300 ms.
        loadingAnimators.zip(loadingViews).forEach { (animator, view) ->
            animator.addUpdateListener { updatedAnimation ->
                val alpha = updatedAnimation.animatedValue as Float
                view.alpha = alpha
                // Maps alpha 0.5..1.0 to scale 10/12..1; for example alpha 0.5 gives (8 + 2) / 12
                // ≈ 0.83.
                val scale = (8 + 4 * alpha) / 12
                view.setScale(scale)
            }
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling ends the infinite repeats, so the listeners stop updating the dots after
        // detach.
        loadingAnimators.forEach { it.cancel() }
    }

    private fun ImageView.setScale(scale: Float) {
        scaleX = scale
        scaleY = scale
    }
}
