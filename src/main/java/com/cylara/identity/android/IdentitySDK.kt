package com.cylara.identity.android

/**
 * Language code used where no other code is supplied.
 */
private const val DEFAULT_LANGUAGE_CODE = "en"
