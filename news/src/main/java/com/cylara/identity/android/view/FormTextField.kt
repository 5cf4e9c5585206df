/*
 * Wraps an inflated TextInputLayout and EditText and exposes their settings as properties, so XML
 * attributes, Kotlin setters and the Java put* methods all lead to the same setters. The shown
 * hint is rebuilt from label and isRequired, the end icon from isValidated and theme, and the box
 * stroke from theme and isErrorVisible. Focus and text changes of the inner EditText go to at most
 * one stored callback each, wired once in init.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFormTextFieldBinding
import com.cylara.identity.android.ext.hideSoftInput
import com.google.android.material.textfield.TextInputLayout

/**
 * Text input of the identity forms: an outlined field with a hint that marks required fields, an
 * end icon (clear, valid check or drop-down) and an inline error below it.
 */
open class FormTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CompositeViewWithError {

    /**
     * attachToRoot is true, so the inflated views become children of this FrameLayout.
     */
    protected val binding = IdentityFormTextFieldBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Single slots filled by setOnFocusChangeListener and doAfterTextChanged. Null means no one is
     * notified.
     */
    private var focusChange: ((Boolean) -> Unit)? = null
    private var afterTextChange: ((Editable?) -> Unit)? = null
    /**
     * The raw hint without the required marker. hint returns this value, not the displayed text.
     */
    private var label: String? = null

    /**
     * Setting it goes through the EditText, so the after-text callback fires. Setting null empties
     * the field.
     */
    open var text: String?
        get() = binding.editText.text?.toString()
        set(value) = binding.editText.setText(value)

    /**
     * Both this setter and isRequired's rebuild the shown hint, so the trailing star stays in
     * step. For example, hint "Email" with isRequired true shows "Email*".
     */
    var hint: String?
        get() = label
        set(value) {
            label = value
            updateHint()
        }

    var isRequired: Boolean = false
        set(value) {
            field = value
            updateHint()
        }

    /** -1 means no limit. */
    var maxLength: Int = -1
        set(value) {
            field = value
            // 0 allows no text at all. Any negative value replaces the filters with an empty
            // array, which also drops filters set elsewhere on the EditText.
            binding.editText.filters = if (value >= 0) arrayOf(InputFilter.LengthFilter(value)) else arrayOf()
        }

    var inputType: Int
        get() = binding.editText.inputType
        set(value) {
            binding.editText.inputType = value
        }

    var transformationMethod: TransformationMethod?
        get() = binding.editText.transformationMethod
        set(value) {
            binding.editText.transformationMethod = value
        }

    var endIconDrawable: Drawable?
        get() = binding.textInputLayout.endIconDrawable
        set(value) {
            // Setting any drawable switches the layout to END_ICON_CUSTOM, replacing whatever
            // built-in end icon mode it had.
            binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            binding.textInputLayout.endIconDrawable = value
        }

    open var isEndIconVisible: Boolean
        get() = binding.textInputLayout.isEndIconVisible
        set(value) {
            binding.textInputLayout.isEndIconVisible = value
        }

    /** A validated field shows the theme's check as its end icon. */
    open var isValidated: Boolean = false
        set(value) {
            field = value
            // true shows theme.validIcon and false goes back to theme.clearIcon. Visibility is
            // left as it is, and from then on the end icon's click leaves the text alone.
            endIconDrawable = ContextCompat.getDrawable(context, if (value) theme.validIcon else theme.clearIcon)
        }

    open var theme: FormTextFieldTheme = FormTextFieldTheme.LIGHT
        set(value) {
            field = value
            applyTheme()
        }

    override var isErrorVisible: Boolean
        get() = binding.inlineError.isVisible
        set(value) {
            binding.inlineError.isVisible = value
            // The stroke follows the error state. Hiding the error restores the theme's normal
            // stroke colour.
            val color = if (value) theme.errorBoxStrokeColor else theme.boxStrokeColor
            binding.textInputLayout.boxStrokeColor = ContextCompat.getColor(context, color)
        }

    override var errorMessage: String?
        get() = binding.inlineError.text?.toString()
        set(value) {
            binding.inlineError.text = value
        }

    val isFieldFocused: Boolean
        get() = binding.editText.hasFocus()

