/*
 * Drives navigation for the authentication screens. Each public goTo method sends the
 * NavController to one destination, with arguments and with either default animations or options
 * that pop to the root. goToNextPageInAuthFlow records the flow and sign-in type, asks
 * AuthenticationNavigationStateMachine for the next page, and then either opens that page through
 * a goTo method or invokes the close callback. Two flags track whether complete-profile and
 * add-shipping-address have been opened, and each of those screens is told whether the other is
 * still pending. The host must call onSaveInstanceState and onRestoreInstanceState so that the
 * flags and the stored flow survive recreation.
 */
package com.cylara.identity.android.helpers
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.defaultAnimations
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.android.fragments.AddShippingAddressFragmentArgs
import com.cylara.identity.android.fragments.CompleteProfileFragmentArgs
import com.cylara.identity.android.fragments.CreateProfileEmailOnlySuccessFragmentArgs
import com.cylara.identity.android.fragments.CreateProfileThirdPartyFragmentArgs
import com.cylara.identity.android.fragments.LoginWithPasswordFragmentArgs
import com.cylara.identity.android.fragments.OneTimeCodeAuthFragmentArgs
import com.cylara.identity.android.fragments.OneTimeCodePasswordlessFragmentArgs
import com.cylara.identity.android.fragments.SuccessFragmentArgs
import com.cylara.identity.android.fragments.VPPAReOptInFragmentArgs
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.navigation.AuthenticationNavigationStateMachine
import org.koin.core.component.inject

/**
 * Bundle keys shared by saveState and recover. The writer and the reader must use the same keys,
 * or restored state silently keeps its defaults.
 */
private const val KEY_STORED_AUTH_FLOW = "storedAuthFlow"

private const val KEY_STORED_SIGN_IN_TYPE = "storedSignInType"

private const val KEY_HAS_OPENED_ADD_SHIPPING_ADDRESS = "hasOpenedAddShippingAddress"

private const val KEY_HAS_OPENED_COMPLETE_PROFILE = "hasOpenedCompleteProfile"

