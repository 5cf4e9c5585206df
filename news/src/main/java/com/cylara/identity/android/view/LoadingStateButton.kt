/*
 * Wraps an inner button, inflated from one of three layouts chosen by the btnStyle attribute,
 * together with an IdentityLoadingIndicator. Init reads the styled attributes once. It applies the
 * text, enabled state, colors, text size, typeface and, for a MaterialButton, icon and tint, then
 * recycles the array and calls setLoading(false). While loading, setLoading blanks the text,
 * blocks clicks and shows the indicator, and it raises or lowers IdentityIdlingResource on each
 * real change of state. Click listeners and the enabled state go to the inner button rather than
 * to this layout.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.asAndroidFontFamily
import com.cylara.identity.android.ext.setAccessibilityRole

class LoadingStateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs only after init has inflated the layout into this view.
     */
    private val button: AppCompatButton by lazy { findViewById(R.id.button_loading) }
    private val loadingIndicator: IdentityLoadingIndicator by lazy { findViewById(R.id.loading_indicator) }
    /**
     * Holds the label so that setLoading can restore it after blanking the button's text.
     */
    private var buttonText = ""
    private var viewType = DEFAULT_BUTTON

    init {
        clipChildren = false
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LoadingStateButton,
            0,
            0
        )
        // A missing attribute reads as 0, so it picks the default layout, as the else branch does
        // for unknown values.
        viewType = a.getInt(R.styleable.LoadingStateButton_btnStyle, 0)
        inflate(
            context, when (viewType) {
                DEFAULT_BUTTON -> R.layout.identity_loading_state_button
                OUTLINED_BUTTON -> R.layout.identity_outlined_loading_button
                TEXT_BUTTON -> R.layout.identity_text_loading_button
                else -> R.layout.identity_loading_state_button
            }, this)


        val hint = a.getString(R.styleable.LoadingStateButton_text) ?: ""
        setText(hint)
        // Defaults to disabled; this goes through the overridden setEnabled, which needs the
        // button that was inflated above.
        isEnabled = a.getBoolean(R.styleable.LoadingStateButton_enabled, false)
        with(loadingIndicator) {
            color = a.getColor(R.styleable.LoadingStateButton_loadingColor, color)
        }

        // Only the default style falls back to identity_button_background; the outlined and text
        // styles get 0 and keep their layout's tint unless the attribute is set.
        val backgroundColorRes = a.getResourceId(
            R.styleable.LoadingStateButton_buttonBackgroundColor,
            if (viewType == DEFAULT_BUTTON) R.color.identity_button_background else 0
        )
        if (backgroundColorRes != 0) {
            button.backgroundTintList = AppCompatResources.getColorStateList(context, backgroundColorRes)
        }
        val textColorRes = a.getResourceId(R.styleable.LoadingStateButton_buttonTextColor, 0)
        if (textColorRes != 0) {
            button.setTextColor(AppCompatResources.getColorStateList(context, textColorRes))
        }

        // -1 marks an absent attribute, so an explicit size of 0 is still applied.
        val textSize = a.getDimensionPixelSize(R.styleable.LoadingStateButton_textSize, -1)
        if (textSize >= 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        val isBold = a.getBoolean(R.styleable.LoadingStateButton_boldText, true)
        button.setTypeface(IdentitySDK.fontFamily.asAndroidFontFamily(context), if (isBold) Typeface.BOLD else Typeface.NORMAL)
        button.isAllCaps = a.getBoolean(R.styleable.LoadingStateButton_allCaps, false)
        (button as? MaterialButton)?.let {
            val drawableRes = a.getResourceId(R.styleable.LoadingStateButton_icon, 0)
            if (drawableRes != 0) {
                it.icon = ContextCompat.getDrawable(context, drawableRes)
            }

            val tintRes = a.getResourceId(R.styleable.LoadingStateButton_iconTint, 0)
            if (tintRes != 0) {
                it.iconTint = AppCompatResources.getColorStateList(context, tintRes)
            }
        }

        // Recycled only after the last attribute read.
        a.recycle()
        setLoading(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAccessibilityRole(ViewRole.Button)
    }

    fun setText(text: String) {
        this.button.text = text
        this.buttonText = text
    }

    fun setLoading(loading: Boolean) {
        // Treats any state other than GONE as loading; the early return makes a repeated call with
        // the same value a no-op, so setLoading(true) twice increments the idling count once.
        val showing = loadingIndicator.visibility != View.GONE
        if (showing == loading) {
            return
        }

        loadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        this.button.text = if (loading) "" else buttonText
        this.button.isClickable = !loading
        if (loading) {
            IdentityIdlingResource.increment()
            this.announceForAccessibility(context.getString(R.string.identity_accessibility_loading))
        } else {
            IdentityIdlingResource.decrement()
        }
    }

    /**
     * Sets the listener on the inner button, the view that receives the taps.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    /**
     * Does not call super, so isEnabled below reads the button's flag; only the outlined style
     * also dims to half alpha when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
        if (viewType == OUTLINED_BUTTON) {
            button.alpha = if (enabled) 1.0f else 0.5f
        }
    }

    override fun isEnabled(): Boolean {
        return button.isEnabled
    }

    companion object {
        /**
         * These numbers match the integer values read from btnStyle.
         */
        private const val DEFAULT_BUTTON = 0
        private const val OUTLINED_BUTTON = 1
        private const val TEXT_BUTTON = 2
    }
}
