/*
 * Exchanges an authentication token between two apps through ACTION_VIEW deep-link intents limited
 * to a target package. requestTokenPermission sends a CrossAppMessage naming the caller, and the
 * receiving app reads it with getRequestData. The receiver replies with sendResult, which carries
 * a CrossAppResult that the requester extracts with getResult. Both payloads travel as Parcelable
 * extras under the fixed keys at the end of the object.
 */
package com.cylara.identity.android.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.cylara.identity.android.ext.appName
import kotlinx.parcelize.Parcelize

/**
 * Contract that enables cross-application authentication.
 */
object CrossAppContract {

    /**
     * Requests a token from the target application by starting an [Intent.ACTION_VIEW] Intent from the context
     */
    fun requestTokenPermission(context: Context, targetApplicationPackage: String) {
        val startIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(START_DEEP_LINK)
        )
        // Built from the calling context: its application package name and the appName extension
        // value.
        val requestData = CrossAppMessage(context = context)
        startIntent.putExtra(REQUEST_APP_DATA, requestData)
        // setPackage limits intent resolution to the target package, so only that app can handle
        // the deep link.
        startIntent.setPackage(targetApplicationPackage)
        context.startActivity(startIntent)
    }

    fun sendResult(activity: Activity, result: CrossAppResult, targetApplicationPackage: String) {
        val recipientIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(RESULT_DEEP_LINK)
        )
        recipientIntent.putExtra(RESULT_APP_DATA, result)
        recipientIntent.setPackage(targetApplicationPackage)
        activity.startActivity(recipientIntent)
        // The replying activity finishes right after starting the result intent, handing control
        // back.
        activity.finish()
    }

    fun getRequestData(intent: Intent?): CrossAppMessage? {
        return intent?.let {
            // On API 33 and above this uses the typed getParcelableExtra; below that it uses the
            // deprecated untyped overload.
            val data: CrossAppMessage? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(REQUEST_APP_DATA, CrossAppMessage::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(REQUEST_APP_DATA)
                }
            if (data != null) {
                // The extra is removed after a successful read, so a second call on the same
                // intent returns null and each request is handled once.
                intent.removeExtra(REQUEST_APP_DATA)
                data
            } else {
                null
            }
        }
    }

    fun getResult(intent: Intent?): CrossAppResult? {
        return intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(RESULT_APP_DATA, CrossAppResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra(RESULT_APP_DATA)
            }
        }
    }

    @Parcelize
    data class CrossAppMessage(val packageName: String, val appName: String) : Parcelable {
        constructor(context: Context): this(context.applicationContext.packageName, context.appName)
    }

    sealed class CrossAppResult: Parcelable {
        @Parcelize
        data class Success(val token: String): CrossAppResult()

        @Parcelize
        object Failure: CrossAppResult()

        companion object {
            /**
             * A null token becomes Failure; any other token, including an empty one, becomes
             * Success.
             */
            fun create(token: String?): CrossAppResult {
                return token?.let {
                    Success(it)
                } ?: Failure
            }
        }
    }

    const val START_DEEP_LINK = "nbc://cross-app-request"

    const val RESULT_DEEP_LINK = "nbc://cross-app-result"

    const val REQUEST_APP_DATA = "EXTRA-REQUEST-APP-DATA"

    const val RESULT_APP_DATA = "EXTRA-RESULT-APP-DATA"
}