class MainCoordinator(
    private val context: Context,
    private val navController: NavController,
    private val close: (CloseOrigin) -> Unit
) : IdentityKoinComponent {

    /**
     * Injected through Koin. Its flags choose between destinations in goToForgotPassword and
     * goToLogin.
     */
    private val remoteConfig: RemoteConfigDataSource by inject()
    /**
     * Read on first use, which is the first goToNextPageInAuthFlow call, so the config is not read
     * when the coordinator is built.
     */
    private val optInsConfig: OptInsConfig by lazy { IdentitySDK.readOptInsConfig(context) }

    /**
     * Set to true only by goToCompleteProfile and goToAddShippingAddress, or restored by recover.
     * They are passed inverted to the state machine and to the screen arguments, so a screen
     * already opened is reported as not to open.
     */
    private var hasOpenedCompleteProfile = false
    private var hasOpenedAddShippingAddress = false

    private val navigationStateMachine by lazy { AuthenticationNavigationStateMachine() }
    /**
     * Holds the last flow and sign-in type given to goToNextPageInAuthFlow. They serve as defaults
     * for later calls and are forwarded to the profile and shipping screens. NONE and UNKNOWN act
     * as unset values, and saveState does not write them.
     */
    private var storedAuthFlow: AuthenticationFlow = AuthenticationFlow.NONE
    private var storedSignInType: SignInType = SignInType.UNKNOWN

    // region Destinations
    fun goToCreatePasskey() {
        // Uses popUpToRootNavOptions rather than the default animations, unlike most of the
        // destinations here.
        navController.navigate(
            resId = R.id.createPasskeyFragment,
            args = bundleOf(),
            navOptions = navController.popUpToRootNavOptions(),
        )
    }

    /**
     * The error system is passed as its toString() text under the "errorSystem" key, so the
     * receiving screen reads a String rather than the enum.
     */
    fun goToCreatePasskeyError(errorSystem: ErrorSystem) = navController.navigate(
        resId = R.id.createPasskeyErrorFragment,
        args = bundleOf("errorSystem" to errorSystem.toString()),
        navOptions = getDefaultNavOption()
    )

    fun goToCreatePasskeySuccess() = navController.navigate(
        resId = R.id.createPasskeySuccessFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    /**
     * Pops to the root like goToCreatePasskey, and passes the email through the generated args
     * class.
     */
    fun goToCreateProfileEmailOnlySuccess(email: String) = navController.navigate(
        resId = R.id.createProfileEmailOnlySuccessFragment,
        args = CreateProfileEmailOnlySuccessFragmentArgs(email).toBundle(),
        navOptions = navController.popUpToRootNavOptions()
    )

    fun goToCreateProfileFirstParty() = navController.navigate(
        resId = R.id.createProfileFirstPartyFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    /**
     * navOptionsBuilder receives the NavController so a caller can derive options from it; the
     * default ignores it. Going through navigateRemovingDuplicatedFromBackStack keeps one
     * back-stack entry for this destination.
     */
    fun goToCreateProfileOptions(
        navOptionsBuilder: (NavController) -> NavOptions = { getDefaultNavOption() }
    ) = navController.navigateRemovingDuplicatedFromBackStack(
        R.id.createProfileOptionsFragment,
        navOptions = navOptionsBuilder(navController)
    )

    fun goToCreateProfileThirdParty(token: String, email: String, signInType: SignInType) =
        navController.navigate(
            resId = R.id.createProfileThirdPartyFragment,
            args = CreateProfileThirdPartyFragmentArgs(token, email, signInType).toBundle(),
            navOptions = getDefaultNavOption()
        )

    fun goToUpdateProfile() = navController.navigate(
        resId = R.id.updateProfileFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    /**
     * Remote config decides the route: the in-app reset screen, or the reset-password link from
     * IdentityMobileConfig opened in a browser tab. The in-app call passes no options, so it gets
     * no default animations.
     */
    fun goToForgotPassword() {
        if (remoteConfig.isPasswordResetEnabled) {
            navController.navigate(resId = R.id.forgotPasswordFragment)
        } else {
            val uri = Uri.parse(IdentityMobileConfig.data.links.resetPassword)
            navigateToBrowserTab(uri)
        }
    }

    fun goToHavingTrouble() = navController.navigate(
        resId = R.id.havingTroubleLoggingInFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    fun goToLogin(
        navOptionsBuilder: (NavController) -> NavOptions = { getDefaultNavOption() }
    ) {
        // When the one-time-code flag is on, login starts at the passwordless fork screen;
        // otherwise it starts at the classic login screen. Both paths are deduplicated in the back
        // stack.
        val destination = if (remoteConfig.isOTCAuthenticationFlowEnabled) {
            R.id.loginPasswordlessForkFragment
        } else {
            R.id.loginFragment
        }
        navController.navigateRemovingDuplicatedFromBackStack(
            destination,
            navOptions = navOptionsBuilder(navController)
        )
    }

    fun goToLoginEmailOnly() = navController.navigate(
        resId = R.id.loginEmailOnlyFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    fun goToLoginWithPassword(email: String = "") = navController.navigate(
        resId = R.id.loginWithPasswordFragment,
        args = LoginWithPasswordFragmentArgs(email).toBundle(),
        navOptions = getDefaultNavOption()
    )

    fun goToOneTimeCodeAuth(
        email: String,
        oneTimeCodeAuthId: String
    ) = navController.navigate(
        resId = R.id.oneTimeCodeAuthFragment,
        args = OneTimeCodeAuthFragmentArgs(email, oneTimeCodeAuthId).toBundle(),
        navOptions = getDefaultNavOption()
    )

    fun goToOneTimeCodePasswordlessFragment(
        email: String,
        oneTimeCodeAuthId: String,
        navOptionsBuilder: (NavController) -> NavOptions = { getDefaultNavOption() }
    ) = navController.navigate(
        resId = R.id.oneTimeCodePasswordlessFragment,
        args = OneTimeCodePasswordlessFragmentArgs(email, oneTimeCodeAuthId).toBundle(),
        navOptions = navOptionsBuilder(navController)
    )

    /**
     * Reuses OneTimeCodeAuthFragmentArgs, so the verify screen must read the same email and
     * auth-id argument names.
     */
    fun goToOneTimeCodeVerify(
        email: String,
        oneTimeCodeAuthId: String
    ) = navController.navigate(
        resId = R.id.oneTimeCodeVerifyFragment,
        args = OneTimeCodeAuthFragmentArgs(email, oneTimeCodeAuthId).toBundle(),
        navOptions = getDefaultNavOption()
    )

    /**
     * Unlike the other builders, the default here pops to the root. goToNextPageInAuthFlow depends
     * on this, because it passes only the page name.
     */
    fun goToSuccess(
        pageName: PageName,
        navOptionsBuilder: (NavController) -> NavOptions = { it.popUpToRootNavOptions() }
    ) = navController.navigate(
        resId = R.id.successFragment,
        args = SuccessFragmentArgs(pageName).toBundle(),
        navOptions = navOptionsBuilder(navController)
    )

    /**
     * Public so that callers can pass it, or build on it, in their navOptionsBuilder lambdas.
     */
    fun getDefaultNavOption(): NavOptions = NavOptions.Builder().defaultAnimations().build()

    fun goToUpdatePassword() = navController.navigate(
        resId = R.id.updatePasswordWithPasswordFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    fun goToVPPAReOptIn(token: String, email: String, signInType: SignInType) =
        navController.navigate(
            resId = R.id.vppaReOptInFragment,
            args = VPPAReOptInFragmentArgs(token, email, signInType).toBundle(),
            navOptions = getDefaultNavOption()
        )

    fun goToWhatsIncluded() = navController.navigate(
        resId = R.id.whatsIncludedFragment,
        args = bundleOf(),
        navOptions = getDefaultNavOption()
    )

    /**
     * The flag is set before navigating, so later calls to the state machine see the profile
     * screen as opened. Example: if the shipping screen opened first, hasOpenedAddShippingAddress
     * is true and the args carry shouldOpenAddShippingAddress = false.
     */
    private fun goToCompleteProfile() {
        hasOpenedCompleteProfile = true
        navController.navigate(
            R.id.completeProfileFragment,
            CompleteProfileFragmentArgs(
                authenticationFlow = storedAuthFlow,
                signInType = storedSignInType,
                shouldOpenAddShippingAddress = !hasOpenedAddShippingAddress
            ).toBundle(),
            navOptions = navController.popUpToRootNavOptions()
        )
    }

    /**
     * Mirrors goToCompleteProfile: it marks itself opened, then tells its screen whether
     * complete-profile is still pending.
     */
    private fun goToAddShippingAddress() {
        hasOpenedAddShippingAddress = true
        navController.navigate(
            R.id.addShippingAddressFragment,
            AddShippingAddressFragmentArgs(
                authenticationFlow = storedAuthFlow,
                signInType = storedSignInType,
                shouldOpenCompleteProfile = !hasOpenedCompleteProfile
            ).toBundle(),
            navOptions = navController.popUpToRootNavOptions()
        )
    }

    /**
     * The URI goes under the "uri" key to the browser-tab destination. No navOptions are passed.
     */
    private fun navigateToBrowserTab(uri: Uri) {
        navController.navigate(
            resId = R.id.chrome_tab,
            args = bundleOf("uri" to uri)
        )
    }
    // endregion

    // region Page Flow
    fun goToNextPageInAuthFlow(
        pageName: PageName,
        authFlow: AuthenticationFlow = storedAuthFlow,
        signInType: SignInType = storedSignInType
    ) {
        // Stored before the lookup, so later calls that rely on the defaults, and saveState, reuse
        // this flow even if the result below closes the screen.
        storedAuthFlow = authFlow
        storedSignInType = signInType

        // The passkey prompt, the opened flags and the missing required opt-ins are read fresh on
        // every call. Only the flow and sign-in type persist between calls.
        val nextPage = navigationStateMachine.getNextPageInFlow(
            pageName = pageName,
            authFlow = authFlow,
            signInType = signInType,
            shouldPromptForPasskey = IdentitySDK.passkeyDataSource.shouldPromptForCreatePasskey,
            shouldOpenAddShippingAddress = !hasOpenedAddShippingAddress,
            shouldOpenCompleteProfile = !hasOpenedCompleteProfile,
            missingRequiredOptIns = optInsConfig.isMissingRequiredOptIns(IdentitySDK.optIns)
        )

        // The three complete-profile variants lead to one destination. Which variant was chosen is
        // not forwarded; only storedAuthFlow and storedSignInType are.
        when (nextPage) {
            PageName.ADD_SHIPPING_ADDRESS -> {
                goToAddShippingAddress()
            }

            PageName.COMPLETE_PROFILE_ADHOC,
            PageName.COMPLETE_PROFILE_LOGIN,
            PageName.COMPLETE_PROFILE_CREATE -> {
                goToCompleteProfile()
            }

            PageName.SUCCESS,
            PageName.CREATE_NEW_PASSWORD_SUCCESS,
            PageName.UPDATE_PASSWORD_SUCCESS -> {
                // nextPage is passed as the page name, so the success screen receives which of the
                // three success variants it represents.
                goToSuccess(nextPage)
            }

            PageName.CREATE_PASSKEY -> {
                goToCreatePasskey()
            }

            else -> {
                // Every page with no mapping here ends the flow through the close callback with
                // the AUTOMATIC origin.
                close.invoke(CloseOrigin.AUTOMATIC)
            }
        }
    }
    // endregion

    // region State
    fun onSaveInstanceState(outState: Bundle) = saveState(outState = outState)

    fun onRestoreInstanceState(savedInstanceState: Bundle) =
        recover(state = savedInstanceState)

    /**
     * Each value is restored only when its key is present; an absent key leaves the current value
     * alone. A stored name that matches no enum entry falls back to NONE or UNKNOWN. Example: a
     * saved "XYZ" for the flow becomes NONE.
     */
    private fun recover(state: Bundle) {
        if (state.containsKey(KEY_HAS_OPENED_COMPLETE_PROFILE)) {
            hasOpenedCompleteProfile = state.getBoolean(KEY_HAS_OPENED_COMPLETE_PROFILE)
        }
        if (state.containsKey(KEY_HAS_OPENED_ADD_SHIPPING_ADDRESS)) {
            hasOpenedAddShippingAddress = state.getBoolean(KEY_HAS_OPENED_ADD_SHIPPING_ADDRESS)
        }
        if (state.containsKey(KEY_STORED_AUTH_FLOW)) {
            storedAuthFlow = state.getString(KEY_STORED_AUTH_FLOW)?.let { name ->
                AuthenticationFlow.entries.firstOrNull { it.name == name }
            } ?: AuthenticationFlow.NONE
        }
        if (state.containsKey(KEY_STORED_SIGN_IN_TYPE)) {
            storedSignInType = state.getString(KEY_STORED_SIGN_IN_TYPE)?.let { name ->
                SignInType.entries.firstOrNull { it.name == name }
            } ?: SignInType.UNKNOWN
        }
    }

    /**
     * NONE and UNKNOWN are not written. recover then finds no key and keeps its current value,
     * which on a fresh instance is that same default.
     */
    private fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_HAS_OPENED_COMPLETE_PROFILE, hasOpenedCompleteProfile)
        outState.putBoolean(KEY_HAS_OPENED_ADD_SHIPPING_ADDRESS, hasOpenedAddShippingAddress)

        if (storedAuthFlow != AuthenticationFlow.NONE) {
            outState.putString(KEY_STORED_AUTH_FLOW, storedAuthFlow.name)
        }

        if (storedSignInType != SignInType.UNKNOWN) {
            outState.putString(KEY_STORED_SIGN_IN_TYPE, storedSignInType.name)
        }
    }
    // endregion

    private fun NavController.navigateRemovingDuplicatedFromBackStack(
        @IdRes resId: Int,
        args: Bundle = bundleOf(),
        navOptions: NavOptions = NavOptions.Builder().defaultAnimations().build()
    ) {
        // Remove an existing entry for the same destination so it is not duplicated in the back stack:
        // the back stack can no longer be edited in place, so that entry is popped with the entries
        // above it, and the destination ends up once, at the top. When nothing matches, the stack
        // is left as it is.
        if (currentBackStack.value.any { it.destination.id == resId }) {
            // inclusive = true pops the matching entry itself along with everything above it.
            popBackStack(resId, true)
        }

        // Navigates only after the pop, so the new entry lands on the trimmed stack.
        navigate(resId, args, navOptions)
    }
}
