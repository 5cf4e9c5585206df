/*
 * Builds the attributes that every event appends: profile state, platform, source, SDK version,
 * product and brand, followed by platform-specific attributes.
 */
@file:JvmName("EventKt")

package com.cylara.identity.mparticle.events

import com.cylara.identity.IdentityCommonConfig
import com.cylara.identity.Platform
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.mparticle.helpers.asEventAuthentication

/**
 * Platform.mparticleEventAttributes is added last with +, so any key it shares with the six above
 * replaces that value. All values are read anew on every call.
 */
internal fun getCommonAttributes(isAuthenticated: Boolean): Map<String, String> =
    mapOf(
        ATTRIBUTE_PROFILE to isAuthenticated.asEventAuthentication,
        ATTRIBUTE_PLATFORM to Platform.name(),
        ATTRIBUTE_SOURCE to SOURCE_SDK_NAME,
        ATTRIBUTE_VERSION to SharedIdentitySDK.version,
        ATTRIBUTE_PRODUCT to IdentityCommonConfig.product,
        ATTRIBUTE_BRAND to IdentityCommonConfig.brand
    ) + Platform.mparticleEventAttributes()

private const val ATTRIBUTE_PROFILE = "Profile"
private const val ATTRIBUTE_PLATFORM = "Platform"
private const val ATTRIBUTE_SOURCE = "Source"
private const val ATTRIBUTE_VERSION = "Version"
private const val ATTRIBUTE_PRODUCT = "Product"
private const val ATTRIBUTE_BRAND = "Brand"
private const val SOURCE_SDK_NAME = "NBCU SSO SDK"
