/*
 * Maps raw gender text, including older spellings, to a constant.
 */
package com.cylara.identity.model

enum class Gender(val genderSerialName: String, val legacyValues: Array<String> = emptyArray()) {
    MAN("man", arrayOf("male")),
    NON_BINARY("non-binary"),
    PREFER_NOT_TO_SAY("prefer-not-to-say", arrayOf("prefer not to disclose")),
    UNKNOWN("unknown"),
    WOMAN("woman", arrayOf("female"));

    companion object {
        fun fromString(rawValue: String?): Gender? {
            // Null stays null; other text matches serial or legacy names ignoring case, so
            // "Female" gives WOMAN and anything unmatched gives UNKNOWN.
            return rawValue?.let { prevValue ->
                entries.firstOrNull {
                    it.genderSerialName.equals(prevValue, true) ||
                            it.legacyValues.any { legacy -> legacy.equals(prevValue, true) }
                } ?: UNKNOWN
            }
        }
    }
}
