package com.cylara.identity.android

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.LaunchDarklyException
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.cylara.identity.IdentityAnalyticsEnvironment
import com.cylara.identity.IdentityEnvironment
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.onIdentitySDKStarted
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.startIdentitySdk
import com.cylara.identity.analytics.IdentityAnalytics
import com.cylara.identity.android.analytics.AndroidEventLogger
import com.cylara.identity.android.analytics.IdentityHandler
import com.cylara.identity.android.analytics.setEnvironmentAndCredentials
import com.cylara.identity.android.analytics.withIdentitySDK
import com.cylara.identity.android.auth.cross.CrossAppDataSource
import com.cylara.identity.android.auth.passkey.PasskeyDataSource as PasskeyDataSourceFunction
import com.cylara.identity.android.config.AndroidRemoteConfigProvider
import com.cylara.identity.android.ext.appName
import com.cylara.identity.android.ext.buildEmailPreferencesUrl
import com.cylara.identity.android.ext.buildManageProfileUrl
import com.cylara.identity.android.ext.buildUri
import com.cylara.identity.android.integration.CrossAppContract
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.android.integration.IdentityContract
import com.cylara.identity.android.integration.IdentityResult
import com.cylara.identity.android.integration.IdentitySDKException
import com.cylara.identity.config.BrandConfigData
import com.cylara.identity.config.IdentityFontFamily
import com.cylara.identity.config.LaunchDarklyConfig
import com.cylara.identity.config.MParticleConfig
import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.configuration.DefaultRemoteConfigDataSource
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.coordinators.AuthenticationState
import com.cylara.identity.helpers.PasskeyDataSource
import com.cylara.identity.log.CrashReporterInterface
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.model.Gender
import com.cylara.identity.model.IdentityFlow
import com.cylara.identity.mparticle.EventLogger
import com.cylara.identity.mparticle.params.OpenType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignOutType
import com.cylara.identity.mparticle.params.UpdateProfileEventParams
import com.cylara.identity.navigation.UpdateProfileError
import com.cylara.identity.network.responses.Profile
import com.cylara.identity.state.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

/**
 * Language code used where no other code is supplied.
 */
private const val DEFAULT_LANGUAGE_CODE = "en"

/**
 * Entry point for initializing and interacting with the Identity SDK.
 */
object IdentitySDK {

    // SDK dependencies
    /** Cross-app authentication data source for inter-app communication. */
    internal lateinit var crossAppDataSource: CrossAppDataSource

    /** Remote configuration provider for feature flags and config. */
    private lateinit var remoteConfigDataSource: RemoteConfigDataSource

    /** Passkey authentication data source. */
    internal lateinit var passkeyDataSource: PasskeyDataSource

    /** Indicates whether the SDK has been fully initialized and is ready for use. */
    internal var isReady = false

    internal var isIdentitySdkStarted = false
        private set

    /** JSON serializer configuration used for decoding and handling configuration data. */
    internal val json = Json { ignoreUnknownKeys = true }

