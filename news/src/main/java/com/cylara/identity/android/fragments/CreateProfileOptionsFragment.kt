/*
 * Builds the screen that offers ways to create a profile: Apple, Google and Facebook buttons, an
 * email sign-up button, a login link, a "what's included" link and an optional list of value
 * props. setupUI wires every control once, and collectStates starts one collector per third-party
 * provider. All three collectors feed onAuthStateCollected, which shows the button's loading
 * state, locks the other provider buttons, and then either navigates or updates the error banner.
 * The Facebook callbackManager is shared by the click handler and onActivityResult; the result
 * must be forwarded there for the Facebook login callback to run.
 */
package com.cylara.identity.android.fragments

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.facebook.CallbackManager
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.R
import com.cylara.identity.android.adapter.ValueProp
import com.cylara.identity.android.adapter.ValuePropAdapter
import com.cylara.identity.android.auth.apple.setupAppleWebViewDialog
import com.cylara.identity.android.auth.google.setUpLoginWithGoogle
import com.cylara.identity.android.databinding.IdentityFragmentCreateProfileOptionsBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.loginWithFacebook
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.shouldUseAlternateWhatsIncludedPosition
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.showGoogleError
import com.cylara.identity.android.ext.unescapeString
import com.cylara.identity.android.viewmodel.SmartLockViewModel
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.createprofile.CreateProfileOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class CreateProfileOptionsFragment :
    IdentityFragment(R.layout.identity_fragment_create_profile_options) {

    override val pageName: PageName = PageName.CREATE_PROFILE_OPTIONS
    /**
     * Koin creates the view model with pageName as its parameter, so the analytics events it sends
     * are tagged with this page.
     */
    override val viewModel: CreateProfileOptionsViewModel by viewModel { parametersOf(pageName) }
    private val smartLockViewModel: SmartLockViewModel by activityViewModels()
    private val binding: IdentityFragmentCreateProfileOptionsBinding by viewBinding(IdentityFragmentCreateProfileOptionsBinding::bind)
    private val valuePropAdapter = ValuePropAdapter()
    /**
     * Lazy, so the Facebook callback manager is created on first use; the click handler and
     * onActivityResult then use the same instance.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * enableUserInput(true) runs last, after every button is configured, and enables only the
     * buttons whose provider is turned on.
     */
    override fun setupUI() {
        super.setupUI()

        setupTitle()
        setupAlternateAuthDividerVisibility()
        setupGoogleContinueButton()
        setupFacebookContinueButton()
        setupAppleButton()
        setupWhatsIncludedText()
        setupValuePropUI()
        setupCreateProfileWithEmailButton()
        setupLoginButton()
        setupViewsAccessibility()

        enableUserInput(true)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field and outlives each view, so the recycler view's reference
        // to it is cleared before the view is torn down.
        binding.valuePropRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupTitle() {
        // The remote title is unescaped first; if it is blank, the bundled title is used. The
        // chosen text is then parsed as legacy-mode HTML so inline markup is rendered.
        binding.header.title.text = HtmlCompat.fromHtml(
            viewModel.remoteHeaderTitle.unescapeString().ifBlank { getString(R.string.identity_create_profile_title) },
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun setupAlternateAuthDividerVisibility() {
        val view = binding.orGroup
        // The "or" divider is shown when at least one third-party provider is enabled, and hidden
        // when all three are off.
        view.isVisible = viewModel.isGoogleAuthenticationEnabled || viewModel.isAppleAuthenticationEnabled || viewModel.isFacebookAuthenticationEnabled
    }

    override fun collectStates() {
        super.collectStates()
        // Each collect suspends for as long as its flow runs, so every provider needs its own
        // coroutine; in a single coroutine only the first collector would ever run. All three are
        // tied to the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectAppleAuthState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectFacebookAuthState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectGoogleAuthState() }
    }

    private fun setupAppleButton() {
        val appleBtn = binding.buttonContinueApple
        appleBtn.isVisible = viewModel.isAppleAuthenticationEnabled

        appleBtn.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_APPLE_BUTTON)
            // A missing Apple client id is passed on as an empty string. The dialog callback
            // continues only when an email came back; otherwise it shows the missing-email error
            // in the banner.
            setupAppleWebViewDialog(IdentityMobileConfig.data.authentication.apple?.clientId ?: "", IdentityMobileConfig.appleRedirectUri, this) { idToken, email ->
                if (email != null) {
                    viewModel.continueWithApple(idToken, email)
                } else {
                    showErrorView(getString(R.string.identity_error_cannot_find_email))
                }
            }
        }
    }

    private fun setupWhatsIncludedText() {
        binding.whatsIncludedTv.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.WHATS_INCLUDED_LINK)
            navCoordinator.goToWhatsIncluded()
        }

        // The alternate layout moves "what's included" below the email button, hangs the
        // value-prop list from the header, and anchors the left guideline under the "what's
        // included" text.
        if (requireContext().shouldUseAlternateWhatsIncludedPosition) {
            binding.whatsIncludedTv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToBottom = R.id.create_profile_with_email
            }

            binding.valuePropRecyclerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToBottom = R.id.header
            }

            binding.leftGuideline.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToBottom = R.id.whats_included_tv
            }
        }
    }

    private fun setupValuePropUI() {
        if (viewModel.isValuePropViewEnabled) {
            binding.valuePropRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.valuePropRecyclerView.adapter = valuePropAdapter

            // An empty remote list triggers the bundled fallback below; a non-empty one is used as
            // given.
            val valuePropsConfig = remoteConfigDataSource.valuePropsConfig()
            // Fall back to the bundled value props when remote config has none
            val valueProps = if (valuePropsConfig.isEmpty()) {
                val fallbackText = resources.getStringArray(R.array.identity_value_props)
                val fallbackIcons = listOf(
                    R.drawable.identity_value_prop_1,
                    R.drawable.identity_value_prop_2,
                    R.drawable.identity_value_prop_3
                )
                // The fallback takes at most three strings and pairs them with the three icons.
                // zip stops at the shorter list, so two strings give two items and five strings
                // still give three.
                fallbackText.take(3).zip(fallbackIcons).map { (text, icon) ->
                    ValueProp(icon, text)
                }
            } else {
                // Remote items use their icon's src as the image, together with their text.
                valuePropsConfig.map { ValueProp(it.icon.src, it.text) }
            }

            valuePropAdapter.submitList(valueProps)
            // With no value props, the list is hidden and no empty space is left.
            binding.valuePropRecyclerView.isVisible = valueProps.isNotEmpty()
        } else {
            binding.valuePropRecyclerView.isVisible = false
        }
    }

    private fun setupCreateProfileWithEmailButton() {
        binding.createProfileWithEmail.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.DEPRECATED_CONTINUE_WITH_EMAIL_BUTTON)
            navCoordinator.goToCreateProfileFirstParty()
        }
    }

    private fun setupFacebookContinueButton() {
        val facebookContinueButton = binding.buttonContinueFacebook
        facebookContinueButton.isVisible = viewModel.isFacebookAuthenticationEnabled
        facebookContinueButton.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_FACEBOOK_BUTTON)
            // If the fragment is no longer attached to an activity, the click is logged but no
            // login starts.
            activity?.let {
                // On a successful Facebook login, the access token and the email from the Facebook
                // data go to the view model. The result only arrives if onActivityResult forwards
                // it to the same callbackManager.
                it.loginWithFacebook(callbackManager) { loginResult, facebookAuthData ->
                    viewModel.continueWithFacebook(loginResult.accessToken.token, facebookAuthData.email)
                }
            }
        }
    }

    private fun setupGoogleContinueButton() {
        val googleConfig = IdentityMobileConfig.data.authentication.google
        val button = binding.buttonContinueGoogle
        button.isVisible = viewModel.isGoogleAuthenticationEnabled

        // The helper handles the Google click and the credential exchange. Failures are shown in
        // the banner as registration errors, and credentials go to continueWithGoogle.
        setUpLoginWithGoogle(
            fragment = this,
            authConfig = googleConfig,
            buttonContinueGoogle = button,
            clickCallback = { viewModel.sendClickEvent(ClickLocation.CONTINUE_WITH_GOOGLE_BUTTON) },
            onFailure = { binding.errorTv.showGoogleError(pageName, viewModel, it, ErrorType.REGISTRATION) },
            onCredentials = { idToken, email -> viewModel.continueWithGoogle(idToken, email) }
        )
    }

    private fun clearErrorView() = binding.errorTv.clearError()

    private fun showErrorView(serverErrorType: IdmServerErrorType) {
        binding.errorTv.showError(
            pageName = pageName,
            eventDispatcher = viewModel,
            serverError = serverErrorType,
            errorType = ErrorType.REGISTRATION
        )
    }

    private fun showErrorView(errorString: String) {
        binding.errorTv.showError(
            pageName = pageName,
            eventDispatcher = viewModel,
            errorMessage = errorString,
            errorType = ErrorType.REGISTRATION
        )
    }

    /**
     * The button for signInType is skipped, so its enabled state stays as it was while setLoading
     * shows its progress. Example: enableUserInput(false, APPLE) disables Facebook and Google but
     * leaves Apple alone; a null signInType updates all three. A provider that is turned off
     * always gets a disabled button.
     */
    private fun enableUserInput(isEnabled: Boolean, signInType: SignInType? = null) =
        binding.apply {
            if (signInType != SignInType.APPLE) {
                buttonContinueApple.isEnabled = isEnabled && viewModel.isAppleAuthenticationEnabled
            }
            if (signInType != SignInType.FACEBOOK) {
                buttonContinueFacebook.isEnabled = isEnabled && viewModel.isFacebookAuthenticationEnabled
            }
            if (signInType != SignInType.GOOGLE) {
                buttonContinueGoogle.isEnabled = isEnabled && viewModel.isGoogleAuthenticationEnabled
            }
        }

    private fun setupLoginButton() {
        binding.alreadyHaveProfileTv.apply {
            val loginPrompt = context.getString(R.string.identity_already_have_profile_link)
            val loginText = context.getString(R.string.identity_already_have_profile, loginPrompt)

            // A link movement method is set on the view, but the login navigation itself comes
            // from the view-wide click listener set below.
            movementMethod = LinkMovementMethod.getInstance()

            val stringBuilder = SpannableStringBuilder(loginText)

            // The bold and underline spans run from the first occurrence of the prompt to the end
            // of the full sentence.
            val promptStart = loginText.indexOf(loginPrompt)
            val promptEnd = loginText.length

            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                promptStart,
                promptEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The underline depends on a context-level setting, while bold is always applied.
            if (context.shouldShowUnderlinesOnLinks) {
                stringBuilder.setSpan(
                    UnderlineSpan(),
                    promptStart,
                    promptEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            text = stringBuilder

            // The listener is on the whole text view, so tapping anywhere in the sentence, not
            // only the bold prompt, logs the click and opens login.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.ALREADY_HAVE_PROFILE_LINK)
                this@CreateProfileOptionsFragment.navCoordinator.goToLogin()
            }
        }
    }

    private fun setupViewsAccessibility() {
        binding.whatsIncludedTv.setAccessibilityRole(ViewRole.Link)
        binding.alreadyHaveProfileTv.setAccessibilityRole(ViewRole.Link)
        binding.errorTv.setAccessibilityRole(ViewRole.ErrorBanner)
    }

    private suspend fun collectAppleAuthState() {
        viewModel.appleState.collect { state ->
            onAuthStateCollected(SignInType.APPLE, state)
        }
    }

    private suspend fun collectFacebookAuthState() {
        viewModel.facebookState.collect { state ->
            onAuthStateCollected(SignInType.FACEBOOK, state)
        }
    }

    private suspend fun collectGoogleAuthState() {
        viewModel.googleState.collect { state ->
            onAuthStateCollected(SignInType.GOOGLE, state)
        }
    }

    private fun onAuthStateCollected(
        signInType: SignInType,
        state: State<ProfileModel, ThirdPartyAuthError>
    ) {
        // Only the Loading state counts as loading. Success, Error and any other state show the
        // button as idle and re-enable the other providers.
        val isLoading = state is State.Loading
        // Sign-in types without a button on this screen map to null, so no loading indicator is
        // changed for them.
        when (signInType) {
            SignInType.APPLE -> binding.buttonContinueApple
            SignInType.FACEBOOK -> binding.buttonContinueFacebook
            SignInType.GOOGLE -> binding.buttonContinueGoogle
            else -> null
        }?.setLoading(isLoading)
        enableUserInput(!isLoading, signInType)
        // Success moves on through the auth flow. Each error subtype picks a navigation target or
        // a banner message. Any other state clears the banner, which removes a stale error when a
        // new attempt starts.
        when (state) {
            is State.Success -> {
                val authState = state.data
                onUserLoggedIn(authState, signInType)
            }
            is State.Error -> {
                val errorType = state.error
                when (errorType) {
                    is ThirdPartyAuthError.ProfileNotFound -> {
                        navCoordinator
                            .goToCreateProfileThirdParty(errorType.token, errorType.email, signInType)
                    }
                    is ThirdPartyAuthError.VPPAExpired -> {
                        // An expired VPPA consent sends the same token and email, plus the sign-in
                        // type, to the re-opt-in page.
                        navCoordinator
                            .goToVPPAReOptIn(errorType.token, errorType.email, signInType)
                    }
                    is ThirdPartyAuthError.ServerError -> {
                        // A server error with no server error type leaves the banner unchanged.
                        errorType.serverErrorType?.let { showErrorView(it) }
                    }
                }
            }
            else -> clearErrorView()
        }
    }

    private fun onUserLoggedIn(profileModel: ProfileModel, signInType: SignInType) {
        // Credentials are saved only for email sign-in. They use the email and password held by
        // the view model and the profile's given name; third-party sign-ins skip this step.
        if (signInType == SignInType.EMAIL) {
            smartLockViewModel.saveCredentials(
                viewModel.email.value,
                viewModel.password.value,
                profileModel.givenName
            )
        }
        // Navigation continues as the LOGIN flow for every sign-in type, with the type passed
        // along.
        navCoordinator
            .goToNextPageInAuthFlow(pageName, AuthenticationFlow.LOGIN, signInType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the activity result lets the Facebook SDK finish the login begun in
        // setupFacebookContinueButton and call its callback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
