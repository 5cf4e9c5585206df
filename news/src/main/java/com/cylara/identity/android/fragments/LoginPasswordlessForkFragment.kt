/*
 * Runs a sign-in screen where the user can enter an email to request a one-time code or continue
 * with Google, Facebook, Apple or a passkey. setupUI sets each control's visibility from view
 * model flags and wires clicks so that credentials and requests go to the view model.
 * collectStates then starts one coroutine per view model state flow, and those collectors drive
 * loading indicators, the error banner and navigation through navCoordinator. The three
 * third-party states share onAuthStateCollected, which also locks the other provider buttons while
 * one provider is loading. Passkey sign-in starts when setupUI hands a lazily built handler to the
 * view model, and its result arrives through uiState.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.autofill.HintConstants
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.facebook.CallbackManager
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.R
import com.cylara.identity.android.auth.apple.setupAppleWebViewDialog
import com.cylara.identity.android.auth.google.setUpLoginWithGoogle
import com.cylara.identity.android.databinding.IdentityFragmentLoginPasswordlessForkBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.addLink
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.loginWithFacebook
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.showGoogleError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.android.passkey.PasskeyAuthenticationHandler
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.LoginPasswordlessForkViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LoginPasswordlessForkFragment : IdentityFragment(
    R.layout.identity_fragment_login_passwordless_fork
) {

    /**
     * Also passed to the view model at construction, so both sides use the same page name.
     */
    override val pageName = PAGE_NAME

    /**
     * Koin creates the view model on first access and passes pageName as its construction
     * parameter.
     */
    override val viewModel: LoginPasswordlessForkViewModel by viewModel<LoginPasswordlessForkViewModel> {
        parametersOf(pageName)
    }

    private val binding by viewBinding(
        IdentityFragmentLoginPasswordlessForkBinding::bind
    )

    /**
     * One CallbackManager is created on first Facebook click and reused for every later Facebook
     * login from this fragment.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * It is lazy because requireContext needs an attached fragment, and it is first touched in
     * initializePasskeys during setupUI. It is given the fragment's lifecycleScope, not the
     * view's, so its coroutines follow the fragment rather than the view.
     */
    private val passkeyRegistrationHandler by lazy {
        PasskeyAuthenticationHandler(
            requireContext(),
            viewModel,
            lifecycleScope
        )
    }

    override fun onStart() {
        super.onStart()
        // Every start clears any email error still shown from before the fragment was stopped.
        binding.emailInput.clearError()
    }

    override fun setupUI() {
        super.setupUI()

        setupErrorView()
        setupAlternateAuthDividerVisibility()
        setupGoogleContinueButton()
        setupFacebookContinueButton()
        setupAppleContinueButton()
        setupCreateProfileButton()
        setupEmailInput()
        setupContinueButton()
        setupHavingTroubleLoginButton()
        setupFacebookConversion()
        // Buttons are set up first so this call can enable each provider button, but only when
        // that provider's flag is on.
        enableUserInput(true)
        // Runs last, after every control is wired, and builds the passkey handler on the way.
        initializePasskeys()
    }

    override fun collectStates() {
        super.collectStates()

        // Each collector gets its own coroutine on the view lifecycle, so one never-ending collect
        // doesn't block the others, and all of them stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectAppleAuthState() }
        viewLifecycleOwner.lifecycleScope.launch { collectFacebookAuthState() }
        viewLifecycleOwner.lifecycleScope.launch { collectGoogleAuthState() }
        viewLifecycleOwner.lifecycleScope.launch { collectEmailState() }
        viewLifecycleOwner.lifecycleScope.launch { collectSubmitButtonState() }
        viewLifecycleOwner.lifecycleScope.launch { collectOneTimeCodeState() }
        viewLifecycleOwner.lifecycleScope.launch { collectPasskeyUiState() }
    }

    private fun setupErrorView() {
        binding.errorTv.setAccessibilityRole(ViewRole.ErrorBanner)
    }

    private fun setupAlternateAuthDividerVisibility() {
        // The divider shows if at least one of the three providers is enabled; with all three off,
        // it is hidden.
        binding.orGroup.isVisible = viewModel.isGoogleAuthenticationEnabled
            || viewModel.isAppleAuthenticationEnabled
            || viewModel.isFacebookAuthenticationEnabled
    }

    private fun setupGoogleContinueButton() {
        binding.buttonContinueGoogle.let { button ->
            button.isVisible = viewModel.isGoogleAuthenticationEnabled

            // The helper runs the Google flow. Clicks are logged, failures go to the error banner
            // as sign-in errors, and a received token and email go to the view model, whose
            // googleState then drives onAuthStateCollected.
            setUpLoginWithGoogle(
                fragment = this,
                authConfig = IdentityMobileConfig.data.authentication.google,
                buttonContinueGoogle = button,
                clickCallback = {
                    viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_GOOGLE_BUTTON)
                },
                onFailure = { exception ->
                    binding.errorTv.showGoogleError(
                        viewModel.pageName,
                        viewModel,
                        exception,
                        ErrorType.SIGN_IN
                    )
                },
                onCredentials = { token, email ->
                    viewModel.continueWithGoogle(token, email)
                }
            )
        }
    }

    private fun setupFacebookContinueButton() {
        binding.buttonContinueFacebook.apply {
            isVisible = viewModel.isFacebookAuthenticationEnabled
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_FACEBOOK_BUTTON)
                // If the fragment has no activity when clicked, only the click event is sent.
                activity?.let {
                    // The Facebook access token is forwarded as idToken together with the email
                    // from the Facebook data, and the result comes back through facebookState.
                    it.loginWithFacebook(
                        callbackManager,
                        onCredential = { loginResult, facebookAuthData ->
                            viewModel.continueWithFacebook(
                                idToken = loginResult.accessToken.token,
                                email = facebookAuthData.email
                            )
                        }
                    )
                }
            }
        }
    }

    private fun setupAppleContinueButton() {
        binding.buttonContinueApple.apply {
            isVisible = viewModel.isAppleAuthenticationEnabled
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_APPLE_BUTTON)
                // Without an Apple config the dialog still opens, but with an empty client id.
                val clientId = IdentityMobileConfig.data.authentication.apple?.clientId ?: ""
                val redirectUrl = IdentityMobileConfig.appleRedirectUri
                setupAppleWebViewDialog(clientId, redirectUrl, this@LoginPasswordlessForkFragment) { token, profile ->
                    viewModel.continueWithApple(token, profile)
                }
            }
        }
    }

    private fun setupCreateProfileButton() {
        binding.dontHaveAccountTv.apply {
            val createProfileLabel = context.getString(R.string.identity_dont_have_a_profile_create_link)
            // The link label is inserted into the full sentence, then found again with indexOf so
            // it can be styled.
            val enterEmailManuallyLabel =
                context.getString(R.string.identity_dont_have_a_profile_create, createProfileLabel)
            movementMethod = LinkMovementMethod.getInstance()

            text = SpannableStringBuilder(enterEmailManuallyLabel).apply {
                val labelStart = enterEmailManuallyLabel.indexOf(createProfileLabel)
                // The end is the whole sentence's length, so styling runs from the label to the
                // end of the text. For example, with a 30-character sentence whose label starts at
                // 18, characters 18 to 30 are bolded.
                val labelEnd = enterEmailManuallyLabel.length
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    labelStart,
                    labelEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The underline is added only when the context asks for underlined links; bold is
                // always applied.
                if (context.shouldShowUnderlinesOnLinks) {
                    setSpan(
                        UnderlineSpan(),
                        labelStart,
                        labelEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // The click listener is on the whole TextView, so tapping anywhere in the sentence
            // opens the create-profile options.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CREATE_ACCOUNT_BUTTON)
                navCoordinator.goToCreateProfileOptions()
            }
        }
    }

    private fun setupEmailInput() = with(binding) {
        emailInput.apply {
            // Both hints let autofill offer a saved username or a saved email address.
            setAutofillHints(HintConstants.AUTOFILL_HINT_USERNAME, HintConstants.AUTOFILL_HINT_EMAIL_ADDRESS)
            doAfterTextChanged { text ->
                viewModel.setEmail(text.toStringOrEmpty().trim())
            }
            setClearFocusOnActionDone()
            // Leaving the field applies the current validation result right away; focusing it
            // again clears the error until the next result or blur.
            setOnFocusChangeListener { hasFocus ->
                if (!hasFocus) {
                    hideSoftInput()
                    binding.emailInput.updateWithValidationState(
                        viewModel.emailValidationState.value,
                        viewModel
                    )
                } else {
                    binding.emailInput.clearError()
                }
            }
        }
    }

    private fun setupContinueButton() = with(binding) {
        buttonContinueEmail.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_EMAIL_BUTTON)
            // The keyboard is closed before the code is requested, and the outcome returns through
            // oneTimeCodeState.
            buttonContinueEmail.hideSoftInput()
            viewModel.requestOneTimeCode()
        }
    }

    private fun setupHavingTroubleLoginButton() {
        binding.havingTroubleLoggingInLink.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_HAVING_TROUBLE_BUTTON)
            navCoordinator.goToHavingTrouble()
        }
    }

    private fun setupFacebookConversion() = with(binding) {
        facebookConversionTv.apply {
            addLink(R.string.identity_facebook_conversion_link) {
                viewModel.sendClickEvent(ClickLocation.ADD_PASSWORD_HERE_BUTTON)
                // The link opens the view model's add-password URL in a browser tab.
                navigateToBrowserTab(
                    Uri.parse(viewModel.addPasswordUrl)
                )
            }
            // The link is added either way; only the flag decides whether it shows.
            isVisible = viewModel.isFacebookConversionEnabled
        }
    }

    private fun clearErrorView() {
        binding.errorTv.clearError()
    }

    // The button of the sign-in type passed as skipLogin keeps its current enabled state.
    private fun enableUserInput(enable: Boolean, skipLogin: SignInType? = null) {
        // Each button becomes enable AND its provider flag. For example, enableUserInput(false,
        // SignInType.GOOGLE) while Google loads disables Apple and Facebook but leaves the Google
        // button alone, so its own loading state stays in control.
        binding.apply {
            when (skipLogin) {
                SignInType.APPLE -> Unit
                else -> {
                    buttonContinueApple.isEnabled =
                        enable && viewModel.isAppleAuthenticationEnabled
                }
            }
            when (skipLogin) {
                SignInType.FACEBOOK -> Unit
                else -> {
                    buttonContinueFacebook.isEnabled =
                        enable && viewModel.isFacebookAuthenticationEnabled
                }
            }
            when (skipLogin) {
                SignInType.GOOGLE -> Unit
                else -> {
                    buttonContinueGoogle.isEnabled =
                        enable && viewModel.isGoogleAuthenticationEnabled
                }
            }
        }
    }

    private suspend fun collectAppleAuthState() {
        viewModel.appleState.collect { appleAuthState ->
            onAuthStateCollected(SignInType.APPLE, appleAuthState)
        }
    }

    private suspend fun collectFacebookAuthState() {
        viewModel.facebookState.collect { facebookAuthState ->
            onAuthStateCollected(SignInType.FACEBOOK, facebookAuthState)
        }
    }

    private suspend fun collectGoogleAuthState() {
        viewModel.googleState.collect { googleAuthState ->
            onAuthStateCollected(SignInType.GOOGLE, googleAuthState)
        }
    }

    private fun onAuthStateCollected(
        authType: SignInType,
        thirdPartyState: State<ProfileModel, ThirdPartyAuthError>
    ) {
        // Only Loading counts as busy; Success, Error and any other state re-enable the buttons.
        val isLoading = thirdPartyState is State.Loading

        // A sign-in type with no button here maps to null, so no loading indicator changes.
        when (authType) {
            SignInType.APPLE -> binding.buttonContinueApple
            SignInType.FACEBOOK -> binding.buttonContinueFacebook
            SignInType.GOOGLE -> binding.buttonContinueGoogle
            else -> null
        }?.setLoading(isLoading)

        // The button of the type being handled is skipped, so a loading provider doesn't disable
        // itself.
        enableUserInput(!isLoading, authType)

        when (thirdPartyState) {
            is State.Success -> {
                onUserLoggedIn(authType)
            }
            is State.Error -> {
                // Two of these errors pass the provider's token and email, plus the sign-in type,
                // to the next screen.
                when (val error = thirdPartyState.error) {
                    is ThirdPartyAuthError.ProfileNotFound -> {
                        navCoordinator.goToCreateProfileThirdParty(
                            error.token,
                            error.email,
                            authType
                        )
                    }
                    is ThirdPartyAuthError.VPPAExpired -> {
                        navCoordinator.goToVPPAReOptIn(
                            error.token,
                            error.email,
                            authType
                        )
                    }
                    is ThirdPartyAuthError.ServerError -> {
                        // A server error with no serverErrorType shows nothing in the banner.
                        error.serverErrorType?.let {
                            binding.errorTv.showError(
                                eventDispatcher = viewModel,
                                serverError = it,
                                errorType = ErrorType.SIGN_IN
                            )
                        }
                    }
                }
            }
            else -> {
                // Any state other than Success or Error, Loading included, clears the banner.
                clearErrorView()
            }
        }
    }

    private fun onUserLoggedIn(skipLogin: SignInType) {
        // The method that succeeded is passed on as skipLogin to choose the next page in the login
        // flow.
        navCoordinator.goToNextPageInAuthFlow(
            pageName,
            AuthenticationFlow.LOGIN,
            skipLogin
        )
    }

    private fun navigateToOneTimeCode(authId: String) {
        // This passes the field's raw text, or "" when null, not the trimmed value given to
        // setEmail.
        navCoordinator.goToOneTimeCodePasswordlessFragment(
            binding.emailInput.text ?: "",
            authId,
        )
    }

    private suspend fun collectOneTimeCodeState() {
        viewModel.oneTimeCodeState.collect { state ->
            binding.buttonContinueEmail.setLoading(state.isLoading())

            when (state) {
                is State.Success -> {
                    // The authId from the successful response goes to the code screen along with
                    // the email.
                    navigateToOneTimeCode(state.data.authId)
                }
                is State.Error -> {
                    binding.errorTv.showError(
                        eventDispatcher = viewModel,
                        error = state.error,
                        errorType = ErrorType.ONE_TIME_CODE
                    )
                }
                else -> Unit
            }
        }
    }

    private suspend fun collectSubmitButtonState() {
        viewModel.isSubmitButtonEnabled.collect { isEnabled ->
            binding.buttonContinueEmail.isEnabled = isEnabled
        }
    }

    private suspend fun collectEmailState() {
        // Each validation state is reported to IdentityIdlingResource with the current text before
        // the field shows it, which lets instrumented tests wait for validation to finish.
        viewModel.emailValidationState.dropFirstIfNotValid().collect { state ->
            IdentityIdlingResource.decrementForZeroBounce(
                binding.emailInput.text ?: "",
                state
            )
            binding.emailInput.updateWithValidationState(
                state,
                viewModel
            )
        }
    }

    private fun initializePasskeys() {
        // First access to the lazy handler builds it here, so the fragment must already be
        // attached.
        viewModel.initialize(passkeyRegistrationHandler)
    }

    private suspend fun collectPasskeyUiState() {
        viewModel.uiState.collect { state ->
            when (state) {
                is State.Success -> {
                    // Passkey success navigates just like a third-party success, with PASSKEY as
                    // the method used.
                    onUserLoggedIn(SignInType.PASSKEY)
                }
                is State.Error -> {
                    // Passkey errors also pass the state's errorSystem to the banner.
                    binding.errorTv.showError(
                        eventDispatcher = viewModel,
                        error = state.error,
                        errorType = ErrorType.PASSKEY,
                        errorSystem = state.errorSystem
                    )
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * The single source of the page name, used both for pageName and for building the view
         * model.
         */
        private val PAGE_NAME = PageName.PASSWORDLESS_LOGIN_FORK
    }
}
