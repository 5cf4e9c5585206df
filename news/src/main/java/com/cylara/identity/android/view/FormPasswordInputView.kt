package com.cylara.identity.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cylara.identity.android.R
import com.cylara.identity.android.adapter.PasswordRequirementsAdapter
import com.cylara.identity.android.databinding.IdentityFormPasswordInputViewBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.validator.PasswordValidationState

/**
 * Password input field.
 * It wraps a [FormTextField] with specific attributes tailored for password fields:
 * - A button toggling whether the password is shown in clear or masked
 * - Password requirements section shown while focused, or while the entered password is invalid
 * - Input type read from the passwordType attribute
 */
class FormPasswordInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CompositeViewWithError {
    private val binding: IdentityFormPasswordInputViewBinding by viewBinding {
        IdentityFormPasswordInputViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val passwordRequirementsAdapter = PasswordRequirementsAdapter()
    private var onFocusChange: ((Boolean) -> Unit)? = null
    private var afterTextChange: ((Editable?) -> Unit)? = null
    private var onTogglePasswordVisibility: ((Boolean) -> Unit)? = null

    /**
     * Whether the end icon of the underlying input field is visible.
     */
    var isEndIconVisible: Boolean
        get() = binding.passwordInput.isEndIconVisible
        set(value) {
            binding.passwordInput.isEndIconVisible = value
        }

    /**
     * Drawable of the end icon of the underlying input field.
     * Can be set via XML using the 'endIconDrawable' attribute or programmatically.
     */
    var endIconDrawable: Drawable?
        get() = binding.passwordInput.endIconDrawable
        set(value) {
            binding.passwordInput.endIconDrawable = value
        }

    var hint: String?
        get() = binding.passwordInput.hint
        set(value) {
            binding.passwordInput.hint = value
        }

    var maxLength: Int
        get() = binding.passwordInput.maxLength
        set(value) {
            binding.passwordInput.maxLength = value
        }

    var isRequired: Boolean
        get() = binding.passwordInput.isRequired
        set(value) {
            binding.passwordInput.isRequired = value
        }

    /**
     * The value is stored here as well as pushed to the inner field, because the getter reads this
     * stored field rather than the inner one.
     */
    var isValidated: Boolean = true
        set(value) {
            field = value
            binding.passwordInput.setValidated(value)
        }

    var text: String?
        get() = binding.passwordInput.text
        set(value) {
            binding.passwordInput.text = value
        }

    override var isErrorVisible: Boolean
        get() = binding.passwordInput.isErrorVisible
        set(value) {
            binding.passwordInput.isErrorVisible = value
        }

    override var errorMessage: String?
        get() = binding.passwordInput.errorMessage
        set(value) {
            binding.passwordInput.errorMessage = value
        }

    /**
     * Set that to false to hide the password requirements (default is visible if enabled and invalid)
     */
    var shouldDisplayPasswordValidation: Boolean = true

    /**
     * Validation state listed in the password requirements; a valid state hides the requirements.
     * Setting null is ignored.
     */
    var passwordValidation: PasswordValidationState? = null
        set(value) {
            // do not reset validation to null
            if (value == null) return

            // The new conditions replace the adapter's list, but visibility is not recomputed
            // until the next focus or text change.
            field = value
            passwordRequirementsAdapter.submitList(value.conditions)
        }

    val isFieldFocused: Boolean
        get() = binding.passwordInput.isFieldFocused

    init {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FormPasswordInputView,
            0,
            0
        )

        hint = ta.getString(R.styleable.FormPasswordInputView_hint)
        // -1 is passed through when the attribute is absent.
        maxLength = ta.getInt(R.styleable.FormPasswordInputView_maxLength, -1)
        isRequired = ta.getBoolean(R.styleable.FormPasswordInputView_required, false)
        isEndIconVisible =
            ta.getBoolean(R.styleable.FormPasswordInputView_endIconVisible, false)
        errorMessage = ta.getString(R.styleable.FormPasswordInputView_errorMessage)
        isErrorVisible = ta.getBoolean(R.styleable.FormPasswordInputView_errorVisible, false)

        val endIconDrawableResId =
            ta.getResourceId(R.styleable.FormPasswordInputView_endIconDrawable, 0)
        // A resource id of 0 means the attribute was not set, so the drawable is left unchanged.
        if (endIconDrawableResId != 0) {
            endIconDrawable = ContextCompat.getDrawable(context, endIconDrawableResId)
        }
        // When passwordType is absent the field falls back to plain text input. Masking comes from
        // the transformation method, not from this type.
        binding.passwordInput.inputType = ta.getInt(
            R.styleable.FormPasswordInputView_passwordType,
            InputType.TYPE_CLASS_TEXT
        )

        // The typed array must be recycled after its last read, and every attribute is read before
        // this call.
        ta.recycle()

        binding.passwordInput.apply {
            setClearFocusOnActionDone()
            // The adapter is told about focus before the visibility is recomputed, and the
            // external listener runs last, so it sees the updated requirements.
            setOnFocusChangeListener { hasFocus ->
                passwordRequirementsAdapter.setPasswordFieldFocused(hasFocus)
                updatePasswordRequirementsVisibility()
                onFocusChange?.invoke(hasFocus)
            }
            // Visibility is recomputed on every edit because clearing the text hides the
            // requirements when the field is unfocused.
            doAfterTextChanged {
                updatePasswordRequirementsVisibility()
                afterTextChange?.invoke(it)
            }
        }
        // The callback only forwards to the listener that is current at click time, so a listener
        // set after init still receives toggles.
        setupPasswordVisibilityButton { isVisible ->
            onTogglePasswordVisibility?.invoke(isVisible)
        }
    }

