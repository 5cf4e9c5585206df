/*
 * One email check's status, with the address it concerns, which may be null.
 */
package com.cylara.identity.network.responses

data class EmailValidationStatus(
    override val status: EmailValidationResponseStatus,
    override val address: String?,
) : EmailValidationStatusModel