    /**
     * Initializes the Identity SDK with the specified environment, analytics configuration,
     * crash reporting, and event logging components.
     *
     * This must be called before using any other SDK functionality.
     *
     * @param application The current application context.
     * @param environment Environment to initialize the SDK with (defaults to `PROD`).
     * @param analyticsEnv Environment for MParticle analytics (defaults to `PRODUCTION`).
     * @param languageCode The default locale for language-specific content (defaults to `"en"`).
     * @param mParticleConfig Optional MParticle analytics configuration.
     * @param launchDarklyConfig Optional LaunchDarkly configuration for feature flags.
     * @param crashReporter Optional external crash reporter implementation.
     * @param eventLogger Logger used to record potentially critical SDK events.
     * @param brandConfigData Embedded configuration for brand-level customization.
     * @param remoteConfigProvider Optional provider for remote configuration data.
     * @param fontFamily The font family to be used within the Identity SDK screens.
     */
    fun init(
        application: Application,
        environment: IdentityEnvironment = IdentityEnvironment.PROD,
        analyticsEnv: IdentityAnalyticsEnvironment = IdentityAnalyticsEnvironment.PRODUCTION,
        languageCode: String = DEFAULT_LANGUAGE_CODE,
        mParticleConfig: MParticleConfig? = null,
        launchDarklyConfig: LaunchDarklyConfig? = null,
        crashReporter: CrashReporterInterface? = null,
        eventLogger: EventLogger = AndroidEventLogger(),
        brandConfigData: BrandConfigData? = null,
        remoteConfigProvider: RemoteConfigProvider? = null,
        fontFamily: IdentityFontFamily = IdentityFontFamily.ROBOTO_CONDENSED
    ) {
        val remoteConfigProvider = remoteConfigProvider ?: AndroidRemoteConfigProvider()
        remoteConfigDataSource = DefaultRemoteConfigDataSource(remoteConfigProvider)
        crossAppDataSource = CrossAppDataSource(application.applicationContext)
        passkeyDataSource = PasskeyDataSourceFunction()

        startIdentitySdk(
            context = application.applicationContext,
            eventLogger = eventLogger,
            remoteConfigProvider = remoteConfigProvider,
            platformConfigs = brandConfigData ?: getDefaultConfiguration(application),
            crashReporter = crashReporter
        )
        isIdentitySdkStarted = true
        this.fontFamily = fontFamily
        this.languageCode = languageCode
        mParticleConfig?.let { config ->
            val options = MParticleOptions.builder(application)
                .setEnvironmentAndCredentials(
                    analyticsEnv = analyticsEnv,
                    productionApiKey = config.productionApiKey,
                    productionApiSecret = config.productionApiSecret,
                    testApiKey = config.testApiKey,
                    testApiSecret = config.testApiSecret,
                    logger = SharedIdentitySDK.logger
                )
                .withIdentitySDK()
                .build()
            MParticle.start(options)
        }

        // LaunchDarkly initialization
        launchDarklyConfig?.let { config ->
            if (config.primaryKey.isNotBlank()) {
                val ldContext = with(IdentityMobileConfig.data.brand) {
                    IdentityHandler.LDIdentity.buildLDContext(source, product)
                }

                val ldConfig = LDConfig.Builder()
                    .mobileKey(config.primaryKey)
                    .build()

                LDClient.init(
                    application,
                    ldConfig,
                    ldContext,
                    config.startWaitSeconds.toInt()
                )
            }
        }
        onIdentitySDKStarted(environment) { isReady = true }
    }

    /**
     * Retrieves default configuration data from a raw resource (`identity_config.json`).
     *
     * @param context Context used to open the resource.
     * @return Parsed default configuration as [BrandConfigData].
     */
    fun getDefaultConfiguration(context: Context): BrandConfigData {
        return try {
            json.decodeFromString<BrandConfigData>(
                context.resources.openRawResource(R.raw.identity_config)
                    .bufferedReader()
                    .readLines()
                    .joinToString("\n")
            )
        } catch (cause: Throwable) {
            throw IllegalStateException("Error decoding identity_config.json file. ${cause.message}")
        }
    }

    /** Checks if current authentication session is valid. */
    @Throws(IdentitySDKException::class)
    suspend fun validateSession(): Boolean {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()

        while (!isReady) delay(50)
        return SharedIdentitySDK.validateSession()
    }

    /**
     * Logs in a user using a session token.
     *
     * @param sessionToken A valid Identity session token string.
     * @return `true` if login was successful, `false` otherwise.
     */
    @Throws(IdentitySDKException::class)
    suspend fun loginWithToken(sessionToken: String): Boolean {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        return SharedIdentitySDK.loginWithToken(sessionToken)
    }

    /**
     * Fetches the latest user profile and performs all necessary syncing,
     * once the SDK is ready.
     *
     * @throws IdentitySDKException on failure.
     */
    @Throws(IdentitySDKException::class)
    suspend fun syncUserProfile() {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        while (!isReady) delay(50)
        SharedIdentitySDK.syncUserProfile()
    }

    /**
     * Logs out the current user and clears session data.
     *
     * @param pageName Analytics page name.
     * @param referringPage Optional origin screen.
     * @param signOutType The type of sign-out (manual, cross-authentication, etc.).
     */
    @Throws(IdentitySDKException::class)
    suspend fun logout(
        pageName: PageName,
        referringPage: String = "None",
        signOutType: SignOutType = SignOutType.Manual
    ) = logout(
        pageName.pageEventName,
        pageName.pageType.pageTypeEventName,
        referringPage,
        signOutType
    )

