// Stand-in for the Facebook Login SDK (com.facebook): the served SDK needs an app id and talks to
// Facebook's servers from the start. Only the members the identity SDK calls. A login hands on the
// Facebook account signed in on this device (none unless a test signs one in), else it ends in the
// registered callback's onError.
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

/** The Facebook account of this device, its access token and email: set only by a test's own call. */
var deviceAccount: Pair<String, String>? = null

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

class FacebookRequestError(val errorMessage: String?)

class GraphResponse(val error: FacebookRequestError?)

/** The Graph API's "me" request: answers the email of the device's account that the token belongs to. */
class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: (JSONObject?, GraphResponse?) -> Unit) {
    /**
     * Never read here: the answer always holds only the email, whatever fields the Graph API would
     * be asked for.
     */
    var parameters: android.os.Bundle = android.os.Bundle()

    fun executeAsync() {
        val account = deviceAccount?.takeIf { it.first == accessToken?.token }
        Handler(Looper.getMainLooper()).post {
            if (account == null) callback(null, GraphResponse(FacebookRequestError("Invalid OAuth access token")))
            else callback(JSONObject().put("email", account.second), GraphResponse(null))
        }
    }

    companion object {
        fun newMeRequest(accessToken: AccessToken?, callback: (JSONObject?, GraphResponse?) -> Unit) = GraphRequest(accessToken, callback)
    }
}