    init {
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FormTextField, 0, 0)
        try {
            // Written to the backing field without updateHint. The next line's isRequired setter
            // builds the shown hint from it.
            label = a.getString(R.styleable.FormTextField_hint)
            isRequired = a.getBoolean(R.styleable.FormTextField_required, false)
            // A missing attribute gives -1, so no length filter is set.
            maxLength = a.getInt(R.styleable.FormTextField_maxLength, -1)
            inputType = a.getInt(R.styleable.FormTextField_android_inputType, InputType.TYPE_CLASS_TEXT)
            // A missing attribute or the value 0 gives LIGHT, and any other value gives DARK. The
            // theme setter runs applyTheme, which also sets the clear icon because isValidated is
            // still false.
            theme = if (a.getInt(R.styleable.FormTextField_backgroundTheme, 0) == 0) FormTextFieldTheme.LIGHT else FormTextFieldTheme.DARK
        } finally {
            a.recycle()
        }
        endIconDrawable = ContextCompat.getDrawable(context, theme.clearIcon)
        // The icon starts hidden, and callers show it through isEndIconVisible.
        isEndIconVisible = false
        // The clear icon empties the field; a validated or drop-down field keeps its icon inert.
        binding.textInputLayout.setEndIconOnClickListener {
            if (!isValidated && this !is FormDropdownInputView) binding.editText.text = null
        }
        // The listeners are registered once and call whichever callback is current, so replacing a
        // callback needs no re-registration.
        binding.editText.setOnFocusChangeListener { _, hasFocus -> focusChange?.invoke(hasFocus) }
        binding.editText.doAfterTextChanged { afterTextChange?.invoke(it) }
    }

    @JvmName("putText")
    fun setText(text: String?) {
        this.text = text
    }

    @JvmName("putRequired")
    fun setRequired(required: Boolean) {
        isRequired = required
    }

    @JvmName("putEndIconVisible")
    fun setEndIconVisible(visible: Boolean) {
        isEndIconVisible = visible
    }

    @JvmName("putEndIconDrawable")
    fun setEndIconDrawable(drawable: Drawable?) {
        endIconDrawable = drawable
    }

    @JvmName("putValidated")
    fun setValidated(validated: Boolean) {
        isValidated = validated
    }

    @JvmName("putErrorVisible")
    fun setErrorVisible(visible: Boolean) {
        isErrorVisible = visible
    }

    @JvmName("putTheme")
    fun setTheme(theme: FormTextFieldTheme) {
        this.theme = theme
    }

    /**
     * The index must lie within the current text, or the EditText throws
     * IndexOutOfBoundsException.
     */
    fun setSelection(index: Int) = binding.editText.setSelection(index)

    /**
     * Unlike doAfterTextChanged, watchers added here accumulate on the EditText and are never
     * replaced.
     */
    fun addTextChangedListener(watcher: TextWatcher) = binding.editText.addTextChangedListener(watcher)

    /** Only one action is kept; each call replaces the previous one. */
    fun doAfterTextChanged(action: (Editable?) -> Unit) {
        afterTextChange = action
    }

    /** Only one listener is kept; each call replaces the previous one. */
    fun setOnFocusChangeListener(onChange: (Boolean) -> Unit) {
        focusChange = onChange
    }

    /** The keyboard's done action leaves the field and hides the keyboard. */
    fun setClearFocusOnActionDone() {
        binding.editText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
                view.hideSoftInput()
            }
            // Returning false also leaves the done action to the default handling.
            false
        }
    }

    override fun setAutofillHints(vararg autofillHints: String?) {
        // The hints go to the inner EditText, since that is the view autofill fills.
        binding.editText.setAutofillHints(*autofillHints)
    }

    override fun setEnabled(enabled: Boolean) {
        // The FrameLayout's own enabled state does not reach its children, so the layout and the
        // EditText are switched too.
        super.setEnabled(enabled)
        binding.textInputLayout.isEnabled = enabled
        binding.editText.isEnabled = enabled
    }

    override fun clearFocus() {
        // The inner EditText holds the focus, so it is cleared before the frame's own focus.
        binding.editText.clearFocus()
        super.clearFocus()
    }

    private fun updateHint() {
        // A null label gives no hint even when the field is required.
        binding.textInputLayout.hint = label?.let { if (isRequired) "$it*" else it }
    }

    private fun applyTheme() {
        // The same colour list is used for the hint at rest and when focused.
        val hintColor = ContextCompat.getColorStateList(context, theme.hintTextColor)
        binding.textInputLayout.defaultHintTextColor = hintColor
        binding.textInputLayout.hintTextColor = hintColor
        binding.textInputLayout.boxStrokeColor = ContextCompat.getColor(context, theme.boxStrokeColor)
        binding.inlineError.setTextColor(ContextCompat.getColor(context, theme.errorTextColor))
        // A validated field keeps its current icon. Otherwise the clear icon is swapped for the
        // new theme's.
        if (!isValidated) endIconDrawable = ContextCompat.getDrawable(context, theme.clearIcon)
    }
}
