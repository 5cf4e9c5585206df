/*
 * String checks for first-party profile fields. Names must be 1 to 50 characters with no digits or
 * listed symbols. ZIP codes must be exactly five ASCII digits.
 */
package com.cylara.identity.validator

private val INVALID_CHARACTERS = "1234567890!@#\$%^&*()-=[]{};:'\",<.>/?`~".toCharArray()

private val NUMBERS = "1234567890".toCharArray()

fun String.isValidName() = length in 1..50 && INVALID_CHARACTERS.none { char -> contains(char) }

fun String.isValidZipCode() = toCharArray()
    .all { char -> NUMBERS.any { number -> number == char }} && length == 5
