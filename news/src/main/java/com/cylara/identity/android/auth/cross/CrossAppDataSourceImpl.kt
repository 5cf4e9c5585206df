/*
 * Reads sign-in profiles from the session content providers of the other configured apps, and asks
 * those apps to delete a session on logout. fetchCredentials caches which providers answered.
 * logout and hasCrossAppsInstalled both read that cache, so before the first fetch logout reaches
 * no app.
 */
@file:JvmName("CrossAppDataSourceKt")

package com.cylara.identity.android.auth.cross

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.ext.appName
import com.cylara.identity.android.models.CrossAuthProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CrossAppDataSource(context: Context): CrossAppDataSource = CrossAppDataSourceImpl(context)

private class CrossAppDataSourceImpl(private val context: Context) : CrossAppDataSource, IdentityKoinComponent {
    private val contentResolver get() = context.contentResolver
    private var crossAppIds: List<String>? = null
    // Null means no fetch has run yet, so this reports true. After a fetch it is false only when
    // no provider answered.
    override val hasCrossAppsInstalled get() = crossAppIds?.isNotEmpty() ?: true

    @SuppressLint("Recycle")
    override suspend fun fetchCredentials() = withContext(Dispatchers.IO) {
        // A list cached by an earlier fetch is reused. Otherwise the list holds every configured
        // package except this app's own.
        val ids = crossAppIds ?: IdentityMobileConfig.crossApp.map { it.androidPackageName }
            .filter { it != context.applicationContext.packageName }
        // The awaited results stay in the same order as ids, so the filter below can pair them by
        // index. Profiles are then sorted newest first, and distinctBy keeps the newest per email.
        ids.mapAsync(this) {
            // A failed query becomes a failure result instead of cancelling the sibling queries.
            runCatching {
                CrossAuthProfile.parse(contentResolver.query(Uri.parse("content://$it.provider/session"), null, null, null, null))
            }
        }.map { it.await() }.apply {
            // Keep only the apps whose provider could be queried
            crossAppIds = ids.filterIndexed { index, _ -> this[index].isSuccess }
        }.flatMap { it.getOrNull() ?: emptyList() }.sortedByDescending { it.authDatetime }.distinctBy { it.email }
    }

    override suspend fun logout(token: String?) {
        if (token == null) return
        withContext(Dispatchers.IO) {
            (crossAppIds ?: emptyList()).forEachAsync(this) {
                runCatching {
                    // Each deletion runs in its own launched child, so withContext waits for all
                    // of them, and any failure is swallowed.
                    contentResolver.delete(Uri.parse("content://$it.provider/session/${token.hashCode()}"), "appName=?", arrayOf(context.appName))
                }
            }
        }
    }

    private fun <I, O> Collection<I>.mapAsync(scope: CoroutineScope, block: suspend (I) -> O) = map {
        scope.async { block(it) }
    }

    private fun <I, O> Collection<I>.forEachAsync(scope: CoroutineScope, block: suspend (I) -> O) = forEach {
        scope.launch { block(it) }
    }
}
