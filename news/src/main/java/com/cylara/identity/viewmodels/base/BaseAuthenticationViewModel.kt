package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthError
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.state.State
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.validator.PasswordValidationState
import com.cylara.identity.viewmodels.views.DefaultEmailInputViewModel
import com.cylara.identity.viewmodels.views.DefaultPasswordInputViewModel
import com.cylara.identity.viewmodels.views.EmailInputViewModel
import com.cylara.identity.viewmodels.views.PasswordInputViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Base [ViewModel] that implements all authentication functionality like email/password validation and third-party
 * authentication via Facebook, Apple or Google.
 */
@Suppress("LongParameterList")
open class BaseAuthenticationViewModel(
    pageName: PageName,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator,
    private val thirdPartyAuthCoordinator: ThirdPartyAuthCoordinator,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    private val optInsViewModel: OptInsViewModel =
        OptInsViewModelImpl(
            pageName = pageName,
            remoteConfigDataSource = remoteConfigDataSource,
            authCoordinator = authCoordinator
        ),
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    OptInsViewModel by optInsViewModel,
    EmailInputViewModel,
    PasswordInputViewModel,
    AlternativeAuthenticationViewModel {

    /**
     * All email state lives here; email, emailValidationState and isEmailValidForSubmit all read
     * from this one delegate, so they stay in step.
     */
    private val emailDelegate = DefaultEmailInputViewModel(
        emailValidator = emailValidator,
        remoteConfigDataSource = remoteConfigDataSource
    )
    /**
     * Password validation reads the email through the EmailInputViewModel handed to
     * onAttachPassword, not through this field.
     */
    private val passwordDelegate = DefaultPasswordInputViewModel(passwordValidator = passwordValidator)
    /**
     * Shares the same optInsViewModel instance that this class delegates to, so opt-in state set
     * through this class is what third-party sign-in sees; passing a separate instance would split
     * that state.
     */
    private val alternativeAuthDelegate = DefaultAlternativeAuthenticationViewModel(
        pageName = pageName,
        thirdPartyAuthCoordinator = thirdPartyAuthCoordinator,
        remoteConfigDataSource = remoteConfigDataSource,
        optInsViewModel = optInsViewModel
    )

    /**
     * Detaches email, password, alternative authentication and opt-ins when the [ViewModel] is cleared.
     */
    override fun onCleared() {
        // The base class is cleared first; the four delegates are then detached so no collector
        // started by an attach call outlives this view model.
        super.onCleared()
        // Detach calls run even when no matching attach happened, for example if the screen never
        // resumed.
        onDetachEmail()
        onDetachPassword()
        onDetachAlternativeAuthentication()
        onDetachOptIns()
    }

    /**
     * Send 'Continue With Apple' request
     *
     * @param idToken identity token from Apple
     * @param [email] user email from apple
     */
    override fun continueWithApple(idToken: String, email: String?) {
        // Apple, Facebook and Google requests all go to the same delegate; results surface on
        // appleState, facebookState and googleState respectively.
        alternativeAuthDelegate.continueWithApple(idToken, email)
    }

    /**
     * Send 'Continue With Facebook' request
     *
     * @param idToken identity token from Facebook
     * @param [email] user email from Facebook
     */
    override fun continueWithFacebook(idToken: String, email: String?) {
        alternativeAuthDelegate.continueWithFacebook(idToken, email)
    }

    /**
     * Send 'Continue With Google' request
     *
     * @param idToken identity token from Google
     * @param [email] user email from Google
     */
    override fun continueWithGoogle(idToken: String, email: String?) {
        alternativeAuthDelegate.continueWithGoogle(idToken, email)
    }

    /**
     * Current Apple sign-in state.
     */
    override val appleState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = alternativeAuthDelegate.appleState

    /**
     * Whether opt-ins are ready for submission.
     */
    override val areOptInsReadyForSubmission: StateFlow<Boolean>
        get() = optInsViewModel.areOptInsReadyForSubmission

    /**
     * Current opt-ins map of isSelected state.
     */
    override val currentOptInsState: Map<String, Boolean>
        get() = optInsViewModel.currentOptInsState

    /**
     * Current email.
     */
    override val email: StateFlow<String>
        get() = emailDelegate.email

    /**
     * Current email validation state.
     */
    override val emailValidationState: StateFlow<EmailValidationState>
        get() = emailDelegate.emailValidationState

    /**
     * Current Facebook sign-in state.
     */
    override val facebookState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = alternativeAuthDelegate.facebookState

    /**
     * Current Google sign-in state.
     */
    override val googleState: Flow<State<ProfileModel, ThirdPartyAuthError>>
        get() = alternativeAuthDelegate.googleState

    /**
     * Current opt-ins UI state [UIState].
     */
    override val optInsState: StateFlow<OptInsViewModel.UIState>
        get() = optInsViewModel.optInsState

    /**
     * Current password.
     */
    override val password: StateFlow<String>
        get() = passwordDelegate.password

    /**
     * Current password validation state.
     */
    override val passwordValidationState: StateFlow<PasswordValidationState>
        get() = passwordDelegate.passwordValidationState

    /**
     * Whether to show SMS opt-in check box or not
     */
    override val shouldShowSMSConsentCheckBox: Boolean
        get() = optInsViewModel.shouldShowSMSConsentCheckBox

    /**
     * State that indicates whether apple sign-in is enabled or not.
     */
    override val isAppleAuthenticationEnabled: Boolean
        get() = alternativeAuthDelegate.isAppleAuthenticationEnabled

    /**
     * Flag that indicates if email-only authentication is enabled or not.
     */
    @Deprecated("Flag was removed from the backend and should not be used anymore")
    override val isEmailOnlyAuthenticationEnabled: Boolean
        get() = alternativeAuthDelegate.isEmailOnlyAuthenticationEnabled

    /**
     * Flow that indicates whether currently entered email is valid for submit or not.
     */
    override val isEmailValidForSubmit: Flow<Boolean>
        get() = emailDelegate.isEmailValidForSubmit

    /**
     * State that indicates whether facebook sign-in is enabled or not.
     */
    override val isFacebookAuthenticationEnabled: Boolean
        get() = alternativeAuthDelegate.isFacebookAuthenticationEnabled

    /**
     * State that indicates whether google sign-in is enabled or not.
     */
    override val isGoogleAuthenticationEnabled: Boolean
        get() = alternativeAuthDelegate.isGoogleAuthenticationEnabled

    /**
     * Flow that indicates whether currently entered password is valid for submit or not.
     */
    override val isPasswordValidForSubmit: Flow<Boolean>
        get() = passwordDelegate.isPasswordValidForSubmit

    /**
     * Is SMS consent opt-in checked flow
     */
    override val isSmsConsentOptInChecked: StateFlow<Boolean>
        get() = optInsViewModel.isSmsConsentOptInChecked

    /**
     * Is VPPA opt-in checked flow
     */
    override val isVPPAOptInChecked: StateFlow<Boolean>
        get() = optInsViewModel.isVPPAOptInChecked

    /**
     * This method should be invoked during 'onResume()' with the same scope and analytics dispatcher that passed
     * to [SimpleEventDispatcherViewModel.onAttach].
     *
     * Internally it will be used for alternative authentication analytics events.
     */
    override fun onAttachAlternativeAuthentication(
        scope: CoroutineScope,
        analyticsDispatcher: AnalyticsDispatcher
    ) {
        // Must receive the same scope and dispatcher given to onAttach, otherwise alternative-auth
        // analytics events go to a different dispatcher than page events.
        alternativeAuthDelegate.onAttachAlternativeAuthentication(scope, analyticsDispatcher)
    }

    /**
     * This method should be invoked during 'onResume()' with the same scope that will be used in subclass.
     */
    override fun onAttachEmail(coroutineScope: CoroutineScope) {
        // The scope given here bounds the email delegate's work until onDetachEmail is called.
        emailDelegate.onAttachEmail(coroutineScope)
    }

    /**
     * This method should be invoked during 'onResume()' with the same scope and analytics dispatcher that passed
     * to [SimpleEventDispatcherViewModel.onAttach].
     *
     * Internally it will be used for opt-ins analytics events.
     */
    override fun onAttachOptIns(
        coroutineScope: CoroutineScope,
        analyticsDispatcher: AnalyticsDispatcher
    ) {
        // Opt-in analytics use this dispatcher, so it should match the one passed to onAttach for
        // events to stay on one channel.
        optInsViewModel.onAttachOptIns(coroutineScope, analyticsDispatcher)
    }

    /**
     * This method should be invoked during 'onResume()' with the same scope that will be used in subclass and
     * with the same [emailInputViewModel] instance.
     */
    override fun onAttachPassword(
        coroutineScope: CoroutineScope,
        emailInputViewModel: EmailInputViewModel?
    ) {
        // Pass this view model (or the same email delegate) as emailInputViewModel so password
        // checks use the email the user actually typed.
        passwordDelegate.onAttachPassword(coroutineScope, emailInputViewModel)
    }

    /**
     * This method should be invoked during 'onPause()'.
     */
    override fun onDetachAlternativeAuthentication() {
        // Pair with onAttachAlternativeAuthentication in onPause so no sign-in analytics are sent
        // while the screen is not visible.
        alternativeAuthDelegate.onDetachAlternativeAuthentication()
    }

    /**
     * This method should be invoked during 'onPause()'.
     */
    override fun onDetachEmail() {
        // Pair with onAttachEmail so work started on the email scope stops while the screen is
        // paused.
        emailDelegate.onDetachEmail()
    }

    /**
     * This method should be invoked during 'onPause()'.
     */
    override fun onDetachOptIns() {
        // Pair with onAttachOptIns; after this, opt-in analytics wait for the next attach.
        optInsViewModel.onDetachOptIns()
    }

    /**
     * This method should be invoked during 'onPause()'.
     */
    override fun onDetachPassword() {
        // Pair with onAttachPassword so the link to the email input is released while paused.
        passwordDelegate.onDetachPassword()
    }
    /**
     * Send opt-in/opt-out link click event.
     */
    override fun sendLinkClickEvent(link: OptInsConfig.Link) {
        optInsViewModel.sendLinkClickEvent(link)
    }

    /**
     * Set opt-in's check box.
     */
    override fun setChecked(optIn: OptInsConfig.OptIn, isChecked: Boolean) {
        optInsViewModel.setChecked(optIn, isChecked)
    }

    /**
     * Set opt-ins config.
     */
    override fun setOptInsConfig(config: OptInsConfig) {
        // Opt-in state such as optInsState and areOptInsReadyForSubmission is derived from the
        // config set here.
        optInsViewModel.setOptInsConfig(config)
    }

    /**
     * Update current password to [password].
     */
    override fun setPassword(password: String) {
        // Stores the raw value; validation runs only through validatePassword or the attached
        // password flows.
        passwordDelegate.setPassword(password)
    }

    /**
     * Update current email to [email].
     */
    override fun setEmail(email: String) {
        // Stores the raw value; call validateEmail to refresh emailValidationState.
        emailDelegate.setEmail(email)
    }

    /**
     * Mark the current email as existing.
     */
    override fun setEmailExists() {
        // Lets a caller record that the email is already registered without running validateEmail
        // again.
        emailDelegate.setEmailExists()
    }

    /**
     * Validate the current email.
     */
    override suspend fun validateEmail() = emailDelegate.validateEmail()

    /**
     * Validate the current password for the given [email].
     */
    override fun validatePassword(email: String) = passwordDelegate.validatePassword(email)
}
