/*
 * A FrameLayout holding an email field and a password field that pushes typed text into two view
 * models and shows their validation states back on the fields as errors. Layout attributes read in
 * init decide whether the password field appears and whether it shows validation hints. setUp must
 * run before anything that reads pageName; it stores its collaborators, installs listeners, then
 * starts one coroutine per validation flow. Detaching nulls the stored view models, dispatcher and
 * scope, so listeners and collectors that null-check the dispatcher stop updating the fields.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityEmailAuthenticationViewBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.isTouchExplorationEnabled
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.ext.asErrorType
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.viewmodels.views.EmailInputViewModel
import com.cylara.identity.viewmodels.views.PasswordInputViewModel
import android.view.View

class EmailAuthenticationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var eventDispatcher: AnalyticsDispatcher? = null
    /**
     * lateinit, so reading it before setUp has assigned it throws
     * UninitializedPropertyAccessException; the focus listeners, error display and click events
     * all read it.
     */
    private lateinit var pageName: PageName

    private var emailInputViewModel: EmailInputViewModel? = null
    private var passwordInputViewModel: PasswordInputViewModel? = null
    private var scope: LifecycleCoroutineScope? = null

    /**
     * Inflating with attachToRoot true adds the layout as this view's child; the first access, in
     * init, does the inflation.
     */
    private val binding by lazy {
        IdentityEmailAuthenticationViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.EmailAuthenticationView,
            0, 0
        ).apply {
            // Both attributes default to true; when the password field is hidden, the hints
            // attribute is never read.
            if (getBoolean(R.styleable.EmailAuthenticationView_passwordFieldVisible, true)) {
                binding.passwordInput.shouldDisplayPasswordValidation =
                    getBoolean(R.styleable.EmailAuthenticationView_passwordHintsVisible, true)
            } else {
                binding.passwordInput.visibility = View.GONE
            }

            // The TypedArray must be recycled once the attributes are read.
            recycle()
        }
    }

    /**
     * A parent's setEnabled does not reach its children, so both fields are switched by hand.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.emailInput.isEnabled = enabled
        binding.passwordInput.isEnabled = enabled
    }

    /**
     * Running collectors are not cancelled here; the email collector still calls
     * decrementForZeroBounce before its dispatcher check.
     */
    override fun onDetachedFromWindow() {
        emailInputViewModel = null
        passwordInputViewModel = null
        eventDispatcher = null
        scope = null
        super.onDetachedFromWindow()
    }

    /**
     * Fields are assigned before the helpers run because each helper reads them and returns early
     * when they are null; a second call launches another pair of collectors.
     */
    fun setUp(
        pageName: PageName,
        emailInputViewModel: EmailInputViewModel,
        passwordInputViewModel: PasswordInputViewModel,
        eventDispatcher: AnalyticsDispatcher,
        scope: LifecycleCoroutineScope
    ) {
        this.pageName = pageName
        this.emailInputViewModel = emailInputViewModel
        this.passwordInputViewModel = passwordInputViewModel
        this.eventDispatcher = eventDispatcher
        this.scope = scope

        setupAccessibility()
        setupEmailField()
        setupPasswordField()
        setupPasswordVisibilityToggle()

        collectEmailState()
        collectPasswordState()
    }

    /**
     * Only marks the field as in error; unlike the overload below it sends no analytics.
     */
    fun showEmailError() {
        binding.emailInput.isErrorVisible = true
    }

    /**
     * Returns silently if setUp has not run or the view was detached.
     */
    fun showEmailError(serverErrorType: IdmServerErrorType?) {
        val emailInputViewModel = emailInputViewModel ?: return
        val eventDispatcher = eventDispatcher ?: return

        // A null field text is reported to the idling resource as an empty string.
        val email = binding.emailInput.text ?: ""
        IdentityIdlingResource.decrementForZeroBounce(
            email,
            emailInputViewModel.emailValidationState.value
        )

        // pageName is passed both as the page and, through asErrorType, as the error type.
        binding.emailInput.showError(
            pageName,
            eventDispatcher,
            serverErrorType,
            pageName.asErrorType
        )
    }

    fun clearEmailError() = binding.emailInput.clearError()

    fun showPasswordError() {
        binding.passwordInput.isErrorVisible = true
    }

    fun clearPasswordError() = binding.passwordInput.clearError()

    fun setEmailText(value: String?) = binding.emailInput.setText(value)

    fun setPasswordText(value: String?) {
        binding.passwordInput.text = value
    }

    /**
     * The password hint is blanked only when touch exploration is on; otherwise the layout's hint
     * stays.
     */
    private fun setupAccessibility() = binding.apply {
        if (context.isTouchExplorationEnabled()) {
            passwordInput.hint = ""
        }
    }

    private fun setupEmailField() = binding.apply {
        emailInputViewModel?.also { emailInputViewModel ->
            emailInput.setAutofillHints(
                *if (pageName == PageName.LOGIN) {
                    arrayOf(
                        View.AUTOFILL_HINT_USERNAME,
                        View.AUTOFILL_HINT_EMAIL_ADDRESS
                    )
                } else {
                    arrayOf(
                        "newUsername",
                        View.AUTOFILL_HINT_EMAIL_ADDRESS
                    )
                }
            )

            emailInput.doAfterTextChanged { text ->
                emailInputViewModel.setEmail(text.toStringOrEmpty().trim())
            }
            // Gaining focus clears the error; losing focus shows the current validation state,
            // skipped when the dispatcher is null.
            emailInput.setOnFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    clearEmailError()
                } else {
                    val eventDispatcher = eventDispatcher ?: return@setOnFocusChangeListener
                    emailInput.updateWithValidationState(
                        emailInputViewModel.emailValidationState.value,
                        pageName,
                        eventDispatcher
                    )
                }
            }
        }
    }

    private fun setupPasswordField() = binding.apply {
        passwordInputViewModel?.also { passwordInputViewModel ->
            passwordInput.setAutofillHints(
                *if (pageName == PageName.LOGIN) {
                    arrayOf(View.AUTOFILL_HINT_PASSWORD)
                } else {
                    arrayOf("newPassword")
                }
            )
            passwordInput.doAfterTextChanged { text ->
                passwordInputViewModel.setPassword(text.toStringOrEmpty())
            }
            passwordInput.setOnFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    clearPasswordError()
                } else {
                    val eventDispatcher = eventDispatcher ?: return@setOnFocusChangeListener
                    passwordInput.updateWithValidationState(
                        passwordInputViewModel.passwordValidationState.value,
                        pageName,
                        eventDispatcher
                    )
                }
            }
        }
    }

    /**
     * show true sends a SHOW_PASSWORD_BUTTON click and false a HIDE_PASSWORD_BUTTON click; nothing
     * is sent once the dispatcher is null.
     */
    private fun setupPasswordVisibilityToggle() = binding.passwordInput.setOnPasswordVisibilityChangeListener { show ->
        eventDispatcher?.sendClickEvent(
            clickLocation = if (show) {
                ClickLocation.SHOW_PASSWORD_BUTTON
            } else {
                ClickLocation.HIDE_PASSWORD_BUTTON
            },
            pageName = pageName
        )
    }

    private fun collectEmailState() {
        val emailInputViewModel = emailInputViewModel ?: return
        val scope = scope ?: return
        // launchWhenCreated suspends the block until the lifecycle is at least CREATED.
        scope.launchWhenCreated {
            // Each emitted state goes to the idling resource with the current text, then to the
            // field.
            emailInputViewModel.emailValidationState.dropFirstIfNotValid().collect { emailValidationState ->
                IdentityIdlingResource.decrementForZeroBounce(
                    email = binding.emailInput.text ?: "",
                    state = emailValidationState
                )

                val tracker = eventDispatcher ?: return@collect
                binding.emailInput.updateWithValidationState(emailValidationState, pageName, tracker)
            }
        }
    }

    private fun collectPasswordState() {
        val passwordInputViewModel = passwordInputViewModel ?: return
        val scope = scope ?: return
        scope.launchWhenCreated {
            // Same as the email collector but with no idling-resource call.
            passwordInputViewModel.passwordValidationState.dropFirstIfNotValid().collect { passwordValidationState ->
                val tracker = eventDispatcher ?: return@collect
                binding.passwordInput.updateWithValidationState(passwordValidationState, pageName, tracker)
            }
        }
    }
}
