/*
 * Shows a screen where a user arriving from Apple, Facebook or Google sign-in must accept opt-ins
 * before continuing. The email, sign-in type and token come from navigation arguments. The
 * continue button stays disabled until the view model reports the opt-ins ready. Tapping it sends
 * the token to the view model method for that provider. All three providers' result states feed
 * one handler, which toggles loading, moves on in the login flow or shows a server error.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentVppaReOptInBinding
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.popUpToPreviousScreenNavOptions
import com.cylara.identity.android.ext.showError
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.VPPAReOptInViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VPPAReOptInFragment : IdentityFragment(R.layout.identity_fragment_vppa_re_opt_in) {

    override val pageName: PageName
        get() = PageName.VPPA_RE_OPT_IN

    /**
     * The view model is built by Koin with this page name as a parameter; the name is a constant
     * getter, so it is available before any view exists.
     */
    override val viewModel: VPPAReOptInViewModel by viewModel {
        parametersOf(pageName)
    }

    /**
     * These arguments supply the sign-in type, token and email read by the continue and email
     * setup code.
     */
    internal val args: VPPAReOptInFragmentArgs by navArgs()

    private val binding by viewBinding(IdentityFragmentVppaReOptInBinding::bind)

    override fun setupUI() {
        super.setupUI()
        setupContinueButton()
        setupEmail()
        setupVPPACheckbox()
        setupLoginButton()
    }

    override fun collectStates() {
        super.collectStates()
        // Each collector gets its own coroutine because collect suspends for as long as the flow
        // runs, so collectors placed in one launch would never reach the second one. Using
        // viewLifecycleOwner stops them when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectReadyForSubmission()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectAppleAuthState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectFacebookAuthState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectGoogleAuthState()
        }
    }

    private fun setupContinueButton() {
        binding.buttonContinue.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_BUTTON)
            // The continue call runs in the fragment's own scope, paused while the fragment is
            // below STARTED. The click event has already been sent, so any sign-in type outside
            // the three cases is logged but does nothing more.
            lifecycleScope.launchWhenStarted {
                when (args.signInType) {
                    // Apple is the only provider whose continue call also takes the email.
                    SignInType.APPLE -> viewModel.continueWithApple(args.token, args.email)
                    SignInType.FACEBOOK -> viewModel.continueWithFacebook(args.token)
                    SignInType.GOOGLE -> viewModel.continueWithGoogle(args.token)
                    else -> { }
                }
            }
        }
    }

    private fun setupVPPACheckbox() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    private fun setupEmail() {
        binding.email.apply {
            text = args.email
            // The accessibility description formats the email into its own string rather than
            // reusing the visible text.
            contentDescription = getString(R.string.identity_vppa_re_opt_in_email_title_a11y, args.email)
        }
    }

    private fun setupLoginButton() {
        with(binding.alreadyHaveProfile) {
            val linkText = context.getString(R.string.identity_already_have_profile_link)
            val fullText = context.getString(R.string.identity_already_have_profile, linkText)
            movementMethod = LinkMovementMethod.getInstance()

            val spannableStringBuilder = SpannableStringBuilder(fullText)

            // The link text must occur in the full text. Styling runs from its first occurrence to
            // the end of the string; for example, a 30-character text with the link at index 20
            // styles characters 20 to 29.
            val linkTextStartIndex = fullText.indexOf(linkText)
            val linkTextEndIndex = fullText.length

            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                linkTextStartIndex,
                linkTextEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )

            // Bold is always applied, but the underline only when the context extension allows it.
            if (context.shouldShowUnderlinesOnLinks) {
                spannableStringBuilder.setSpan(
                    UnderlineSpan(),
                    linkTextStartIndex,
                    linkTextEndIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }

            text = spannableStringBuilder

            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.ALREADY_HAVE_PROFILE_LINK)
                navCoordinator.goToLogin {
                    // Pop back up to the login screen that matches the active authentication flow
                    it.popUpToPreviousScreenNavOptions { destinationId ->
                        destinationId == if (remoteConfigDataSource.isOTCAuthenticationFlowEnabled) {
                            R.id.loginPasswordlessForkFragment
                        } else {
                            R.id.loginFragment
                        }
                    }
                }
            }
        }
    }

    private suspend fun collectReadyForSubmission() {
        // The button's enabled state follows each emitted value, so it switches off again whenever
        // the flow reports the opt-ins as not ready.
        viewModel.areOptInsReadyForSubmission.collect { areReadyForSubmission ->
            binding.buttonContinue.isEnabled = areReadyForSubmission
        }
    }

    private suspend fun collectAppleAuthState() {
        viewModel.appleState.collect { appleAuthState ->
            onAuthStateCollected(appleAuthState)
        }
    }

    private suspend fun collectFacebookAuthState() {
        viewModel.facebookState.collect { facebookAuthState ->
            onAuthStateCollected(facebookAuthState)
        }
    }

    private suspend fun collectGoogleAuthState() {
        viewModel.googleState.collect { googleAuthState ->
            onAuthStateCollected(googleAuthState)
        }
    }

    /**
     * The loading indicator is on only for Loading and is cleared by every other state, errors
     * included.
     */
    private fun onAuthStateCollected(state: State<ProfileModel, ThirdPartyAuthError>) {
        binding.buttonContinue.setLoading(state is State.Loading)

        when (state) {
            is State.Success -> {
                navigateToNextScreen()
            }
            is State.Error -> {
                // Only server errors are shown; any other third-party error just ends loading and
                // leaves the screen as it was.
                when (val error = state.error) {
                    is ThirdPartyAuthError.ServerError -> {
                        binding.errorTv.showError(pageName, viewModel, error.serverErrorType, ErrorType.SIGN_IN)
                    }
                    else -> Unit
                }
            }
            else -> { }
        }
    }

    private fun navigateToNextScreen() {
        // The coordinator picks the next page from this page name in the LOGIN flow, whichever
        // provider succeeded.
        navCoordinator.goToNextPageInAuthFlow(pageName, AuthenticationFlow.LOGIN)
    }
}
