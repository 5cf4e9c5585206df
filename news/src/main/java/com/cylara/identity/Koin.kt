/*
 * Builds and holds the SDK's own dependency container and resolves objects from it. initKoin
 * creates a standalone KoinApplication from the caller's declaration, platformModule and
 * coreModule, then hands it to KoinInitAction and stores it in the private koin field.
 * requireIdentityKoin reads that field, so initKoin must run first. coreModule registers the
 * objects that hold state once, as singles, and everything else as factories. getWith resolves a
 * type with positional parameters.
 */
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
 * Stays null until initKoin runs. Each later call to initKoin replaces the stored application.
 */
private var koin: KoinApplication? = null

/**
 * Throws IllegalStateException whenever initKoin has not stored an application yet.
 */
public fun requireIdentityKoin(): Koin = koin?.koin
    ?: throw IllegalStateException(
        "IdentitySDK has not been started"
    )

private val coreModule = module {
    // One MainScope is shared by every consumer that asks for CoroutineScope.
    single(definition = MainScopeSingle)

    // Storage, configuration and analytics are singles: the state they hold is shared.
    single(definition = IdmMobileStorageDefinition)
    single(definition = IdmStorageDefinition)
    single(definition = IdmMobileApiDefinition)
    single(definition = ConfigRepositoryDefinition)
    single(definition = RemoteConfigDataSourceFactory)
    single(definition = AnalyticsLoggerDefinition)
    single(definition = UserAuthenticationCoordinatorDefinition)
    single(definition = EmailValidatorProvider)
    single(definition = PasswordValidatorProvider)
    // Unlike the singles above, this is a factory: every resolution builds a new instance.
    factory(definition = ConfigurationEventAttributesProviderFactory)

    // API library: each API resolves a new IdentityHttpClient when it is built.
    factory(definition = IdentityHttpClientDefinition)
    factory(definition = CoreHealthApiProvider)
    factory(definition = CoreProfileApiProvider)
    factory(definition = CoreSessionApiProvider)
    factory(definition = CoreEmailValidationApiProvider)
    factory(definition = CorePasskeyApiProvider)

    // Repositories
    factory(definition = CoreIdmRepositoryMobileProvider)
    factory(definition = CoreIdmRepositoryProvider)
    factory(definition = CoreSessionRepositoryProvider)
    factory(definition = CoreEmailOnlyFlowRepositoryProvider)
    factory(definition = CorePasskeyRepositoryProvider)

    // Coordinators
    factory(definition = CoreCrossAppCoordinatorProvider)
    factory(definition = EmailAuthCoordinatorFactory)
    factory(definition = ThirdPartyAuthCoordinatorFactory)
    factory(definition = LoginEmailOnlyCoordinatorFactory)
    factory(definition = OneTimeCodeAuthCoordinatorFactory)
    factory(definition = RequestOTPCoordinatorFactory)
    factory(definition = CreateProfileEmailOnlyCoordinatorFactory)
    factory(definition = ResetPasswordCoordinatorFactory)
    factory(definition = DeletionCoordinatorFactory)

    // Navigation logic
    factory(definition = ShouldShowCompleteProfileFactory)
    factory(definition = ShouldShowAddShippingAddressFactory)
    factory(definition = ShouldForceCompleteProfileFactory)
    factory(definition = ShouldShowSuccessScreenFactory)
    factory(definition = ShouldShowCreatePasskeyScreenFactory)

    // View models
    factory(definition = CoreBaseAuthenticationViewModelProvider)
    factory(definition = SuccessViewModelFactory)
    factory(definition = LoginViewModelFactory)
    factory(definition = LoginCrossAppViewModelFactory)
    factory(definition = LoginEmailOnlyViewModelFactory)
    factory(definition = LoginPasswordlessForkViewModelFactory)
    factory(definition = OneTimeCodeAuthViewModelFactory)
    factory(definition = HavingTroubleLoggingInViewModelFactory)
    factory(definition = CreateProfileOptionsViewModelFactory)
    factory(definition = ManageProfileViewModelFactory)
    factory(definition = CreatePasskeyViewModelFactory)
    factory(definition = PasskeyViewModelFactory)
    factory(definition = ForgotPasswordViewModelFactory)
    factory(definition = UpdatePasswordWithTokenViewModelFactory)
    factory(definition = UpdatePasswordWithPasswordViewModelFactory)
    factory(definition = UpdateProfileFactory)
    factory(definition = VPPAReOptInViewModelFactory)
    factory(definition = WhatsIncludedViewModelFactory)
    // Inside the lambda, this is the resolving Scope and it holds the parameters passed to get.
    // Both are handed straight to the constructor, so the object can resolve further dependencies
    // later.
    factory { AddShippingAddressFactory(this, it) }
    factory { CreateProfileFirstPartyFactory(this, it) }
    factory { CreateProfileEmailOnlyFactory(this, it) }
    factory { CreateProfileEmailOnlySuccessFactory(this, it) }
    factory { CreateProfileThirdPartyFactory(this, it) }
}

internal fun initKoin(
    appDeclaration: KoinAppDeclaration = {}
) {
    // koinApplication builds an isolated container rather than starting the global one, so
    // resolution goes through requireIdentityKoin and not through the global Koin context.
    koin = koinApplication {
        // The caller's declaration runs first inside the builder, before the SDK modules are
        // added.
        appDeclaration()
        modules(platformModule, coreModule)
        // Receives the application after both module lists have been added.
        KoinInitAction(this)
    }
}

internal fun onIdentitySDKStarted(
    environment: IdentityEnvironment,
    configSuccessCallback: (() -> Unit) = {},
) {
    // Builds a fresh SdkStartedUseCase on each call. When no callback is passed, the default one
    // does nothing.
    SdkStartedUseCase().invoke(environment, configSuccessCallback)
}

/**
 * Loggers are handed out tagged with the name passed as a parameter.
 */
internal fun kermitModule(baseLogger: Logger) = module {
    // Registered as a factory, so every Logger request goes through KermitLoggerFactory, which
    // wraps the same baseLogger.
    factory<Logger>(definition = KermitLoggerFactory(baseLogger))
}

/**
 * Spreads the arguments into parametersOf in order. For example, getWith<X>(a, b) resolves X with
 * a at index 0 and b at index 1, so definitions must read the parameters by that position.
 */
inline fun <reified T : Any> Scope.getWith(vararg params: Any): T = get(parameters = { parametersOf(*params) })
