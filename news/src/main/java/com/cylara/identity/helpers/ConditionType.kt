/*
 * Names each password rule that a Condition reports as passed or failed.
 */
package com.cylara.identity.helpers

public enum class ConditionType {
    CANNOT_CONTAIN_EMAIL,
    CANNOT_CONTAIN_FORBIDDEN_CHAR,
    CANNOT_CONTAIN_PASSWORD,
    CANNOT_CONTAIN_SPACES,
    CANNOT_EXCEED_MAX_LENGTH,
    MUST_CONTAIN_LETTER,
    MUST_CONTAIN_NUMBER,
    MUST_EXCEED_NINE_CHARS
}
