/*
 * Chooses the page that follows the current one in the sign-in, registration and
 * profile-completion flows. getNextPageInFlow first puts the current page in a group: create
 * profile, login, complete profile, shipping address, VPPA re-opt-in or passkey. It then asks the
 * NavigationHelper predicates in a fixed order and returns the page for the first one that passes,
 * falling back to SETTINGS. Pages outside these groups get UNKNOWN. The extensions below define
 * the groups and map each AuthenticationFlow to its complete-profile page.
 */
package com.cylara.identity.navigation

import com.cylara.identity.ext.isCompleteProfile
import com.cylara.identity.ext.isThirdPartyRegistration
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType

/**
 * Note: Please add a test when modifying any of these methods!!
 */
internal class AuthenticationNavigationStateMachine(
    private val navigationHelper: NavigationHelper
) {
    /**
     * Builds the helper from the factory, while the primary constructor lets callers pass a
     * different helper.
     */
    constructor() : this(NavigationHelperFactory.create())

    fun getNextPageInFlow(
        pageName: PageName,
        authFlow: AuthenticationFlow,
        signInType: SignInType = SignInType.UNKNOWN,
        shouldPromptForPasskey: Boolean = false,
        /**
         * Allows keeping "Add Shipping Address" from appearing repeatedly.
         */
        shouldOpenAddShippingAddress: Boolean = true,
        /**
         * Whether Complete Profile may follow "Add Shipping Address".
         */
        shouldOpenCompleteProfile: Boolean = true,
        missingRequiredOptIns: Boolean = false
    ): PageName {
        // Each when returns its first true case, so reordering the cases changes the result. After
        // profile creation no passkey step is offered. Example: if the helper rejects shipping but
        // accepts complete profile and the flow is REGISTRATION, the result is
        // COMPLETE_PROFILE_CREATE.
        return if (pageName.isCreateProfile()) {
            when {
                navigationHelper.shouldShowAddShippingAddress(authFlow) -> {
                    PageName.ADD_SHIPPING_ADDRESS
                }

                navigationHelper.shouldShowCompleteProfile(missingRequiredOptIns, authFlow) -> {
                    authFlow.getCompleteProfilePageName()
                }

                navigationHelper
                    .shouldShowSuccessScreen(authFlow) -> PageName.SUCCESS

                else -> PageName.SETTINGS
            }
        } else if (pageName.isLogin()) {
            // Required fields are checked before shipping address, so a user lacking them goes to
            // complete profile even when shipping would also apply. This group never returns
            // SUCCESS. Example: flow LOGIN with required fields missing gives
            // COMPLETE_PROFILE_LOGIN.
            when {
                /**
                 * the user is missing the required fields to complete their profile
                 */
                navigationHelper.shouldShowCompleteProfileForRequiredFields -> {
                    authFlow.getCompleteProfilePageName()
                }

                navigationHelper.shouldShowAddShippingAddress(authFlow) -> {
                    PageName.ADD_SHIPPING_ADDRESS
                }

                navigationHelper.shouldShowCompleteProfile(missingRequiredOptIns, authFlow) -> {
                    authFlow.getCompleteProfilePageName()
                }

                navigationHelper.shouldShowCreatePasskey(
                    authFlow,
                    signInType,
                    shouldPromptForPasskey
                ) -> {
                    PageName.CREATE_PASSKEY
                }

                else -> PageName.SETTINGS
            }
        } else if (pageName.isCompleteProfile()) {
            when {
                // The flag and the helper must both agree. With shouldOpenAddShippingAddress
                // false, the checks move straight on to passkey and then success.
                shouldOpenAddShippingAddress && navigationHelper.shouldShowAddShippingAddress(authFlow) -> {
                    PageName.ADD_SHIPPING_ADDRESS
                }

                navigationHelper.shouldShowCreatePasskey(
                    authFlow,
                    signInType,
                    shouldPromptForPasskey
                ) -> {
                    PageName.CREATE_PASSKEY
                }

                navigationHelper.shouldShowSuccessScreen(authFlow) -> {
                    PageName.SUCCESS
                }

                else -> PageName.SETTINGS
            }
        } else if (pageName == PageName.ADD_SHIPPING_ADDRESS) {
            when {
                // When shouldOpenCompleteProfile is false, complete profile is skipped and the
                // passkey and success checks decide instead.
                shouldOpenCompleteProfile && navigationHelper.shouldShowCompleteProfile(
                    missingRequiredOptIns, authFlow
                ) -> {
                    authFlow.getCompleteProfilePageName()
                }

                navigationHelper.shouldShowCreatePasskey(
                    authFlow,
                    signInType,
                    shouldPromptForPasskey
                ) -> {
                    PageName.CREATE_PASSKEY
                }

                navigationHelper.shouldShowSuccessScreen(authFlow) -> {
                    PageName.SUCCESS
                }

                else -> PageName.SETTINGS
            }
        } else if (pageName == PageName.VPPA_RE_OPT_IN) {
            when {
                /**
                 * the user is missing the required fields to complete their profile
                 */
                navigationHelper.shouldShowCompleteProfileForRequiredFields -> {
                    authFlow.getCompleteProfilePageName()
                }

                navigationHelper
                    .shouldShowAddShippingAddress(authFlow) -> {
                    PageName.ADD_SHIPPING_ADDRESS
                }

                // Unlike the required-fields case above, this case returns COMPLETE_PROFILE_LOGIN
                // whatever the authFlow is.
                navigationHelper.shouldShowCompleteProfile(missingRequiredOptIns, authFlow) -> {
                    PageName.COMPLETE_PROFILE_LOGIN
                }

                navigationHelper.shouldShowCreatePasskey(
                    authFlow,
                    signInType,
                    shouldPromptForPasskey
                ) -> {
                    PageName.CREATE_PASSKEY
                }

                else -> PageName.SETTINGS
            }
        } else if (pageName == PageName.CREATE_PASSKEY
            || pageName == PageName.CREATE_PASSKEY_ERROR
            || pageName == PageName.CREATE_PASSKEY_SUCCESS
        ) {
            // After any passkey page only success or settings remain, so the passkey step is never
            // offered twice.
            when {
                navigationHelper
                    .shouldShowSuccessScreen(authFlow) -> PageName.SUCCESS

                else -> PageName.SETTINGS
            }
        } else {
            /**
             * Pages outside these flows have no next page
             */
            PageName.UNKNOWN
        }
    }
}

