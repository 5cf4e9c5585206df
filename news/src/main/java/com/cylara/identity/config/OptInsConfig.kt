/*
 * Holds serializable opt-in settings: checkbox and link definitions plus per-screen lists of
 * opt-in identifiers. isMissingRequiredOptIns cross-references checkboxes with the completeProfile
 * list to decide whether a user's accepted identifiers cover every required, locally checked
 * opt-in.
 */
package com.cylara.identity.config

import kotlinx.serialization.Serializable

@Serializable
data class OptInsConfig(
    val checkboxes: List<OptIn> = emptyList(),
    val links: List<Link> = emptyList(),

    val signUp: List<String> = emptyList(),
    val signIn: List<String> = emptyList(),
    val completeProfile: List<String> = emptyList(),
    val addShippingAddress: List<String> = emptyList(),
    val emailOnlySignUp: List<String> = emptyList(),
    val emailOnlySignIn: List<String> = emptyList(),
    val oneTimeCode: List<String> = emptyList(),
    val updateProfile: List<String> = emptyList(),
) {
    
    /**
     * Example: a required checkbox "terms" listed in completeProfile gives true for empty
     * userOptIns and false for ["terms"]; if no checkbox qualifies, the result is false.
     */
    fun isMissingRequiredOptIns(userOptIns: List<String>): Boolean {
        val required = checkboxes.filter {
            completeProfile.contains(it.identifier) && it.required && !REMOTELY_STORED_OPT_INS.contains(it.identifier)
        }
        return required.any { !userOptIns.contains(it.identifier) }
    }

    @Serializable
    data class Link(
        val identifier: String,
        val text: String,
        val link: String,
        val analyticsType: String,
        val analyticsName: String? = null,
    )

    @Serializable
    data class OptIn(
        val identifier: String,
        val required: Boolean,
        val expirationDate: Long?,
        val text: String,
        val analyticsName: String,
    )

    companion object {
        /**
         * Identifiers skipped by the required check, matching the two constants below.
         */
        internal val REMOTELY_STORED_OPT_INS = setOf("vppaText", "sms_consent")
        const val SMS_CONSENT_IDENTIFIER = "sms_consent"
        const val VPPA_IDENTIFIER = "vppaText"
    }

}
