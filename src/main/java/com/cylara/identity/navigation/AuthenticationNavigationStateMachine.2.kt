package com.cylara.identity.navigation

import com.cylara.identity.ext.isThirdPartyRegistration
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.PageName

/**
 * Only the ad hoc Complete Profile page counts here; the create and login variants of Complete
 * Profile do not match.
 */
private fun PageName.isAdHoc() =
    this == PageName.COMPLETE_PROFILE_ADHOC

/**
 * True for the first-party create page or any page that isThirdPartyRegistration accepts.
 */
internal fun PageName.isCreateProfile(): Boolean =
    this == PageName.CREATE_PROFILE_FIRST_PARTY || this.isThirdPartyRegistration()

/**
 * Any page not listed here returns false, so a new login page must be added explicitly.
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
 * Exhaustive over AuthenticationFlow, so adding a flow fails to compile until it is mapped here.
 */
internal fun AuthenticationFlow.getCompleteProfilePageName() = when (this) {
    AuthenticationFlow.NONE -> PageName.COMPLETE_PROFILE_ADHOC
    AuthenticationFlow.REGISTRATION -> PageName.COMPLETE_PROFILE_CREATE
    AuthenticationFlow.LOGIN -> PageName.COMPLETE_PROFILE_LOGIN
}
