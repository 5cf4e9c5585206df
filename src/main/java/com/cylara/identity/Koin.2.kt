package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.useCase.SdkStartedUseCase
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Holds the one Koin application for the SDK; it stays null until initKoin runs, and a later call
 * to initKoin replaces it.
 */
private var koin: KoinApplication? = null

/**
 * Throws if initKoin has not run yet, so callers fail at once rather than resolving from an empty
 * container.
 */
public fun requireIdentityKoin(): Koin = koin?.koin
    ?: throw IllegalStateException(
        "IdentitySDK has not been started"
    )

/**
 * Definitions that take a PageName must be resolved with it passed as a parameter, for example
 * through getWith.
 */
private val coreModule = module {
    single { MainScopeSingle(this, it) }
    factory { AddShippingAddressFactory(this, it) }
    factory { CreateProfileFirstPartyFactory(this, it) }
    factory { CreateProfileEmailOnlyFactory(this, it) }
    factory { CreateProfileEmailOnlySuccessFactory(this, it) }
    factory { CreateProfileThirdPartyFactory(this, it) }
    factory { UpdateProfileFactory(this, it) }
}

internal fun initKoin(
    appDeclaration: KoinAppDeclaration = {}
) {
    // This builds a standalone Koin application that is kept here, not the global one, so it won't
    // clash with a host app that uses Koin too.
    koin = koinApplication {
        appDeclaration()
        // Definitions in coreModule resolve their dependencies through these modules, so
        // platformModule must be loaded as well.
        modules(platformModule, coreModule)
    }
}

internal fun onIdentitySDKStarted(
    environment: IdentityEnvironment,
    configSuccessCallback: (() -> Unit) = {},
) {
    SdkStartedUseCase().invoke(environment, configSuccessCallback)
}

internal fun kermitModule(baseLogger: Logger) = module {
    factory<Logger> { baseLogger }
}

inline fun <reified T : Any> Scope.getWith(vararg params: Any): T = get(parameters = { parametersOf(*params) })
