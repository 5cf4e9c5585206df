/*
 * Keeps mParticle and LaunchDarkly user identity in step with the identity SDK's current user.
 * MParticleIdentity turns a UserIdentity, or null, into identity requests. Each request gets a
 * success listener that resets the retry counter and applies default attributes, and a failure
 * listener that re-sends the same action after a growing delay on a main-thread scope. User
 * attributes set while no current user exists are buffered and merged in on a later call.
 * LDIdentity builds LaunchDarkly contexts keyed by customer id or device id, and remembers brand
 * and product so that flush can re-identify later.
 */
package com.cylara.identity.android.analytics

import android.os.Build
import com.launchdarkly.sdk.ContextBuilder
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.MParticleTask
import com.mparticle.identity.BaseIdentityTask
import com.mparticle.identity.IdentityApi
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.IdentityApiResult
import com.mparticle.identity.TaskFailureListener
import com.mparticle.identity.TaskSuccessListener
import com.cylara.identity.Platform
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.mparticle.UserIdentity
import com.cylara.identity.mparticle.getDefaultMParticleUserAttributes
import com.cylara.identity.mparticle.provider.UserIdentityProvider
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object IdentityHandler {
    /**
     * Built on first access, and that access throws IllegalArgumentException if the identity SDK
     * has not started. Kotlin's lazy does not cache a thrown exception, so a later access tries
     * again.
     */
    private val identityProvider: UserIdentityProvider by lazy {
        if (IdentitySDK.isIdentitySdkStarted)
            UserIdentityProvider()
        else
            throw IllegalArgumentException("Identity SDK is not initialized yet.")
    }
    /**
     * The SupervisorJob keeps one failed retry coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    object MParticleIdentity {
        // Shared by all four action types and reset only by complete, so retries of different
        // requests push up each other's delay.
        private var retriesCount: Int = 0
        // Each entry is added to every mParticle request built here as a user identity, with the
        // value turned into text by toString.
        val customUserIdentities: MutableMap<MParticle.IdentityType, Any> = mutableMapOf()
        // Holds attributes given while mParticle has no current user, until a later
        // setUserAttributes call can apply them.
        private val userAttributesStorage: MutableMap<String, String> = mutableMapOf()

        private enum class MParticleActionType { LOGIN, LOGOUT, IDENTIFY, MODIFY }

        internal fun getClient() = MParticle.getInstance()

        // Exponential back-off between retries, capped at 10 seconds.
        private fun getBackOffTime(): Long {
            // The value is computed before the increment: counts 0, 1, 2 and 3 give 1000, 2000,
            // 4000 and 8000 ms, and count 4 gives 16000, which is cut to 10000.
            return (2.0.pow(retriesCount) * 1000).toLong().coerceAtMost(10_000).also {
                retriesCount++
            }
        }

        // Nothing is sent here. The request and task go onto the options builder, so mParticle
        // runs identify at start, and a failure retries it as IDENTIFY.
        internal fun identify(builder: MParticleOptions.Builder, completeListener: () -> Unit = {}): MParticleOptions.Builder {
            val identityRequest = identityProvider.identity.asIdentityRequest()
            val taskSuccessListener = buildTaskSuccess(completeListener)
            val identityTask = BaseIdentityTask()
                .addFailureListener(buildTaskFailure(MParticleActionType.IDENTIFY, identityRequest, taskSuccessListener))
                .addSuccessListener(taskSuccessListener)
            return builder.identify(identityRequest).identifyTask(identityTask)
        }

        // A null identity gives a request with only the custom identities. If there is no client,
        // nothing is sent and completeListener is never called.
        internal fun update(identity: UserIdentity?, completeListener: () -> Unit = {}) {
            val user = identity.asIdentityRequest()
            val taskSuccessListener = buildTaskSuccess(completeListener)
            getClient()?.Identity()?.modify(user)
                ?.addFailureListener(buildTaskFailure(MParticleActionType.MODIFY, user, taskSuccessListener))
                ?.addSuccessListener(taskSuccessListener)
        }

        internal fun login(identity: UserIdentity, completeListener: () -> Unit = {}) {
            val identityRequest = identity.asIdentityRequest()
            val taskSuccessListener = buildTaskSuccess(completeListener)
            getClient()?.Identity()?.login(identityRequest)
                ?.addFailureListener(buildTaskFailure(MParticleActionType.LOGIN, identityRequest, taskSuccessListener))
                ?.addSuccessListener(taskSuccessListener)
        }

        internal fun logout(completeListener: () -> Unit = {}) {
            // Logout sends an empty user that carries only the custom identities.
            val identityRequest = IdentityApiRequest.withEmptyUser().customProperties().build()
            val taskSuccessListener = buildTaskSuccess(completeListener)
            getClient()?.Identity()?.logout(identityRequest)
                ?.addFailureListener(buildTaskFailure(MParticleActionType.LOGOUT, identityRequest, taskSuccessListener))
                ?.addSuccessListener(taskSuccessListener)
        }

        // The empty map only flushes buffered attributes, and only if a current user exists. The
        // provider's identity is then re-sent as a modify.
        internal fun flush() {
            setUserAttributes(mapOf())
            update(identityProvider.identity)
        }

        internal fun setUserAttributes(userAttributes: Map<String, String>) {
            val currentUser = getClient()?.Identity()?.currentUser
            if (currentUser == null) {
                userAttributesStorage.putAll(userAttributes)
                return
            }

            // If a key is in both maps, the buffered value wins. For example, {"a":"1"} plus a
            // buffered {"a":"2"} gives "2".
            val actualAttributes = userAttributes.plus(userAttributesStorage)
            // The buffer is cleared before the attributes are applied, so each buffered value is
            // applied at most once.
            userAttributesStorage.clear()
            if (actualAttributes.isEmpty()) return
            actualAttributes.forEach { (key, value) ->
                currentUser.setUserAttribute(key, value)
            }
        }

        private fun tryAgain(type: MParticleActionType, request: IdentityApiRequest, successListener: TaskSuccessListener) {
            // Without a client, no retry is scheduled and the success listener never runs.
            val client = getClient() ?: return
            // Each retry adds a new failure listener, so retries go on until one succeeds, spaced
            // at most 10 seconds apart.
            scope.launch {
                delay(getBackOffTime())
                identify(client.Identity(), type, request)
                    .addFailureListener(buildTaskFailure(type, request, successListener))
                    .addSuccessListener(successListener)
            }
        }

        private fun complete() {
            // Resetting the counter means the next failure waits 1 second again.
            retriesCount = 0
            setDefaultUserAttributes()
        }

        private fun buildTaskFailure(type: MParticleActionType, request: IdentityApiRequest, successListener: TaskSuccessListener) =
            TaskFailureListener { tryAgain(type, request, successListener) }

        private fun buildTaskSuccess(block: () -> Unit = {}) = TaskSuccessListener {
            complete()
            block()
        }

        private fun setDefaultUserAttributes() {
            // Authenticated users keep their attributes. Otherwise the defaults are derived from
            // the current user's existing attributes and go through the usual merge with buffered
            // values.
            if (identityProvider.isAuthenticated) return
            val currentUser = getClient()?.Identity()?.currentUser ?: return
            setUserAttributes(getDefaultMParticleUserAttributes(currentUser.userAttributes))
        }

        // Maps the stored action type back to the matching IdentityApi call, so a retry repeats
        // the original action with the same request.
        private fun identify(
            identityApi: IdentityApi,
            type: MParticleActionType,
            request: IdentityApiRequest
        ): MParticleTask<IdentityApiResult> = when (type) {
            MParticleActionType.LOGIN -> identityApi.login(request)
            MParticleActionType.LOGOUT -> identityApi.logout(request)
            MParticleActionType.IDENTIFY -> identityApi.identify(request)
            MParticleActionType.MODIFY -> identityApi.modify(request)
        }

        // Declared on a nullable receiver, so a null identity yields an empty-user request. The
        // email is set only when it is present.
        private fun UserIdentity?.asIdentityRequest(): IdentityApiRequest {
            val builder = IdentityApiRequest.withEmptyUser()
            if (this != null) {
                builder.customerId(customerId)
                if (email != null) {
                    builder.email(email)
                }
            }
            return builder
                .customProperties()
                .build()
        }

        private fun IdentityApiRequest.Builder.customProperties(): IdentityApiRequest.Builder {
            customUserIdentities.forEach {
                userIdentity(it.key, it.value.toString())
            }
            return this
        }
    }

    object LDIdentity {
        /**
         * Set by buildLDContext and updateIdentity. flush does nothing until both values are
         * non-null.
         */
        private var savedBrand: String? = null
        private var savedProduct: String? = null

        val customProperties = mutableMapOf<String, Any>()

        /**
         * With no key, the default client is used. The !! throws NullPointerException if no client
         * is returned.
         */
        @Throws(LaunchDarklyException::class)
        internal fun getClient(keyName: String? = null): LDClient =
            if (keyName == null) LDClient.get()!! else LDClient.getForMobileKey(keyName)!!

        fun buildLDContext(brand: String?, product: String?): LDContext {
            savedBrand = brand
            savedProduct = product
            // Only builds the context from the provider's current identity. Nothing is sent to
            // LaunchDarkly.
            return identityProvider.identity.asLDContext(brand, product, identityProvider.deviceId)
        }

        fun updateIdentity(userIdentity: UserIdentity?, deviceId: String, brand: String, product: String) {
            savedBrand = brand
            savedProduct = product
            runCatching {
                // get blocks the calling thread for up to 10 seconds. runCatching discards any
                // failure, including a timeout or a missing client, and the saved brand and
                // product stay updated anyway.
                getClient().identify(userIdentity.asLDContext(brand, product, deviceId)).get(10, TimeUnit.SECONDS)
            }.getOrElse {

            }
        }

        fun flush() {
            val brand = savedBrand ?: return
            val product = savedProduct ?: return
            updateIdentity(identityProvider.identity, identityProvider.deviceId, brand, product)
        }

        private fun UserIdentity?.asLDContext(brand: String?, product: String?, deviceId: String): LDContext {
            // The context key is the customer id when there is an identity, and the device id
            // otherwise.
            val contextBuilder = if (this != null) {
                LDContext.builder(customerId)
            } else {
                LDContext.builder(deviceId)
            }

            contextBuilder.customProperties()

            // Device, brand and SDK properties are added only when both brand and product are
            // given, and buildLDContext may pass nulls.
            if (brand != null && product != null) {
                contextBuilder.identityProperties(brand, product)
            }

            return contextBuilder.build()
        }

        /**
         * Sets the OS name, SDK level, model and product, brand, product and SDK version.
         * crossDomain is always false.
         */
        private fun ContextBuilder.identityProperties(
            brand: String,
            product: String
        ) = this.set("device-os", Platform.name())
            .set("os", Build.VERSION.SDK_INT)
            .set("device", "${Build.MODEL} ${Build.PRODUCT}")
            .set("brand", brand)
            .set("product", product)
            .set("idm-sdk-version", SharedIdentitySDK.version)
            .set("crossDomain", false)

        private fun ContextBuilder.customProperties(): ContextBuilder {
            customProperties.forEach {
                // Only String, Boolean, Double, Int and LDValue are written. Values of any other
                // type, such as a Long, are skipped without notice.
                when (val value = it.value) {
                    is String -> this.set(it.key, value)
                    is Boolean -> this.set(it.key, value)
                    is Double -> this.set(it.key, value)
                    is Int -> this.set(it.key, value)
                    is LDValue -> this.set(it.key, value)
                }
            }
            return this
        }
    }
}
