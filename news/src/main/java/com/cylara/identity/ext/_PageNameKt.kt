package com.cylara.identity.ext

import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.PageType

/**
 * Unlike hasRequiredFields, this excludes ADD_SHIPPING_ADDRESS.
 */
internal fun PageName.isCompleteProfile() = when (this) {
    PageName.COMPLETE_PROFILE_ADHOC,
    PageName.COMPLETE_PROFILE_CREATE,
    PageName.COMPLETE_PROFILE_LOGIN -> true
    else -> false
}

/**
 * Covers first-party and third-party profile creation, but not CREATE_PROFILE_EMAIL_ONLY.
 */
internal fun PageName.isRegistering() = setOf(
    PageName.CREATE_PROFILE_FIRST_PARTY,
    PageName.CREATE_PROFILE_THIRD_PARTY_APPLE,
    PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK,
    PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE,
).contains(this)

internal val PageName.hasRequiredFields
    get() = when (this) {
        PageName.COMPLETE_PROFILE_ADHOC,
        PageName.COMPLETE_PROFILE_CREATE,
        PageName.COMPLETE_PROFILE_LOGIN,
        PageName.ADD_SHIPPING_ADDRESS -> true
        else -> false
    }

/**
 * EMAIL_ONLY counts as email registration here, although isRegistering excludes it.
 */
internal fun PageName.isEmailRegistration() = when (this) {
    PageName.CREATE_PROFILE_EMAIL_ONLY,
    PageName.CREATE_PROFILE_FIRST_PARTY -> true
    else -> false
}

internal fun PageName.isThirdPartyRegistration() = when (this) {
    PageName.CREATE_PROFILE_THIRD_PARTY_APPLE,
    PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK,
    PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE -> true
    else -> false
}

/**
 * Every page not listed shows the toolbar.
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

internal val PageName.closeButtonIsVisible
    get() = when (this) {
        PageName.WHATS_INCLUDED,
        PageName.UPDATE_PROFILE,
        PageName.FORGOT_PASSWORD,
        PageName.FORGOT_PASSWORD_SUCCESS,
        PageName.UPDATE_PASSWORD -> false
        else -> true
    }

internal val PageName.showIcon
    get() = when (this) {
        PageName.WHATS_INCLUDED,
        PageName.UPDATE_PROFILE,
        PageName.MANAGE_PROFILE -> false
        else -> true
    }

// Matched by declaration position in PageName
private val PageName.hasGradient
    get() = when (ordinal) {
        // The match is on ordinal, so reordering or inserting PageName entries silently changes
        // which pages get a gradient.
        5, 10, 11, 17, 18, 19, 33, 36 -> true
        else -> false
    }

/**
 * The four passkey pages are kept out of the header image.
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

// Matched by declaration position in PageName
internal val PageName.asErrorType
    get() = when (ordinal) {
        // Ordinals depend on declaration order in PageName, so adding or moving an entry reassigns
        // error types. Any unlisted ordinal falls back to REGISTRATION.
        1, 2, 3 -> ErrorType.COMPLETE_PROFILE

        0, 37, 22, 35 -> ErrorType.MANAGE_PROFILE

        26, 28, 31 -> ErrorType.SIGN_IN

        // Ordinal 4 maps to the same type as the group above.
        4 -> ErrorType.MANAGE_PROFILE

        20, 21 -> ErrorType.ONE_TIME_CODE
        else -> ErrorType.REGISTRATION
    }

internal fun PageName.isAuthentication(): Boolean =
    setOf(PageName.LOGIN, PageName.PASSWORDLESS_LOGIN_FORK).contains(this)
