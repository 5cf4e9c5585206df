/*
 * Lists the email validation statuses; each constant's SerialName matches its serialName property,
 * so JSON decoding and fromString accept the same strings.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EmailValidationResponseStatus(val serialName: String) {
  @SerialName("valid")
  VALID("valid"),
  @SerialName("invalid")
  INVALID("invalid"),
  @SerialName("catch-all")
  CATCH_ALL("catch-all"),
  @SerialName("unknown")
  UNKNOWN("unknown"),
  @SerialName("spamtrap")
  SPAMTRAP("spamtrap"),
  @SerialName("abuse")
  ABUSE("abuse"),
  @SerialName("do_not_mail")
  DO_NOT_MAIL("do_not_mail");

  companion object {
    /**
     * Throws NoSuchElementException when no constant matches, including for null input.
     */
    fun fromString(serialName: String?): EmailValidationResponseStatus =
        entries.first { it.serialName == serialName }
  }
}
