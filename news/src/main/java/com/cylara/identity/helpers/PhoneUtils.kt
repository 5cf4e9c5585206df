package com.cylara.identity.helpers

import kotlin.text.Regex

/**
 * Digit count of a full number; longer input is returned unformatted by formatPhoneNumber.
 */
internal const val PHONE_NUMBER_VALID_LENGTH = 10

/**
 * Three digits are required to start a match; the later groups are optional so partial input still
 * formats, e.g. "12345" gives "(123) 45".
 */
private val PHONE_NUMBER_FORMAT_REGEX = Regex("(\\d{3})(\\d{1,3})?(\\d{1,4})?")
/**
 * Strips only brackets, whitespace and hyphens; any other character stays in the result.
 */
private val PHONE_NUMBER_UNFORMAT_REGEX = Regex("\\(|\\)|\\s|-")

fun unformatPhoneNumber(number: CharSequence): String {
    return number.replace(PHONE_NUMBER_UNFORMAT_REGEX, "")
}

fun formatPhoneNumber(number: String): String {
    // Over ten characters the text is returned as is, so formatting never splits extra digits.
    return if (number.length > PHONE_NUMBER_VALID_LENGTH) {
        number
    } else {
        number.replace(PHONE_NUMBER_FORMAT_REGEX) { matchResult -> // Setting US style formatting
            with(StringBuilder()) {
                // Index 0 is the whole match and is skipped by the when; unmatched optional groups
                // come back empty and are dropped.
                matchResult.groupValues.forEachIndexed { i, s ->
                    if (s.isNotBlank()) {
                        when (i) {
                            1 -> append("($s)")
                            2 -> append(" $s")
                            3 -> append("-$s")
                        }
                    }
                }
                // The builder is the replacement, converted with toString by replace.
                this
            }
        }
    }
}

/**
 * Removes the character at [deletedCharIndex] from the formatted [oldText] and reformats the remaining digits.
 *
 * When the deleted character is a separator, the separators in front of the digit before it are removed
 * together with that digit, e.g. deleting the space in "(123) 4" also removes "3" and ")".
 *
 * Returns the reformatted text and the new cursor position.
 */
internal fun getTextAndCursorPositionOnTelephoneDelete(
    deletedCharIndex: Int,
    oldText: String
): TelephoneFormattingResult {
    // Throws if deletedCharIndex is outside oldText; callers pass a valid index.
    val deletedChar: Char = oldText[deletedCharIndex]

    val numberOfSkippedNonDigitChars: Int
    when {
        // a leading separator is left as it is
        deletedCharIndex == 0 && !deletedChar.isDigit() -> {
            return TelephoneFormattingResult(oldText, 0)
        }
        // nothing is left after the deletion
        oldText.removeRange(deletedCharIndex, deletedCharIndex + 1).isEmpty() -> {
            return TelephoneFormattingResult("", 0)
        }
        // a space follows the closing bracket - e.g. "(123) " - so both separators are skipped
        !deletedChar.isDigit() && deletedChar == ' ' -> {
            numberOfSkippedNonDigitChars = 2
        }
        // skipping a single separator - e.g. "(12)" or "456-"
        !deletedChar.isDigit() -> {
            numberOfSkippedNonDigitChars = 1
        }
        else -> {
            numberOfSkippedNonDigitChars = 0
        }
    }

    // Removes the skipped separators, the deleted character and the digit before them, e.g.
    // deleting the space in "(123) 4" leaves "124".
    val numbersString = unformatPhoneNumber(
        oldText.removeRange(
            deletedCharIndex - numberOfSkippedNonDigitChars,
            deletedCharIndex - numberOfSkippedNonDigitChars + numberOfSkippedNonDigitChars + 1
        )
    )

    val digitsStartIndex = deletedCharIndex - numberOfSkippedNonDigitChars
    // in these cases the reformatted text has one separator less before the cursor,
    // so the cursor moves one position back
    val cursorIndexAtWhichWeExpectCurrentLocation = when {
        // Worked case: deleting at 6 in "(123) 4" leaves three digits "124", formatted "(124)", so
        // the cursor steps back from 4 to 3.
        deletedCharIndex in 1..4 && numbersString.length == 2 ||
            deletedCharIndex == 6 && numbersString.length == 3 ||
            deletedCharIndex == 10 && numbersString.length == 6 -> digitsStartIndex - 1
        else -> digitsStartIndex
    }

    return TelephoneFormattingResult(
        text = formatPhoneNumber(numbersString),
        cursorPosition = cursorIndexAtWhichWeExpectCurrentLocation
    )
}

internal fun getTextAndCursorPositionOnTelephoneEnter(
    lastCursorIndex: Int,
    newText: String
): TelephoneFormattingResult {

    // handle adding some number into the text - it might be multidigit
    return if (newText.toLongOrNull() != null) {
        // Pure digit input is formatted whole and the cursor goes to the end.
        formatPhoneNumber(newText).let { TelephoneFormattingResult(it, it.length) }
    } else {
        // Counting only digits lets the cursor rules below ignore separators already in the text.
        val unformattedText = unformatPhoneNumber(newText)
        /* At this point, we know that newText has at least one
         * character inserted, and we know where it was inserted
         * (base on lastCursorIndex)
         */

        val numberOfCharactersTyped = unformattedText.length

        // The jumps account for the separators "(", ") " and "-" that formatting inserts in front
        // of the cursor.
        var newCursorPosition = when {
            // After opening bracket, the bracket will be before the cursor
            (lastCursorIndex == 0) && (numberOfCharactersTyped >= 3) -> {
                lastCursorIndex + 2
            }
            // and also after next char
            (lastCursorIndex == 5) && (numberOfCharactersTyped >= 4) -> {
                lastCursorIndex + 2
            }
            // and one more time
            (lastCursorIndex == 9) && (numberOfCharactersTyped >= 7) -> {
                lastCursorIndex + 2
            }
            // with "349" string cursor will finish by default at index 3, but we expect it to be 5
            (lastCursorIndex == 2) && (numberOfCharactersTyped == 3) -> {
                lastCursorIndex + 3
            }
            // the cursor also skips the closing bracket and the space
            ((lastCursorIndex == 3) || (lastCursorIndex == 4)) && (numberOfCharactersTyped >= 3) -> {
                lastCursorIndex + 3
            }
            else -> {
                lastCursorIndex + 1
            }
        }

        TelephoneFormattingResult(
            text = formatPhoneNumber(unformattedText),
            cursorPosition = newCursorPosition
        )
    }
}
