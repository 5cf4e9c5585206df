/*
 * Runs the first-party profile-creation screen. Setup wires the data input fields, the email and
 * password view, the opt-ins and the submit button to one view model. A submit click shows
 * loading, locks input and calls register. The outcome arrives through the collected uiState: an
 * error is shown and input unlocked, while LoggedIn saves credentials through the activity-scoped
 * SmartLockViewModel, commits autofill and moves to the next page of the registration flow. The
 * submit button's enabled state follows isSubmitButtonEnabled.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentCreateProfileFirstPartyBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.autofillCommit
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.popUpToPreviousScreenNavOptions
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.unescapeString
import com.cylara.identity.android.viewmodel.SmartLockViewModel
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.viewmodels.createprofile.CreateProfileFirstPartyViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreateProfileFirstPartyFragment: IdentityFragment(R.layout.identity_fragment_create_profile_first_party) {
    override val pageName = PageName.CREATE_PROFILE_FIRST_PARTY
    /**
     * The view model is built with pageName as its parameter, so it knows which screen it serves.
     */
    override val viewModel by viewModel<CreateProfileFirstPartyViewModel> { parametersOf(pageName) }
    private val binding by viewBinding(IdentityFragmentCreateProfileFirstPartyBinding::bind)
    /**
     * Scoped to the hosting activity rather than this fragment, so the same instance is shared
     * with the activity's other fragments.
     */
    private val smartLockViewModel by activityViewModels<SmartLockViewModel>()

    override fun setupUI() {
        super.setupUI()
        setupTitle()
        setupOptIns()
        setupInputs()
        setupSubmitButton()
        setupLoginButton()
        setupViewsAccessibility()
    }

    private fun setupTitle() {
        // A blank or whitespace-only remote title, after unescaping, falls back to the bundled
        // title string.
        binding.header.title.text = viewModel.remoteHeaderTitle.unescapeString()
            .ifBlank { getString(R.string.identity_create_profile_title) }
    }

    override fun collectStates() {
        super.collectStates()
        // A collect call suspends until its flow completes. Each flow therefore gets its own
        // coroutine; in a single coroutine the second collect would wait on the first.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectSubmitButton()
        }
    }

    private fun setupInputs() = with(binding) { 
        binding.dataInputFields.setUp(viewModel, childFragmentManager, viewLifecycleOwner, lifecycleScope, false)
        emailAuthView.setUp(pageName, viewModel, viewModel, viewModel, lifecycleScope)
    }

    private fun setupSubmitButton() = binding.buttonCreateProfile.apply {
        setLoading(false)
        setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_ACCOUNT_BUTTON)
            hideSoftInput()
            // Loading and locked input stay on until collectUIState sees Error or LoggedIn. Only
            // those two branches undo them.
            setLoading(true)
            enableUserInput(false)
            // The return of register is not read here. Its outcome reaches the screen only through
            // uiState.
            lifecycleScope.launchWhenCreated {
                viewModel.register()
            }
        }
    }

    private fun setupLoginButton() {
        with(binding.alreadyHaveProfileTv) {
            val loginTextLink = context.getString(R.string.identity_already_have_profile_link)
            val joinHereText = context.getString(R.string.identity_already_have_profile, loginTextLink)
            movementMethod = LinkMovementMethod.getInstance()
            text = SpannableStringBuilder(joinHereText).apply {
                // The bold span runs from the first occurrence of the link text to the end of the
                // string, so the link text must appear in the formatted sentence. For example,
                // with "Already have a profile? Log in" and link "Log in", the span covers 24 to
                // 30.
                val linkStartIndex = joinHereText.indexOf(loginTextLink)
                val linkEndIndex = joinHereText.length
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    linkStartIndex,
                    linkEndIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The underline is added only when the context's shouldShowUnderlinesOnLinks flag
                // is set. Bold is always applied.
                if (context.shouldShowUnderlinesOnLinks) {
                    setSpan(
                        UnderlineSpan(),
                        linkStartIndex,
                        linkEndIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // The listener is on the whole TextView, so tapping anywhere in the sentence logs the
            // click and opens login.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.ALREADY_HAVE_PROFILE_LINK)
                navCoordinator.goToLogin {
                    it.popUpToPreviousScreenNavOptions { false }
                }
            }
        }
    }

    private fun setupViewsAccessibility() = with(binding) {
        alreadyHaveProfileTv.setAccessibilityRole(ViewRole.Link)
    }

    private fun setupOptIns() = with(binding) {
        optins.setup(viewModel = viewModel, coroutineScope = lifecycleScope)
    }

    private suspend fun collectUIState() {
        viewModel.uiState.collect {
            // Error is checked first, so an Error state wins over its loginState. The LoggedIn
            // branch only runs for non-error states.
            when {
                it is LoginUiState.Error -> {
                    showErrorView(it.errorType)
                    binding.buttonCreateProfile.setLoading(false)
                    enableUserInput(true)
                }
                it.loginState is LoginState.LoggedIn -> {
                    clearErrorView()
                    binding.buttonCreateProfile.setLoading(false)
                    enableUserInput(true)
                    navigateToNextScreen()
                }
                else -> {
                    // Other states clear the error views but leave the loading indicator and the
                    // input lock unchanged.
                    clearErrorView()
                }
            }
        }
    }

    private suspend fun collectSubmitButton() {
        viewModel.isSubmitButtonEnabled.collect {
            binding.buttonCreateProfile.enable(it)
        }
    }

    private fun showErrorView(errorState: IdmServerErrorType) {
        // An invalid email is shown on the email field itself. Every other server error goes to
        // the shared error text, tagged as a registration error.
        if (errorState is IdmServerErrorType.InvalidEmail) {
            showEmailErrorView(errorState)
        } else {
            with(binding) {
                errorTv.showError(pageName, viewModel, errorState, ErrorType.REGISTRATION)
            }
        }
    }

    private fun showEmailErrorView(errorState: IdmServerErrorType) = with(binding.emailAuthView) {
        showEmailError(errorState)
    }

    private fun clearErrorView() = with(binding) {
        errorTv.clearError()
        emailAuthView.clearEmailError()
        emailAuthView.clearPasswordError()
    }

    /**
     * The submit button is not toggled here. Its enabled state comes only from
     * collectSubmitButton.
     */
    private fun enableUserInput(enable: Boolean) = with(binding) {
        dataInputFields.setEnabled(enable)
        emailAuthView.setEnabled(enable)
        optins.setEnabled(enable)
    }

    private fun navigateToNextScreen() {
        // Credentials are read from the view model's current email and password values and the
        // first-name input before the screen is left.
        smartLockViewModel.saveCredentials(
            username = viewModel.email.value,
            password = viewModel.password.value,
            firstName = binding.dataInputFields.getValue(FirstPartyDataInputField.FIRST_NAME)
        )
        autofillCommit()
        // The destination is the page after this pageName within the REGISTRATION flow, recorded
        // as an email sign-in.
        navCoordinator.goToNextPageInAuthFlow(
            pageName,
            AuthenticationFlow.REGISTRATION,
            signInType = SignInType.EMAIL
        )
    }
}