    /**
     * Logs out the current user and clears session data.
     *
     * @param pageName Analytics page name.
     * @param pageType Analytics page category.
     * @param referringPage Optional origin screen.
     * @param signOutType The type of sign-out.
     */
    @Throws(IdentitySDKException::class)
    suspend fun logout(
        pageName: String,
        pageType: String,
        referringPage: String = "None",
        signOutType: SignOutType = SignOutType.Manual
    ) {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        val authToken = authToken

        SharedIdentitySDK.logout(pageName, pageType, referringPage, signOutType)
        if (signOutType == SignOutType.CrossAuthentication) return
        crossAppDataSource.logout(authToken)
    }

    /** Indicates whether there is currently an authenticated user. */
    val isAuthenticated: Boolean get() = SharedIdentitySDK.isAuthenticated

    /** Indicates whether the user's profile is currently valid. */
    val isUserProfileValid: Boolean? get() = SharedIdentitySDK.isUserProfileValid

    /** Returns the currently authenticated user's profile. */
    val profile: Profile? get() = SharedIdentitySDK.profile

    /** Returns the list of user opt-ins (e.g., marketing preferences). */
    val optIns: List<String> get() = SharedIdentitySDK.optIns.orEmpty()

    /** The timestamp of the last authentication action. */
    val authenticationDatetime: Instant? get() = SharedIdentitySDK.authenticationDatetime

    /** Completion status of the sign-up flow. */
    val signUpCompletionStatus: FlowCompletionStatus? get() = SharedIdentitySDK.signUpCompletionStatus

    /** Completion status of the complete profile flow. */
    val completeProfileCompletionStatus: FlowCompletionStatus? get() = SharedIdentitySDK.completeProfileCompletionStatus

    /** Current authentication token (if available). */
    val authToken: String? get() = SharedIdentitySDK.authToken

    /** Exposes the current state of user authentication as a [StateFlow]. */
    val authenticationState: StateFlow<AuthenticationState> get() = SharedIdentitySDK.authenticationState

    /** Access to analytics tooling for tracking user interactions and funnel steps. */
    val analytics: IdentityAnalytics get() = SharedIdentitySDK.analytics

    /**
     * Updates the user's profile with the given fields and analytics metadata.
     *
     * All fields are optional.
     *
     * @param analyticsEventParams Metadata describing where the update originated from.
     * @param firstName Updated first name.
     * @param lastName Updated last name.
     * @param telephoneNumber Updated phone number.
     * @param postalAddress Updated street address.
     * @param address2 Optional second line of address.
     * @param city City name.
     * @param stateProvince State or province name.
     * @param zipCode Postal code.
     * @param gender Updated gender.
     * @param birthYear Updated birth year.
     */
    @Throws(IdentitySDKException::class)
    suspend fun updateProfile(
        analyticsEventParams: UpdateProfileEventParams,
        firstName: String? = null,
        lastName: String? = null,
        telephoneNumber: String? = null,
        postalAddress: String? = null,
        address2: String? = null,
        city: String? = null,
        stateProvince: String? = null,
        zipCode: String? = null,
        gender: Gender? = null,
        birthYear: Int? = null
    ): State<Unit, List<UpdateProfileError>> {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        return SharedIdentitySDK.updateProfile(
            analyticsEventParams,
            firstName,
            lastName,
            telephoneNumber,
            postalAddress,
            address2,
            city,
            stateProvince,
            zipCode,
            gender,
            birthYear,
            null
        )
    }

    /** The current language code used for localized content. */
    @get:JvmSynthetic
    @set:JvmSynthetic
    internal var languageCode: String
        get() = IdentityMobileConfig.languageCode
        set(value) {
            IdentityMobileConfig.languageCode = value
        }

