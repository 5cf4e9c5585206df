/*
 * Drives the sign-in screen, which offers email and password login and optional Apple, Facebook
 * and Google continue buttons, each shown only when the view model reports that provider enabled.
 * setupUI wires clicks to view-model calls, and collectStates starts coroutines that watch the
 * view model's submit flag, UI state and per-provider states plus the activity-scoped SmartLock
 * state, updating spinners, input enablement and error views. Every successful result, email or
 * third-party, ends in onUserLoggedIn, which navigates on through navCoordinator. SmartLock
 * credentials requested at view creation are filled into the form and submitted automatically when
 * the login button is enabled. Facebook SDK results return through onActivityResult into the
 * shared callbackManager.
 */
package com.cylara.identity.android.fragments

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.facebook.CallbackManager
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.R
import com.cylara.identity.android.auth.apple.setupAppleWebViewDialog
import com.cylara.identity.android.auth.google.setUpLoginWithGoogle
import com.cylara.identity.android.databinding.IdentityFragmentLoginBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.addLink
import com.cylara.identity.android.ext.autofillCommit
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.loginWithFacebook
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.showGoogleError
import com.cylara.identity.android.viewmodel.SmartLockState
import com.cylara.identity.android.viewmodel.SmartLockViewModel
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment to perform Login functionality.
 */
internal class LoginFragment : IdentityFragment(R.layout.identity_fragment_login) {

    /**
     * Koin builds the view model with pageName as its parameter; pageName is a plain getter, so it
     * is available before injection runs.
     */
    override val viewModel: LoginViewModel by viewModel { parametersOf(pageName) }
    override val pageName: PageName
        get() = PageName.LOGIN

    internal val binding by viewBinding(IdentityFragmentLoginBinding::bind)

    /**
     * Scoped to the host activity rather than this fragment, so its state outlives a recreated
     * fragment view.
     */
    private val smartLockViewModel: SmartLockViewModel by activityViewModels()
    /**
     * The same lazily created instance is handed to loginWithFacebook and fed in onActivityResult;
     * both must use one object for Facebook results to reach the login callback.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    override fun setupUI() {
        super.setupUI()
        setupAlternateAuthDividerVisibility()
        setupLogInButton()
        setupGoogleContinueButton()
        setupFacebookContinueButton()
        setupAppleContinueButton()
        setupOptins()
        setupForgotPassword()
        setupCreateProfileButton()
        setupEmailAuthView()
        setupViewsAccessibility()
        setupFacebookConversion()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists; the answer arrives later as SmartLockState.AccountSelected,
        // handled in collectSmartLockState, which writes into the binding.
        requestUserCredentials()
    }

    override fun onStart() {
        super.onStart()
        // Clears the banner and field errors each time the fragment becomes visible again, so an
        // error from an earlier attempt is not still shown.
        clearErrorView()
    }

    private fun setupAlternateAuthDividerVisibility() {
        // The "or" divider appears when at least one provider is enabled; with all three flags
        // false it is hidden.
        val shouldShowDivider = viewModel.isGoogleAuthenticationEnabled ||
            viewModel.isAppleAuthenticationEnabled ||
            viewModel.isFacebookAuthenticationEnabled
        binding.orGroup.isVisible = shouldShowDivider
    }

    override fun collectStates() {
        super.collectStates()
        // Each flow gets its own coroutine because collect suspends until cancelled; these are
        // tied to the view lifecycle and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectSubmitButtonState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectUiState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectAppleAuthState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectFacebookAuthState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectGoogleAuthState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectSmartLockState() }
    }

    private fun setupAppleContinueButton() = with(binding) {
        buttonContinueApple.isVisible = viewModel.isAppleAuthenticationEnabled
        buttonContinueApple.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_APPLE_BUTTON)
            // A missing Apple config section yields an empty string instead of null, and that
            // value is passed on unchanged.
            val appleClientId = IdentityMobileConfig.data.authentication.apple?.clientId.orEmpty()
            setupAppleWebViewDialog(
                appleClientId,
                IdentityMobileConfig.appleRedirectUri,
                this@LoginFragment
            ) { token, email ->
                viewModel.continueWithApple(token, email)
            }
        }
    }

    private fun setupOptins() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    /**
     * Mirrors the view model's submit flag onto the login button for as long as the view lives.
     */
    private suspend fun collectSubmitButtonState(): Unit = with(viewModel) {
        isSubmitButtonEnabled.collect { enabled ->
            binding.buttonLogin.isEnabled = enabled
        }
    }

