/*
 * Digit set shared by the telephone number and zip code checks.
 */
package com.cylara.identity.validator

internal val ONLY_DIGITS_ARRAY = "1234567890".toCharArray()