    /**
     * Launches the "Manage Profile" screen using either native UI or an external web browser.
     *
     * The flow that will be used to render the screen is configurable through remote config.
     *
     * @param context Context used to launch the screen.
     * @param openType Reason/method for opening the screen.
     * @param referringPage Origin screen name.
     * @param languageCode Optional language override for the screen.
     */
    @Throws(IdentitySDKException::class)
    fun launchManageProfile(
        context: Context,
        openType: OpenType = OpenType.Launch,
        referringPage: String = "None",
        languageCode: String = IdentitySDK.languageCode
    ) {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        if (!remoteConfigDataSource.isManageProfileEnabled)
            throw IdentitySDKException(IdentityResult.Error.ErrorType.ManageProfileDisabled)

        /**
         * Check if the Native Manage Profile Flow is enabled
         */
        if (remoteConfigDataSource.isNativeManageProfileEnabled) {
            context.startActivity(
                IdentityContract.makeIntentWithoutResult(
                    context,
                    IdentityArgs(
                        flow = IdentityFlow.MANAGE_PROFILE,
                        openType = openType,
                        referringPage = referringPage,
                        languageCode = languageCode
                    )
                )
            )
        } else {
            val authToken = requireNotNull(authToken)
            val manageProfileUrl = IdentityMobileConfig.data.links.buildManageProfileUrl(
                authToken,
                languageCode
            )
            customTabsIntent.launchUrl(context, manageProfileUrl.buildUri())
        }
    }


    /**
     * Opens the "Email Preferences" web screen using a Chrome Custom Tabs or system browser.
     *
     * @param context Context used to launch the screen.
     */
    @Throws(IdentitySDKException::class)
    fun launchEmailPreferences(context: Context) {
        checkRemoteConfigAndLaunchDarklyInitiatedOrThrow()
        val emailPreferencesUrl = IdentityMobileConfig.data.links.buildEmailPreferencesUrl(
            requireNotNull(authToken),
            languageCode
        )
        customTabsIntent.launchUrl(context, emailPreferencesUrl.buildUri())
    }


    private val customTabsIntent =
        CustomTabsIntent.Builder().setShowTitle(true).setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .build()

    /**
     * Displays a confirmation dialog to the user when a deep link is received.
     * This dialog asks if the user wants to allow the cross-app authentication request.
     *
     * @param activity The calling [Activity] used to show the [AlertDialog].
     * @param intent The incoming intent containing the deep link data for cross-app authentication.
     * @return `true` if the deep link was recognized and handled, `false` otherwise.
     */
    fun handleDeepLink(activity: Activity, intent: Intent?): Boolean {
        val crossAppData = CrossAppContract.getRequestData(intent)

        if (isAuthenticated && crossAppData != null) {
            AlertDialog.Builder(activity)
                .setTitle(
                    activity.getString(
                        R.string.identity_cross_app_confirmation_dialog_title,
                        crossAppData.appName, activity.appName
                    )
                )
                .setMessage(R.string.identity_cross_app_confirmation_dialog_message)
                .setPositiveButton(R.string.identity_cross_app_confirmation_dialog_continue) { _, _ ->
                    val result = CrossAppContract.CrossAppResult.create(authToken)
                    CrossAppContract.sendResult(activity, result, crossAppData.packageName)
                }
                .setNegativeButton(R.string.identity_cross_app_confirmation_dialog_cancel) { _, _ ->
                    CrossAppContract.sendResult(activity, CrossAppContract.CrossAppResult.Failure, crossAppData.packageName)
                }
                .setCancelable(false)
                .show()
            return true
        }
        return false
    }

    internal var fontFamily: IdentityFontFamily = IdentityFontFamily.ROBOTO_CONDENSED

    internal fun readOptInsConfig(context: Context): OptInsConfig {
        return try {
            json.decodeFromString<OptInsConfig>(
                context.resources.openRawResource(R.raw.identity_optins_config)
                    .bufferedReader()
                    .readLines()
                    .joinToString("\n")
            )
        } catch (cause: Throwable) {
            throw IllegalStateException("Error decoding identity_optins_config.json file. ${cause.message}")
        }
    }

    @Throws(IdentitySDKException::class)
    private fun checkRemoteConfigAndLaunchDarklyInitiatedOrThrow(){
        checkRemoteConfigAndLaunchDarklyInitiated()?.let {
            throw IdentitySDKException(it)
        }
    }

    internal fun checkRemoteConfigAndLaunchDarklyInitiated(): IdentityResult.Error.ErrorType? {
        if (IdentityHandler.MParticleIdentity.getClient() == null) {
            return IdentityResult.Error.ErrorType.MParticleNotConfigured
        }
        try {
            IdentityHandler.LDIdentity.getClient()
        } catch (e: LaunchDarklyException) {
            return  IdentityResult.Error.ErrorType.LaunchDarklyNotConfigured
        }

        return null
    }
}