    private suspend fun collectUiState(): Unit = with(viewModel) {
        uiState.collect { uiState ->
            val loginState = uiState.loginState
            // Error is checked before LoggedIn, so an error UI state wins even if its loginState
            // reads LoggedIn; any other state only clears the error views.
            when {
                // Undoes the spinner and disabled inputs set in onLoginButtonClick.
                uiState is LoginUiState.Error -> {
                    showErrorView(uiState.errorType)
                    binding.buttonLogin.setLoading(false)
                    enableUserInput(true)
                    // AuthenticationFailed marks both fields, InvalidEmail and UserExists mark
                    // only the email field, and other errors rely on the banner from
                    // showErrorView.
                    when (uiState.errorType) {
                        is IdmServerErrorType.AuthenticationFailed -> {
                            showUsernameInputError()
                            showPasswordInputError()
                        }
                        is IdmServerErrorType.InvalidEmail,
                        is IdmServerErrorType.UserExists -> showUsernameInputError()
                        else -> Unit
                    }
                }
                loginState is LoginState.LoggedIn -> {
                    clearErrorView()
                    binding.buttonLogin.setLoading(false)
                    enableUserInput(true)
                    onUserLoggedIn(loginState.profile, SignInType.EMAIL)
                }
                else -> clearErrorView()
            }
        }
    }

    private suspend fun collectAppleAuthState() {
        viewModel.appleState.collect { onAuthStateCollected(SignInType.APPLE, it) }
    }

    private suspend fun collectFacebookAuthState() {
        viewModel.facebookState.collect { onAuthStateCollected(SignInType.FACEBOOK, it) }
    }

    private suspend fun collectGoogleAuthState() {
        viewModel.googleState.collect { onAuthStateCollected(SignInType.GOOGLE, it) }
    }

    private fun onAuthStateCollected(
        signInType: SignInType,
        state: State<ProfileModel, ThirdPartyAuthError>
    ) {
        // The provider's own button shows the spinner while it is loading; enableUserInput
        // receives signInType so that button is left out of the enable or disable pass.
        val isLoading = state is State.Loading
        // Sign-in types without a button here, such as EMAIL, map to null and skip setLoading.
        when (signInType) {
            SignInType.APPLE -> binding.buttonContinueApple
            SignInType.FACEBOOK -> binding.buttonContinueFacebook
            SignInType.GOOGLE -> binding.buttonContinueGoogle
            else -> null
        }?.setLoading(isLoading)
        enableUserInput(!isLoading, signInType)

        // VPPAExpired sends the user to re-opt-in with the returned token and email;
        // ProfileNotFound and ServerError show a message only when they carry a server error type.
        when (state) {
            is State.Error -> when (val error = state.error) {
                is ThirdPartyAuthError.VPPAExpired ->
                    navCoordinator.goToVPPAReOptIn(error.token, error.email, signInType)
                is ThirdPartyAuthError.ProfileNotFound -> error.serverErrorType?.let { showErrorView(it) }
                is ThirdPartyAuthError.ServerError -> error.serverErrorType?.let { showErrorView(it) }
                else -> Unit
            }
            is State.Success -> onUserLoggedIn(state.data, signInType)
            else -> Unit
        }
    }

    private fun setupLogInButton() {
        binding.buttonLogin.setOnClickListener {
            onLoginButtonClick()
        }
    }

