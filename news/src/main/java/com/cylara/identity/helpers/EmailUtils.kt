/*
 * Masks email addresses for display and checks them against a fixed pattern that allows
 * surrounding whitespace.
 */
package com.cylara.identity.helpers

private val emailRegex = Regex("^\\s*(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\\\.[0-9]{1,3}\\\\.[0-9]{1,3}\\\\.[0-9]{1,3}\\])|(([a-zA-Z0-9\\\\-]+\\.)+[a-zA-Z]{2,}))\\s*$")

public fun maskEmailAddress(value: String): String {
    if (value.indexOf("@") >= 0) {
        val emailSegments = value.split("@")
        val usernamePart = emailSegments[0]
        val domainPart = emailSegments[1]

        if (usernamePart.isNotBlank() && domainPart.isNotBlank()) {
            fun mask(text: String) = "${text.first()}****${text.last()}"
            fun maskDomain(text: String): String {
                val pieces = text.split(".")
                return pieces.mapIndexed { index, s -> if (index == 0) mask(s) else s }.joinToString(".")
            }

            return mask(usernamePart) + "@" + maskDomain(domainPart)
        }
    }

    return value
}

public fun validateEmailWithServerRegex(email: String): Boolean {
    return email.matches(emailRegex)
}
