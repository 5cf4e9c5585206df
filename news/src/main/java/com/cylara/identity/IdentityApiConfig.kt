/*
 * Holds the identity API settings (URLs, brand, API version, language, admin credentials,
 * session-extend token and a VPPA flag), each in its own atomic reference, so they can be read and
 * replaced at runtime. All three constructors end in the primary one. The Environment constructor
 * takes both URLs from the environment. Getters read the current value on every access, and
 * setters overwrite one field at a time. The companion object is itself an instance, which gives a
 * shared default configuration.
 */
package com.cylara.identity

import com.cylara.identity.network.api.model.Environment
import kotlinx.atomicfu.atomic

/**
 * The configuration used in the identity api
 */
open class IdentityApiConfig @JvmOverloads constructor(
    baseUrl: String,
    emailValidationUrl: String,
    brand: String,
    adminUsername: String = "",
    adminPassword: String = "",
    sessionExtendAuthToken: String = "",
    languageCode: String = "en",
    apiVersion: String = DEFAULT_API_VERSION,
    vppaEnabled: () -> Boolean = { false }
) {

    /** Same as the primary constructor, with a fixed VPPA flag */
    constructor(
        baseUrl: String,
        emailValidationUrl: String,
        brand: String,
        adminUsername: String = "",
        adminPassword: String = "",
        sessionExtendAuthToken: String = "",
        languageCode: String = "en",
        apiVersion: String = DEFAULT_API_VERSION,
        vppaEnabled: Boolean = false
    ):this(
        baseUrl,
        emailValidationUrl,
        brand,
        adminUsername,
        adminPassword,
        sessionExtendAuthToken,
        languageCode,
        apiVersion,
        { vppaEnabled }
    )

    // Takes the base and email validation URLs from env. @JvmOverloads gives Java callers
    // overloads for the trailing defaulted parameters.
    @JvmOverloads
    constructor(
        env: Environment,
        brand: String,
        adminUsername: String = "",
        adminPassword: String = "",
        sessionExtendAuthToken: String = "",
        languageCode: String = DEFAULT_LANGUAGE_CODE,
        apiVersion: String = DEFAULT_API_VERSION,
        vppaEnabled: Boolean = false
    ) : this(
        env.url,
        env.emailValidationUrl,
        brand,
        adminUsername,
        adminPassword,
        sessionExtendAuthToken,
        languageCode,
        apiVersion,
        { vppaEnabled }
    )


    // Each setting sits in its own atomicfu reference, so each getter returns the latest value
    // written and a setter replaces one field without touching the others. The references are
    // protected so subclasses can reach them.
    protected val _url = atomic(baseUrl)
    protected val _emailValidationUrl = atomic(emailValidationUrl)
    protected val _brand = atomic(brand)
    protected val _apiVersion = atomic(apiVersion)
    // Stores a function, not a Boolean. vppaEnabled invokes it on every read, so a caller-supplied
    // lambda can change the answer without any setter call.
    protected val _vppaEnabled = atomic(vppaEnabled)
    protected val _languageCode = atomic(languageCode)
    // Username and password live in one Pair. A single setAdminCredentials call therefore replaces
    // both in one write, and a reader never sees a new email paired with the old password.
    protected val _adminCredentials = atomic(adminUsername to adminPassword)
    protected val _sessionExtendAuthToken = atomic(sessionExtendAuthToken)


    /** The base url used to make the api calls */
    internal val baseUrl: String get() = _url.value

    internal val emailValidationUrl: String get() = _emailValidationUrl.value

    /** The admin credentials used to make authenticated requests */
    internal val adminCredentials: Pair<String, String> get() = _adminCredentials.value

    /** Token used for session extend requests */
    internal val sessionExtendAuthToken: String get() = _sessionExtendAuthToken.value

    /** The brand of product to make the api calls */
    val brand: String get() = _brand.value

    /** The api version */
    val apiVersion: String get() = _apiVersion.value

    /** VPPA enabled */
    val vppaEnabled: Boolean get() = _vppaEnabled.value.invoke()

    /**
     * Provides a string code ISO 639-1 for the users selected language
     */
    val languageCode: String get() = _languageCode.value


    // Performs two separate writes, so a reader running between them can see the new base URL
    // alongside the old email validation URL.
    fun setEnvironment(env: Environment) {
        setBaseUrl(env.url)
        setEmailValidationUrl(env.emailValidationUrl)
    }


    fun setBaseUrl(baseUrl: String) {
        _url.value = baseUrl
    }

    fun setEmailValidationUrl(emailValidationUrl: String) {
        _emailValidationUrl.value = emailValidationUrl
    }

    fun setBrand(brand: String) {
        _brand.value = brand
    }

    fun setApiVersion(apiVersion: String) {
        _apiVersion.value = apiVersion
    }

    // Wraps the fixed value in a constant lambda and delegates to the function overload.
    fun setVPPAEnabled(vppaEnabled: Boolean) {
        setVPPAEnabled({ vppaEnabled })
    }

    fun setVPPAEnabled(vppaEnabled: () -> Boolean) {
        _vppaEnabled.value = vppaEnabled
    }

    fun setLanguageCode(language: String) {
        _languageCode.value = language
    }

    fun setAdminCredentials(email: String, password: String) {
        _adminCredentials.value = email to password
    }

    fun setSessionExtendAuthToken(sessionExtendAuthToken: String) {
        _sessionExtendAuthToken.value = sessionExtendAuthToken
    }

    // The companion extends the class, built for Environment.Prod with an empty brand. Config
    // members can be called on the class name as a shared default, for example
    // IdentityApiConfig.setBrand(...).
    companion object: IdentityApiConfig(Environment.Prod, ""){
        const val DEFAULT_API_VERSION = "2023.2"
        const val DEFAULT_LANGUAGE_CODE = "en"
    }
}
