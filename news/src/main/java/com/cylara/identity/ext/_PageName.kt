/*
 * Maps each PageName to UI and analytics traits: its funnel, whether the toolbar, close button,
 * icon and header image show, and which ErrorType to report. Most traits are fixed sets or when
 * branches with a default. showHeaderImage combines the page's pageType with the private
 * hasGradient and isPasskey checks, so editing those lists also changes header visibility.
 */
package com.cylara.identity.ext

import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.PageType

/**
 * True only for the three complete-profile pages, the same pages that asErrorType reports as
 * COMPLETE_PROFILE.
 */
internal fun PageName.isCompleteProfile() = when (this) {
    PageName.COMPLETE_PROFILE_ADHOC,
    PageName.COMPLETE_PROFILE_CREATE,
    PageName.COMPLETE_PROFILE_LOGIN -> true
    else -> false
}

/**
 * CREATE_PROFILE_EMAIL_ONLY is not counted here, though isEmailRegistration includes it. A new set
 * is built on each call.
 */
internal fun PageName.isRegistering() = setOf(
    PageName.CREATE_PROFILE_FIRST_PARTY,
    PageName.CREATE_PROFILE_THIRD_PARTY_APPLE,
    PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK,
    PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE,
).contains(this)

/**
 * The isCompleteProfile pages plus ADD_SHIPPING_ADDRESS.
 */
internal val PageName.hasRequiredFields
    get() = when (this) {
        PageName.COMPLETE_PROFILE_ADHOC,
        PageName.COMPLETE_PROFILE_CREATE,
        PageName.COMPLETE_PROFILE_LOGIN,
        PageName.ADD_SHIPPING_ADDRESS -> true
        else -> false
    }

/**
 * Overlaps isRegistering only at CREATE_PROFILE_FIRST_PARTY.
 */
internal fun PageName.isEmailRegistration() = when (this) {
    PageName.CREATE_PROFILE_EMAIL_ONLY,
    PageName.CREATE_PROFILE_FIRST_PARTY -> true
    else -> false
}

/**
 * Same three third-party pages that isRegistering lists.
 */
internal fun PageName.isThirdPartyRegistration() = when (this) {
    PageName.CREATE_PROFILE_THIRD_PARTY_APPLE,
    PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK,
    PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE -> true
    else -> false
}

/**
 * The set is negated, so any page not listed, including new ones, shows the toolbar. Every listed
 * page is also in hasGradient, yet CROSS_APP_CONFIRMATION_DIALOG has a gradient and keeps its
 * toolbar.
 */
internal val PageName.toolbarVisible
    get() = !setOf(
        PageName.CREATE_PROFILE_EMAIL_ONLY,
        PageName.CREATE_PROFILE_EMAIL_ONLY_SUCCESS,
        PageName.SUCCESS,
        PageName.CREATE_NEW_PASSWORD_SUCCESS,
        PageName.UPDATE_PASSWORD_SUCCESS,
        PageName.CROSS_AUTHENTICATION,
        PageName.CROSS_APP,
    ).contains(this)

/**
 * Visible by default; only these five pages hide it.
 */
internal val PageName.closeButtonIsVisible
    get() = when (this) {
        PageName.WHATS_INCLUDED,
        PageName.UPDATE_PROFILE,
        PageName.FORGOT_PASSWORD,
        PageName.FORGOT_PASSWORD_SUCCESS,
        PageName.UPDATE_PASSWORD -> false
        else -> true
    }

/**
 * True for every page except these three.
 */
internal val PageName.showIcon
    get() = when (this) {
        PageName.WHATS_INCLUDED,
        PageName.UPDATE_PROFILE,
        PageName.MANAGE_PROFILE -> false
        else -> true
    }

/**
 * Private; read only by showHeaderImage.
 */
private val PageName.hasGradient
    get() = when (this) {
        PageName.CREATE_NEW_PASSWORD_SUCCESS,
        PageName.CREATE_PROFILE_EMAIL_ONLY,
        PageName.CREATE_PROFILE_EMAIL_ONLY_SUCCESS,
        PageName.CROSS_APP,
        PageName.CROSS_APP_CONFIRMATION_DIALOG,
        PageName.CROSS_AUTHENTICATION,
        PageName.SUCCESS,
        PageName.UPDATE_PASSWORD_SUCCESS -> true
        else -> false
    }

/**
 * Private; read only by showHeaderImage, so passkey pages in an auth or registration funnel get no
 * header image.
 */
private fun PageName.isPasskey(): Boolean {
    return when(this) {
        PageName.CREATE_PASSKEY,
        PageName.CREATE_PASSKEY_ALT,
        PageName.CREATE_PASSKEY_ERROR,
        PageName.CREATE_PASSKEY_SUCCESS -> true
        else -> false
    }
}

// Header image only on auth and registration funnel screens without a gradient or passkey content
internal val PageName.showHeaderImage
    get() = listOf(PageType.AUTH_FUNNEL, PageType.REGISTRATION_FUNNEL).contains(pageType) && !hasGradient && !isPasskey() && this != PageName.WHATS_INCLUDED

/**
 * Only the [PageName.WHATS_INCLUDED] screen uses black navigation buttons
 */
internal val PageName.useBlackNavigationButtons
    get() = this == PageName.WHATS_INCLUDED

/**
 * Example: CREATE_PROFILE_EMAIL_ONLY matches no branch and reports REGISTRATION.
 */
internal val PageName.asErrorType
    get() = when (this) {
        // Any unlisted page falls back to REGISTRATION.
        PageName.COMPLETE_PROFILE_ADHOC,
        PageName.COMPLETE_PROFILE_CREATE,
        PageName.COMPLETE_PROFILE_LOGIN -> ErrorType.COMPLETE_PROFILE

        PageName.ADD_SHIPPING_ADDRESS,
        PageName.UPDATE_PROFILE,
        PageName.FORGOT_PASSWORD,
        PageName.UPDATE_PASSWORD -> ErrorType.MANAGE_PROFILE

        PageName.LOGIN,
        PageName.LOGIN_WITH_PASSWORD,
        PageName.PASSWORDLESS_LOGIN_FORK -> ErrorType.SIGN_IN

        // Separate branch with the same result as the password and profile group above.
        PageName.CREATE_NEW_PASSWORD -> ErrorType.MANAGE_PROFILE

        PageName.ENTER_ONE_TIME_CODE_AUTH,
        PageName.ENTER_ONE_TIME_CODE_PASSWORDLESS -> ErrorType.ONE_TIME_CODE
        else -> ErrorType.REGISTRATION
    }

/**
 * LOGIN_WITH_PASSWORD is excluded here, although asErrorType groups it with SIGN_IN.
 */
internal fun PageName.isAuthentication(): Boolean =
    setOf(PageName.LOGIN, PageName.PASSWORDLESS_LOGIN_FORK).contains(this)
