/*
 * An email check's result; isValid is true only for the VALID status.
 */
package com.cylara.identity.network.responses

interface EmailValidationStatusModel {
    val status: EmailValidationResponseStatus
    val address: String?

    fun isValid(): Boolean = status == EmailValidationResponseStatus.VALID
}
