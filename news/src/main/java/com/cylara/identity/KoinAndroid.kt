/*
 * Registers the SDK's Android dependencies with Koin and starts it. platformModule supplies an
 * OkHttp engine and two Settings stores, one encrypted and one plain, which are combined into one
 * SharedSettingsHelper. startIdentitySdk builds a logger, stores the brand config in globals, then
 * starts Koin with the logger module and a module that exposes the caller's own objects.
 */
package com.cylara.identity

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import co.touchlab.kermit.Logger
import com.cylara.identity.config.BrandConfigData
import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.ext.newInstance
import com.cylara.identity.log.CrashReporterInterface
import com.cylara.identity.log.GenericCrashLogWriterAndroid
import com.cylara.identity.mparticle.EventLogger
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val platformModule = module {
    single<HttpClientEngine> { OkHttp.create() }
    single<SharedSettingsHelper> {
        // The qualifier names must match those at the two Settings definitions, or Koin cannot
        // resolve them.
        DefaultSharedSettingsHelper(get<Logger> { parametersOf("SharedSettingsHelper") }, get(named("encryptedSettings")), get(named("unencryptedSettings")))
    }
    single<Settings>(named("encryptedSettings")) {
        // Keys use AES256_SIV, which is deterministic, so the same key always encrypts the same
        // way and lookups still work; values use AES256_GCM.
        val encryptedSharedPreferences = EncryptedSharedPreferences.create(get<Context>(), "IDM_SDK_SETTINGS_ENCRYPTED_V4", MasterKey.Builder(get<Context>()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        // Passing false makes writes use apply, which is asynchronous, rather than commit.
        SharedPreferencesSettings(encryptedSharedPreferences, false)
    }
    single<Settings>(named("unencryptedSettings")) { SharedPreferencesSettings.Factory(get<Context>()).create("IDM_SDK_SETTINGS_V4") }
}

/**
 * Starts the IdentitySDK
 * @param context An instance of [Context]
 * @param eventLogger An interface to track events. Required
 * @param remoteConfigProvider An interface to fetch remote configs. Required
 * @param platformConfigs Android specific config like the brand. Required
 * @param crashReporter An interface to report any crash. Optional
 *
 * */
fun startIdentitySdk(context: Context, eventLogger: EventLogger, remoteConfigProvider: RemoteConfigProvider, platformConfigs: BrandConfigData, crashReporter: CrashReporterInterface?) {
    val kermitLogger = initKermit(crashReporter)
    // The global config is written before initKoin runs.
    IdentityMobileConfig.data = platformConfigs
    IdentityCommonConfig.brand = platformConfigs.brand.source
    IdentityCommonConfig.product = platformConfigs.brand.product
    val appModule = module {
        single<DeviceContext> {
            // get() returns the Context that androidContext registers below, since singles are
            // built when first requested.
            AndroidDeviceContext(context = get())
        }
        single<EventLogger> {
            eventLogger
        }
        single<RemoteConfigProvider> {
            remoteConfigProvider
        }
    }

    initKoin {
        androidContext(context)
        modules(kermitModule(kermitLogger), appModule)
    }
}

/**
 * crashReporter may be null and is passed on unchanged.
 */
private fun initKermit(crashReporter: CrashReporterInterface?) = Logger.newInstance(GenericCrashLogWriterAndroid(crashReporter))
