// Stand-in for the Facebook Login SDK (com.facebook): the served SDK needs an app id and talks to
// Facebook's servers from the start. Only the members the identity SDK calls; a login reaches no
// service and ends in the registered callback's onError.
package com.facebook

import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

class AccessToken(val token: String)

/** No Facebook activity is ever started here, so no result is ever its own. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

class CallbackManagerImpl : CallbackManager {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}

class GraphResponse(val error: String?)

class GraphRequest private constructor(private val callback: (JSONObject?, GraphResponse?) -> Unit) {
    var parameters: android.os.Bundle = android.os.Bundle()

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post { callback(null, GraphResponse("Facebook Graph API is not reachable")) }
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newMeRequest(accessToken: AccessToken?, callback: (JSONObject?, GraphResponse?) -> Unit) = GraphRequest(callback)
    }
}