private fun PageName.isAdHoc() =
    this == PageName.COMPLETE_PROFILE_ADHOC

/**
 * True for first-party profile creation and for any page that the third-party registration check
 * accepts.
 */
internal fun PageName.isCreateProfile(): Boolean =
    this == PageName.CREATE_PROFILE_FIRST_PARTY || this.isThirdPartyRegistration()

/**
 * The create-profile options page is in this group, so it follows the login ordering rather than
 * the create-profile one.
 */
internal fun PageName.isLogin(): Boolean =
    this == PageName.CREATE_PROFILE_OPTIONS
            || this == PageName.CROSS_APP
            || this == PageName.CROSS_AUTHENTICATION
            || this == PageName.ENTER_ONE_TIME_CODE_AUTH
            || this == PageName.ENTER_ONE_TIME_CODE_PASSWORDLESS
            || this == PageName.LOGIN
            || this == PageName.LOGIN_WITH_PASSWORD
            || this == PageName.PASSWORDLESS_LOGIN_FORK
            || this == PageName.HAVING_TROUBLE_LOGGING_IN_ENTER_CODE

/**
 * This when is an expression with no else, so it must cover every AuthenticationFlow value. Adding
 * a flow therefore fails to compile until a page is mapped here.
 */
internal fun AuthenticationFlow.getCompleteProfilePageName() = when (this) {
    AuthenticationFlow.NONE -> PageName.COMPLETE_PROFILE_ADHOC
    AuthenticationFlow.REGISTRATION -> PageName.COMPLETE_PROFILE_CREATE
    AuthenticationFlow.LOGIN -> PageName.COMPLETE_PROFILE_LOGIN
}
