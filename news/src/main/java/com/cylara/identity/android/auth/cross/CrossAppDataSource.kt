/*
 * Contract for reading sign-in profiles shared by other installed apps and logging them out
 * together.
 */
package com.cylara.identity.android.auth.cross

import com.cylara.identity.android.models.CrossAuthProfile

interface CrossAppDataSource {
    val hasCrossAppsInstalled: Boolean
    suspend fun fetchCredentials(): List<CrossAuthProfile>
    suspend fun logout(token: String?)
}
