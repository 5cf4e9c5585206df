/*
 * A labelled checkbox widget that inflates its layout into this FrameLayout and reads the
 * FormCheckbox attributes once, in init, to set up the checkbox and its HTML-rendered label.
 * Clicks on the root or the label toggle the checkbox. Enabled state, text and checked-change
 * listeners are passed through to the inner views, which CheckBoxBasedView exposes.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFormCheckboxBinding

open class FormCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    CheckBoxBasedView {

    /**
     * This is initialised before the init block runs, so the attribute code and the overridden
     * setEnabled can already reach the child views.
     */
    val binding = IdentityFormCheckboxBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Default values come from the identity theme style
        context.obtainStyledAttributes(
            attrs,
            R.styleable.FormCheckbox,
            defStyleAttr,
            R.style.IdentityTheme
        ).apply {
            // Goes through the overridden setEnabled, so the enabled flag reaches the frame, the
            // checkbox and the label together.
            isEnabled = getBoolean(R.styleable.FormCheckbox_enabled, true)

            with(binding) {
                root.setOnClickListener { checkbox.toggle() }
                // INVISIBLE rather than GONE keeps the checkbox's space in the layout when it is
                // hidden.
                checkbox.visibility = if (getBoolean(R.styleable.FormCheckbox_checkboxVisible, true)) VISIBLE else INVISIBLE

                label.setOnClickListener { checkbox.toggle() }
                val textResId = getResourceId(
                    R.styleable.FormCheckbox_text,
                    0
                )
                // A string resource reference wins over a literal string, and both are parsed as
                // legacy-mode HTML; if neither is set, the label text becomes null.
                label.text = if (textResId != 0) {
                    fromHtml(context.getString(textResId))
                } else {
                    getString(
                        R.styleable.FormCheckbox_text
                    )?.let { fromHtml(it) }
                }

                // singleLine takes priority over maxLines, and maxLines is applied only when it is
                // 0 or more, because -1 marks it as unset.
                if (getBoolean(R.styleable.FormCheckbox_singleLine, false)) {
                    label.setSingleLine(true)
                } else {
                    val maxLines = getInt(R.styleable.FormCheckbox_maxLines, -1)
                    if (maxLines >= 0) {
                        label.maxLines = maxLines
                    }
                }

                // The size is read as pixels and applied with COMPLEX_UNIT_PX, so it is not scaled
                // for density a second time; -1 means unset.
                val textSize = getDimensionPixelSize(R.styleable.FormCheckbox_textSize, -1)
                if (textSize >= 0) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }

                getFont(
                    R.styleable.FormCheckbox_fontFamily
                )?.let { label.setTypeface(it) }
                // The enum value is read from the FormCheckbox styleable index; 0 is the default
                // theme, which keeps the configurable link colour.
                val colorTheme = getInt(R.styleable.FormCheckbox_backgroundTheme, 0)
                if (colorTheme == 0) {
                    getResourceId(
                        R.styleable.FormCheckbox_textColorLink,
                        0
                    ).takeIf { it != 0 }?.let {
                        label.setLinkTextColor(
                            AppCompatResources.getColorStateList(
                                context,
                                it
                            )
                        )
                    }
                } else {
                    // Any non-default background theme uses white link text
                    label.setLinkTextColor(
                        AppCompatResources.getColorStateList(
                            context,
                            android.R.color.white
                        )
                    )
                }
            }

            // Recycle only after every attribute has been read, because the TypedArray must not be
            // used once it is recycled.
            recycle()
        }
    }

    override val checkBox: CheckBox
        get() = binding.checkbox

    /**
     * Unlike text set through the attribute, text assigned here is used as it is and is not parsed
     * as HTML.
     */
    var text: CharSequence?
        get() = binding.label.text
        set(value) {
            binding.label.text = value
        }

    override val label: TextView
        get() = binding.label

    /**
     * Reports the inner checkbox's enabled state, not the frame's own flag.
     */
    override fun isEnabled(): Boolean = binding.checkbox.isEnabled
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.checkbox.isEnabled = enabled
        binding.label.isEnabled = enabled
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.checkbox.setOnCheckedChangeListener(listener)
    }

    private fun fromHtml(source: String): Spanned = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
