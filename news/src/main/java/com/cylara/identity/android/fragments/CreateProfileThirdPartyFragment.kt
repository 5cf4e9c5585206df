/*
 * Shows the screen where someone who signed in with Facebook, Google or Apple finishes creating a
 * profile, then registers them with the token from the navigation arguments. setupUI fills the
 * title, email, data-input fields, opt-ins and both buttons from those arguments and the view
 * model. collectStates starts two coroutines on the view lifecycle that copy the view model's UI
 * state and submit-button flag onto the views. Pressing create starts the register call for the
 * provider. An Error state then pops back, and a LoggedIn login state moves on to the next
 * registration page.
 */
package com.cylara.identity.android.fragments

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentCreateProfileThirdPartyBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.popUpToPreviousScreenNavOptions
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.mparticle.params.SignInType.APPLE
import com.cylara.identity.mparticle.params.SignInType.FACEBOOK
import com.cylara.identity.mparticle.params.SignInType.GOOGLE
import com.cylara.identity.viewmodels.createprofile.CreateProfileThirdPartyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class CreateProfileThirdPartyFragment :
    IdentityFragment(R.layout.identity_fragment_create_profile_third_party) {
    private val binding: IdentityFragmentCreateProfileThirdPartyBinding by viewBinding()
    private val args: CreateProfileThirdPartyFragmentArgs by navArgs()

    /**
     * The page name is passed to Koin as a parameter, so the view model is built for the sign-in
     * type in the navigation arguments.
     */
    override val viewModel: CreateProfileThirdPartyViewModel by viewModel {
        parametersOf(pageName)
    }

    /**
     * Derived from the sign-in type on each read, so it always matches the arguments.
     */
    override val pageName: PageName
        get() = args.signInType.asPageName

    override fun setupUI() {
        super.setupUI()
        setupTitle()
        setupEmail(args.email)
        setupDataInputView()
        setupOptIns()
        setupContinueButton()
        setupLoginButton()
        setupViewsAccessibility()
    }

    override fun collectStates() {
        super.collectStates()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectSubmitButton()
        }
    }

    private fun setupTitle() {
        // Picks a title and matching content description for each provider, using the
        // data-collection variants when the view model enables data input. For example, GOOGLE
        // with data input on gives the data_collection_google pair. Any other sign-in type returns
        // early, so the header keeps whatever text the layout gave it.
        val (titleRes, contentDescriptionRes) = when (args.signInType) {
            FACEBOOK -> {
                when (viewModel.isDataInputEnabled) {
                    true -> R.string.identity_third_party_data_collection_facebook_sign_up to R.string.identity_third_party_data_collection_facebook_sign_up_content_description
                    false -> R.string.identity_third_party_facebook_sign_up to R.string.identity_third_party_facebook_sign_up_content_description
                }
            }
            GOOGLE -> {
                when (viewModel.isDataInputEnabled) {
                    true -> R.string.identity_third_party_data_collection_google_sign_up to R.string.identity_third_party_data_collection_google_sign_up_content_description
                    false -> R.string.identity_third_party_google_sign_up to R.string.identity_third_party_google_sign_up_content_description
                }
            }
            APPLE -> {
                when (viewModel.isDataInputEnabled) {
                    true -> R.string.identity_third_party_data_collection_apple_sign_up to R.string.identity_third_party_data_collection_apple_sign_up_content_description
                    false -> R.string.identity_third_party_apple_sign_up to R.string.identity_third_party_apple_sign_up_content_description
                }
            }
            else -> return
        }

        binding.header.title.apply {
            text = getString(titleRes)
            contentDescription = getString(contentDescriptionRes)
        }
    }

    private fun setupEmail(email: String?) {
        // With a null email the view is left untouched. Otherwise it shows the address and gets a
        // spoken description formatted around it.
        email?.let {
            binding.emailTv.apply {
                text = it
                contentDescription = context.getString(
                    R.string.identity_create_profile_third_party_content_description,
                    it,
                )
            }
        }
    }

    private fun setupDataInputView() {
        binding.dataInputFields.setUp(
            viewModel,
            childFragmentManager,
            viewLifecycleOwner,
            lifecycleScope,
        )
    }

    private fun setupOptIns() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    private fun setupContinueButton() {
        binding.buttonCreate.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_PROFILE_THIRD_PARTY_BUTTON)
            // Registration runs in the fragment's lifecycleScope rather than the view's. Only
            // Apple also receives the email, which may be null. Other sign-in types send the click
            // event but register nothing.
            lifecycleScope.launchWhenCreated {
                when (args.signInType) {
                    SignInType.GOOGLE -> viewModel.registerGoogle(args.token)
                    FACEBOOK -> viewModel.registerFacebook(args.token)
                    APPLE -> viewModel.registerApple(args.token, args.email)
                    else -> {}
                }
            }
        }
    }

    private fun setupLoginButton() {
        binding.alreadyHaveProfileTv.apply {
            val alreadyHaveProfile = context.getString(R.string.identity_already_have_profile_link)
            val textToDisplay =
                context.getString(R.string.identity_already_have_profile, alreadyHaveProfile)

            movementMethod = LinkMovementMethod.getInstance()
            val text = SpannableStringBuilder(textToDisplay)
            // The styled range runs from the first occurrence of the link phrase to the end of the
            // whole string. Any text after the phrase is therefore bolded too, and also underlined
            // when the context asks for underlined links.
            val start = textToDisplay.indexOf(alreadyHaveProfile)
            val end = textToDisplay.length

            text.setSpan(StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (context.shouldShowUnderlinesOnLinks) {
                text.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            setText(text)

            // The listener is on the whole text view, so a tap anywhere on it logs the click and
            // opens login with the previous screen popped from the back stack.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.ALREADY_HAVE_PROFILE_LINK)
                navCoordinator.goToLogin {
                    it.popUpToPreviousScreenNavOptions()
                }
            }
        }
    }

    private fun setupViewsAccessibility() {
        binding.alreadyHaveProfileTv.setAccessibilityRole(ViewRole.Link)
    }

    private suspend fun collectUIState() {
        viewModel.uiState.collect { state ->
            val showLoading = state is LoginUiState.Loading
            binding.buttonCreate.setLoading(showLoading)
            binding.enableUserInput(isEnabled = !showLoading)

            // Error is tested first, so an Error state goes back even if its loginState is
            // LoggedIn. States that are neither only update the loading views.
            when {
                state is LoginUiState.Error -> goBack()
                state.loginState is LoginState.LoggedIn -> navigateToNextScreen()
            }
        }
    }

    private suspend fun collectSubmitButton() {
        // The create button's enabled flag follows this flow alone. The loading collector never
        // sets it.
        viewModel.isSubmitButtonEnabled
            .collect { isEnabled ->
                binding.buttonCreate.isEnabled = isEnabled
            }
    }

    /**
     * The create button is left out of this list, so its enabled state stays under
     * collectSubmitButton. The function returns the same binding.
     */
    private fun IdentityFragmentCreateProfileThirdPartyBinding.enableUserInput(isEnabled: Boolean) =
        apply {
            arrayOf(
                alreadyHaveProfileTv,
                dataInputFields,
                optins,
            ).forEach {
                it.isEnabled = isEnabled
            }
        }

    private fun navigateToNextScreen() {
        // Always continues the REGISTRATION flow, passing this screen's page name and the sign-in
        // type from the arguments.
        navCoordinator.goToNextPageInAuthFlow(
            pageName = pageName,
            authFlow = AuthenticationFlow.REGISTRATION,
            signInType = args.signInType,
        )
    }
}