    override fun onAttachedToWindow() {
        // The adapter is attached only while the view is in a window and released on detach, so
        // the list does not keep a reference across detachment.
        binding.passwordReqsLayout.adapter = passwordRequirementsAdapter
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        binding.passwordReqsLayout.adapter = null
        super.onDetachedFromWindow()
    }

    /**
     * This override does not call super. The listener is stored and later fired by the inner
     * field's focus changes, with this view as the source.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        onFocusChange = { listener?.onFocusChange(this, it) }
    }

    /**
     * Set a function to be called each time the field's user focus changes.
     */
    fun setOnFocusChangeListener(onChange: (Boolean) -> Unit) {
        onFocusChange = onChange
    }

    /**
     * super keeps this view's own enabled state, and the inner field is updated separately because
     * the state does not propagate on its own.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.passwordInput.enable(enabled)
    }

    override fun setAutofillHints(vararg autofillHints: String) {
        binding.passwordInput.setAutofillHints(*autofillHints)
    }

    fun setSelection(index: Int) {
        binding.passwordInput.setSelection(index)
    }

    /**
     * Gone when validation display is off or no state has been set yet. When the field is not
     * focused it is also gone if the text is blank or the state is valid. Otherwise it is visible,
     * for example while focused or while holding invalid, non-empty text.
     */
    private fun updatePasswordRequirementsVisibility() = with(binding.passwordReqsLayout) {
        visibility = when {
            !shouldDisplayPasswordValidation || passwordValidation == null -> View.GONE
            // Hides requirements when not focused and the field is empty or valid
            !isFieldFocused && (text.isNullOrBlank() ||
                    passwordValidation?.isValid() != false) -> View.GONE

            else -> View.VISIBLE
        }
    }

    private fun setupPasswordVisibilityButton(
        clickCallback: (Boolean) -> Unit
    ): IdentityFormPasswordInputViewBinding = binding.apply {

        // One instance is created per view and reused each time the password is masked again,
        // instead of allocating on every click.
        val typePassword = PasswordTransformationMethod()

        // The masked state is read from the current transformation method, so the toggle needs no
        // separate flag. The callback gets true when the field was masked, which is the state it
        // is about to switch to: showing in clear.
        val clicked = { _: View ->
            val isMasked = passwordInput.transformationMethod is PasswordTransformationMethod
            clickCallback(isMasked)
            val (type, iconRes, textRes) = isMasked.let {
                if (it) {
                    Triple(
                        HideReturnsTransformationMethod.getInstance(),
                        R.drawable.identity_icon_hide_password,
                        R.string.identity_hide_password
                    )
                } else {
                    Triple(
                        typePassword,
                        R.drawable.identity_icon_show_password,
                        R.string.identity_show_password
                    )
                }
            }
            passwordInput.transformationMethod = type
            showPasswordIcon.setImageResource(iconRes)
            showPasswordTv.setText(textRes)
            passwordInput.setSelection(passwordInput.text?.length ?: 0)
        }

        showPasswordIcon.setOnClickListener { clicked(it) }
        showPasswordTv.setOnClickListener { clicked(it) }
        showPasswordTv.setAccessibilityRole(ViewRole.Button)
    }

    /**
     * Only one action is kept, and each call replaces the previous one.
     */
    fun doAfterTextChanged(action: (text: Editable?) -> Unit) {
        afterTextChange = action
    }

    /**
     * Set a function to be called each time user toggles password visibility
     * @param onToggle will be called on user toggle action with a boolean value:
     * - true if the new state is showing the password in clear
     * - false if the new state hiding the password and masking the content
     */
    fun setOnPasswordVisibilityChangeListener(onToggle: (isShowingPassword: Boolean) -> Unit) {
        onTogglePasswordVisibility = onToggle
    }
}
