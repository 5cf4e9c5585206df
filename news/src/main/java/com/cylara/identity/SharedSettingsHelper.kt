/*
 * Contract for the user state the SDK keeps: auth token, user id, visit and authentication times,
 * device id, opt-ins, cached profile and sign-up and complete-profile flow status, with
 * clearUserInfo to reset user data.
 */
package com.cylara.identity

import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.network.responses.ProfileModel
import kotlinx.datetime.Instant

interface SharedSettingsHelper {
    fun clearUserInfo()

    var token: String?
    val userUuid: String?
    val firstVisit: Boolean
    val firstVisitDate: Instant
    val authenticationDatetime: Instant?
    val deviceId: String
    var optIns: List<String>?
    fun saveUserOptIns(userId: String, value: List<String>)
    var profile: ProfileModel?
    val isAuthenticated : Boolean
    var signUpCompletionStatus: FlowCompletionStatus
    var completeProfileCompletionStatus: FlowCompletionStatus


    /**
     * Names for the encrypted and unencrypted settings stores, the token key and the plain and
     * encrypted database names.
     */
    companion object {
        const val encryptedSettingsName = "encryptedSettings"
        const val unencryptedSettingsName = "unencryptedSettings"

        const val TOKEN_NAME = "TOKEN"
        const val DATABASE_NAME = "IDM_SDK_SETTINGS_V4"
        const val ENCRYPTED_DATABASE_NAME = "IDM_SDK_SETTINGS_ENCRYPTED_V4"
    }
}
