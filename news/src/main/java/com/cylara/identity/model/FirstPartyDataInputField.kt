/*
 * Lists profile input fields, each tied to a serial name that parse maps back to its constant.
 */
package com.cylara.identity.model

enum class FirstPartyDataInputField(val inputFieldSerialName: String) {
    BIRTH_YEAR("birthYear"),
    FIRST_NAME("firstName"),
    GENDER("gender"),
    LAST_NAME("lastName"),
    STATE("state"),
    TELEPHONE_NUMBER("telephoneNumber"),
    UNKNOWN("unknown"),
    ZIPCODE("zipcode");

    companion object {
        fun parse(serialName: String): FirstPartyDataInputField {
            // Exact, case-sensitive match; unmatched names fall back to UNKNOWN instead of
            // throwing.
            return entries.firstOrNull { it.inputFieldSerialName == serialName } ?: UNKNOWN
        }
    }
}