    private fun onLoginButtonClick() {
        // Runs in the activity's lifecycleScope, so nothing happens when the fragment is detached;
        // the result arrives through uiState, where collectUiState resets the spinner and inputs.
        activity?.lifecycleScope?.launchWhenCreated {
            viewModel.sendClickEvent(ClickLocation.LOGIN_BUTTON)
            hideSoftInput()
            enableUserInput(false)
            binding.buttonLogin.setLoading(true)
            viewModel.continueWithEmailAndPassword()
        }
    }

    private fun setupFacebookContinueButton() = with(binding) {
        buttonContinueFacebook.isVisible = viewModel.isFacebookAuthenticationEnabled
        buttonContinueFacebook.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_FACEBOOK_BUTTON)
            // The callback receives the Facebook login result and profile data, whose access token
            // and email go to the view model.
            activity?.loginWithFacebook(callbackManager) { result, data ->
                viewModel.continueWithFacebook(result.accessToken.token, data.email)
            }
        }
    }

    private fun setupGoogleContinueButton() = with(binding) {
        val googleConfig = IdentityMobileConfig.data.authentication.google
        buttonContinueGoogle.isVisible = viewModel.isGoogleAuthenticationEnabled
        // The three lambdas handle, in order, the button click, a Google error shown in the
        // banner, and a successful token and email.
        setUpLoginWithGoogle(
            this@LoginFragment,
            googleConfig,
            buttonContinueGoogle,
            {
                viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_GOOGLE_BUTTON)
            },
            {
                errorTv.showGoogleError(pageName, viewModel, it, ErrorType.SIGN_IN)
            },
            { token, email ->
                viewModel.continueWithGoogle(token, email)
            }
        )
    }

    /**
     * Clears all three error places: the banner and the email and password field errors.
     */
    private fun clearErrorView() = with(binding) {
        errorTv.clearError()
        emailAuthView.clearEmailError()
        emailAuthView.clearPasswordError()
    }

    private fun showErrorView(serverErrorType: IdmServerErrorType) {
        // Every server error is passed to the SmartLock view model before display; InvalidEmail
        // appears on the email field, and any other type appears in the banner.
        smartLockViewModel.handleAuthError(serverErrorType)
        when (serverErrorType) {
            is IdmServerErrorType.InvalidEmail ->
                binding.emailAuthView.showEmailError(serverErrorType)
            else ->
                binding.errorTv.showError(pageName, viewModel, serverErrorType, ErrorType.SIGN_IN)
        }
    }

    /**
     * With signInType null (email flow) all three provider buttons are updated and the login
     * button is left to collectSubmitButtonState; with a provider given, that provider's button is
     * skipped. A provider button is enabled only if its provider flag is also true, so a disabled
     * provider stays disabled after input is re-enabled.
     */
    private fun enableUserInput(enabled: Boolean, signInType: SignInType? = null) =
        binding.apply {
            emailAuthView.isEnabled = enabled
            forgotPasswordTv.isEnabled = enabled
            dontHaveAccountTv.isEnabled = enabled
            optins.isEnabled = enabled
            if (signInType != SignInType.APPLE) {
                buttonContinueApple.isEnabled = enabled && viewModel.isAppleAuthenticationEnabled
            }
            if (signInType != SignInType.FACEBOOK) {
                buttonContinueFacebook.isEnabled = enabled && viewModel.isFacebookAuthenticationEnabled
            }
            if (signInType != SignInType.GOOGLE) {
                buttonContinueGoogle.isEnabled = enabled && viewModel.isGoogleAuthenticationEnabled
            }
            if (signInType != null) {
                // Uses the current submit flag, so re-enabling input after a failed Google login
                // does not enable submit for an incomplete form.
                buttonLogin.isEnabled = enabled && viewModel.isSubmitButtonEnabled.value
            }
        }

    private fun showUsernameInputError() {
        binding.emailAuthView.showEmailError()
    }

    private fun showPasswordInputError() {
        binding.emailAuthView.showPasswordError()
    }

    private fun onUserLoggedIn(profile: ProfileModel, signInType: SignInType) {
        // Only email logins save the typed email, password and the profile's given name to
        // SmartLock and commit autofill; third-party logins skip straight to navigation.
        if (signInType == SignInType.EMAIL) {
            smartLockViewModel.saveCredentials(
                viewModel.email.value,
                viewModel.password.value,
                profile.givenName
            )
            autofillCommit()
        }
        navCoordinator.goToNextPageInAuthFlow(pageName, AuthenticationFlow.LOGIN, signInType)
    }

    private fun setupForgotPassword() = with(binding) {
        forgotPasswordTv.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.FORGOT_PASSWORD_LINK)
            navCoordinator.goToForgotPassword()
        }
    }

    private fun setupCreateProfileButton() = with(binding) {
        val linkText = dontHaveAccountTv.context.getString(R.string.identity_dont_have_a_profile_create_link)
        val profileCreationText = dontHaveAccountTv.context.getString(R.string.identity_dont_have_a_profile_create, linkText)

        dontHaveAccountTv.movementMethod = LinkMovementMethod.getInstance()

        dontHaveAccountTv.text = SpannableStringBuilder(profileCreationText).apply {
            // The bold range runs from the first occurrence of the link text to the end of the
            // string; for example, a 30-character text with the link found at index 20 is bold
            // from 20 to 30.
            val linkStart = profileCreationText.indexOf(linkText)
            val linkEnd = profileCreationText.length

            setSpan(StyleSpan(Typeface.BOLD), linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // Underlining depends on the context's shouldShowUnderlinesOnLinks setting.
            if (dontHaveAccountTv.context.shouldShowUnderlinesOnLinks) {
                setSpan(UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        // The click listener covers the whole text view, not just the bold span.
        dontHaveAccountTv.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_ACCOUNT_BUTTON)
            navCoordinator.goToCreateProfileOptions()
        }
    }

    private fun setupFacebookConversion() = with(binding) {
        facebookConversionTv.apply {
            // The linked phrase sends a click event and opens addPasswordUrl in a browser tab; the
            // whole view is hidden unless Facebook conversion is enabled.
            addLink(R.string.identity_facebook_conversion_link) {
                viewModel.sendClickEvent(ClickLocation.ADD_PASSWORD_HERE_BUTTON)
                val url = Uri.parse(viewModel.addPasswordUrl)
                navigateToBrowserTab(url)
            }
            isVisible = viewModel.isFacebookConversionEnabled
        }
    }

    private fun setupViewsAccessibility() = binding.apply {
        forgotPasswordTv.setAccessibilityRole(ViewRole.Link)
        errorTv.setAccessibilityRole(ViewRole.ErrorBanner)
    }

    private fun setupEmailAuthView() {
        // The one view model is passed three times, filling three separate roles the email view
        // asks for.
        binding.emailAuthView.setUp(pageName, viewModel, viewModel, viewModel, lifecycleScope)
    }

    /**
     * Launches its own coroutine on the fragment's lifecycleScope, so the launch from
     * collectStates returns at once and this collector follows the fragment's lifecycle rather
     * than the view's.
     */
    private fun collectSmartLockState() {
        lifecycleScope.launchWhenCreated {
            smartLockViewModel.smartLockState.collect { smartLockState ->
                if (smartLockState is SmartLockState.AccountSelected) {
                    with(binding.emailAuthView) {
                        setEmailText(smartLockState.credential.id)
                        setPasswordText(smartLockState.credential.password)
                    }
                    // Auto-submits only when the filled fields enable the button; otherwise the
                    // user sees the filled form and must finish it.
                    if (binding.buttonLogin.isEnabled) {
                        onLoginButtonClick()
                    }
                }
            }
        }
    }

    private fun requestUserCredentials() {
        smartLockViewModel.requestUserCredentials()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to Facebook's callback manager, which delivers it to the callback
        // registered in setupFacebookContinueButton.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
