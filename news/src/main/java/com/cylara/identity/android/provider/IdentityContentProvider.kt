/*
 * Exposes the signed-in session to other callers through a content provider whose authority is the
 * application's package name plus ".provider". query returns the current profile as a cursor.
 * delete signs the user out only when the caller sends the hash of the current auth token. Both
 * calls block the calling thread with runBlocking on the IO dispatcher, polling every 50 ms until
 * IdentitySDK reports it has started. insert and update change nothing.
 */
package com.cylara.identity.android.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.models.CrossAuthProfile
import com.cylara.identity.android.models.asCursor
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignOutType
import com.cylara.identity.network.responses.ProfileModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class IdentityContentProvider : ContentProvider() {
    private val uriMatcher: UriMatcher by lazy {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI("${context?.applicationContext?.packageName}.provider", "session", SESSION_MATCHER_CODE)
        matcher.addURI("${context?.applicationContext?.packageName}.provider", "session/*", SESSION_MATCHER_CODE)
        matcher
    }

    override fun onCreate(): Boolean = true

    override fun getType(uri: Uri): String? {
        check(uriMatcher.match(uri) == SESSION_MATCHER_CODE) { "Invalid Uri $uri" }
        return SESSION_MIME_TYPE
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        check(uriMatcher.match(uri) == SESSION_MATCHER_CODE) { "Invalid Uri $uri" }

        return runBlocking(Dispatchers.IO) {
            while (!IdentitySDK.isIdentitySdkStarted) {
                delay(50)
            }

            // getSession yields null when no profile is loaded, and that nullable value is what
            // asCursor receives.
            getSession().asCursor()
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        check(uriMatcher.match(uri) == SESSION_MATCHER_CODE) { "Invalid Uri $uri" }

        return runBlocking(Dispatchers.IO) {
            // The last path segment carries the hash of the session's auth token
            val authToken = uri.pathSegments.lastOrNull() ?: return@runBlocking 0
            // The segment is parsed as a decimal integer and compared with String.hashCode of the
            // current token; for example, a caller holding the token "abc" sends 96354.
            val currentSessionHash = authToken.toInt()
            // The first selection argument is required and becomes the referringPage of the
            // sign-out event; without it nothing is deleted.
            val selectionArg = selectionArgs?.firstOrNull() ?: return@runBlocking 0

            while (!IdentitySDK.isIdentitySdkStarted) {
                delay(50)
            }

            // only logout if the current session matches the provided one
            if (IdentitySDK.authToken?.hashCode() == currentSessionHash) {
                IdentitySDK.logout(
                    pageName = PageName.UNKNOWN,
                    referringPage = selectionArg,
                    signOutType = SignOutType.CrossAuthentication
                )
                // 1 is reported to the caller as the count of deleted rows; 0 means the hashes
                // differed and the session stayed.
                1
            } else {
                0
            }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    /**
     * requireNotNull throws if the provider has no context, or if the SDK has a profile but no
     * authentication time.
     */
    private fun getSession(): CrossAuthProfile? {
        return IdentitySDK.profile?.let {
            CrossAuthProfile(
                context = requireNotNull(context),
                profile = it as ProfileModel,
                authDatetime = requireNotNull(IdentitySDK.authenticationDatetime)
            )
        }
    }

    companion object {
        private const val SESSION_MATCHER_CODE = 1234
        private const val SESSION_MIME_TYPE = "com.cylara.id/session"
    }
}
