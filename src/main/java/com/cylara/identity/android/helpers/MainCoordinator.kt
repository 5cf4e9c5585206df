package com.cylara.identity.android.helpers

/**
 * These keys are private to this file, so renaming one only affects code in this file.
 */
private const val KEY_STORED_AUTH_FLOW = "storedAuthFlow"

private const val KEY_STORED_SIGN_IN_TYPE = "storedSignInType"

private const val KEY_HAS_OPENED_ADD_SHIPPING_ADDRESS = "hasOpenedAddShippingAddress"

private const val KEY_HAS_OPENED_COMPLETE_PROFILE = "hasOpenedCompleteProfile"
