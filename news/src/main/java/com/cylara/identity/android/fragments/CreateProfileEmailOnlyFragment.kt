/*
 * Shows a registration form that asks only for an email, alongside opt-in and extra data input
 * views, and drives it from CreateProfileEmailOnlyViewModel. setupUI wires the views so that edits
 * push the email into the view model and the sign-up button starts registration. collectStates
 * then collects three view model flows, each in its own coroutine: the overall UI state, the email
 * validation state and the submit-enabled flag. Loading shows a spinner on the button and disables
 * the opt-ins. Success or error turns both back on, and success then moves on to the success
 * screen.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentCreateProfileEmailOnlyBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.popUpToPreviousScreenNavOptions
import com.cylara.identity.android.ext.requestAccessibilityFocus
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.android.view.LoadingStateButton
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyError
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreateProfileEmailOnlyFragment : IdentityDarkFragment(R.layout.identity_fragment_create_profile_email_only) {

    override val pageName = PageName.CREATE_PROFILE_EMAIL_ONLY

    private val binding by viewBinding(IdentityFragmentCreateProfileEmailOnlyBinding::bind)

    /**
     * The view model is created lazily through Koin and receives pageName as a parameter, so it
     * gets the same page name that this fragment passes with analytics and validation calls.
     */
    override val viewModel: CreateProfileEmailOnlyViewModel by viewModel { parametersOf(pageName) }

    override fun collectStates() {
        super.collectStates()

        // Each collect suspends for as long as its flow keeps emitting, so every flow needs its
        // own launch; with a single launch, a collect that never completes would keep the later
        // ones from ever starting.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectEmailState()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectSubmitButtonState()
        }

    }

    override fun setupUI() {
        super.setupUI()
        setupOptins()
        setupSignMeUpButton()
        setupCloseButton()
        setupEmailInput()
        setupLoginButton()
        setupDataInput()
    }

    private fun setupLoginButton() {
        val alreadyHaveProfile = binding.alreadyHaveProfileTv.context.getString(R.string.identity_already_have_profile_link)
        val text = binding.alreadyHaveProfileTv.context.getString(R.string.identity_already_have_profile, alreadyHaveProfile)
        // The whole TextView handles the click through the listener set further down, not just the
        // bold part.
        binding.alreadyHaveProfileTv.movementMethod = LinkMovementMethod.getInstance()
        val spanText = SpannableStringBuilder(text)
        // The bold, and optionally underlined, span starts where the link text first appears in
        // the full string and runs to the end of the text. For example, a 30-character text whose
        // link part begins at index 24 gets the span 24..30.
        val start = text.indexOf(alreadyHaveProfile)
        val end = text.length
        spanText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        if (binding.alreadyHaveProfileTv.context.shouldShowUnderlinesOnLinks) {
            spanText.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        binding.alreadyHaveProfileTv.text = spanText

        binding.alreadyHaveProfileTv.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_PROFILE_EMAIL_ONLY_LOGIN_BUTTON)
            navCoordinator.goToLogin {
                it.popUpToPreviousScreenNavOptions { false }
            }
        }
    }

    private fun setupEmailInput() {
        with(binding) {
            emailInput.setRequired(true)
            emailInput.setAutofillHints("newUsername", "emailAddress")
            emailInput.setClearFocusOnActionDone()
            // Every edit sends the full current text to the view model, which keeps the latest
            // value for validation and registration.
            emailInput.doAfterTextChanged { text ->
                viewModel.setEmail(text.toString())
            }
            // Gaining focus clears any shown error so the user can type without it. Losing focus
            // shows the latest validation state read from emailValidationState.value rather than
            // waiting for the next emission.
            emailInput.setOnFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    emailInput.clearError()
                } else {
                    emailInput.updateWithValidationState(
                        viewModel.emailValidationState.value,
                        pageName,
                        viewModel
                    )
                }
            }
        }
    }

    private fun setupOptins() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    private fun setupCloseButton() {
        binding.close.apply {
            // The close button takes accessibility focus as soon as the UI is set up.
            requestAccessibilityFocus()
            setOnClickListener {
                onToolbarClosePressed()
            }
        }
    }

    private fun setupSignMeUpButton(): LoadingStateButton {
        return binding.buttonSignUp.apply {
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CREATE_PROFILE_EMAIL_ONLY_SIGN_UP_BUTTON)
                this.hideSoftInput()
                // register runs in a coroutine on the fragment's lifecycle scope. Its outcome
                // reaches the screen through uiState in collectUIState, not through this call.
                lifecycleScope.launchWhenCreated {
                    viewModel.register()
                }
            }
        }
    }

    private suspend fun collectUIState() {
        viewModel.uiState.collect { state ->
            when {
                state.isSuccess() -> {
                    binding.buttonSignUp.setLoading(false)
                    binding.optins.setEnabled(true)
                    // The email passed on is whatever text the input holds at the moment success
                    // arrives.
                    navCoordinator.goToCreateProfileEmailOnlySuccess(binding.emailInput.text.toString())
                }
                state.isLoading() -> {
                    binding.buttonSignUp.setLoading(true)
                    binding.optins.setEnabled(false)
                }
                // Error states go through showErrorView, which also ends the loading state.
                state is State.Error -> {
                    showErrorView(state.error)
                }
            }
        }
    }

    private suspend fun collectEmailState() {
        viewModel.emailValidationState.dropFirstIfNotValid().collect { state ->
            IdentityIdlingResource.decrementForZeroBounce(binding.emailInput.text ?: "", state)
            binding.emailInput.updateWithValidationState(state, pageName, viewModel)
        }
    }

    private suspend fun collectSubmitButtonState() {
        viewModel.isSubmitButtonEnabled.collect {
            binding.buttonSignUp.setEnabled(it)
        }
    }

    /**
     * Resets the button and opt-ins just as the success branch does, so the form can be used again
     * after a failed registration. Server errors show their own errorType, while any other error
     * shows the generic unknown-error string. Both are reported with
     * ErrorType.REGISTRATION_EMAIL_ONLY.
     */
    private fun showErrorView(error: CreateProfileEmailOnlyError) {
        binding.buttonSignUp.setLoading(false)
        binding.optins.setEnabled(true)

        when (error) {
            is CreateProfileEmailOnlyError.ServerError -> {
                binding.errorTv.showError(pageName, viewModel, error.idmServerError.errorType, ErrorType.REGISTRATION_EMAIL_ONLY)
            }
            else -> {
                binding.errorTv.showError(pageName, viewModel, getString(R.string.identity_error_unknown), ErrorType.REGISTRATION_EMAIL_ONLY)
            }
        }
    }

    private fun setupDataInput() {
        // The data input fields get the child fragment manager, the view lifecycle owner and the
        // fragment's lifecycle scope along with the view model.
        binding.dataInputFields.setUp(viewModel, childFragmentManager, viewLifecycleOwner, lifecycleScope)
    }
}
