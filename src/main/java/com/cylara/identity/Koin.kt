package com.cylara.identity

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.DeletionCoordinator
import com.cylara.identity.coordinators.ResetPasswordCoordinatorInterface
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.coordinators.auth.CrossAppCoordinator
import com.cylara.identity.coordinators.auth.EmailAuthCoordinator
import com.cylara.identity.coordinators.auth.ThirdPartyAuthCoordinator
import com.cylara.identity.coordinators.emailonly.BaseCreateProfileEmailOnlyCoordinator
import com.cylara.identity.coordinators.emailonly.BaseLoginEmailOnlyCoordinator
import com.cylara.identity.coordinators.emailonly.OneTimeCodeAuthCoordinator
import com.cylara.identity.coordinators.emailonly.RequestOTPCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.logic.ShouldForceCompleteProfile
import com.cylara.identity.logic.ShouldShowAddShippingAddress
import com.cylara.identity.logic.ShouldShowCompleteProfile
import com.cylara.identity.logic.ShouldShowCreatePasskeyScreen
import com.cylara.identity.logic.ShouldShowSuccessScreen
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.ConfigurationEventAttributesProvider
import com.cylara.identity.network.IdentityHttpClient
import com.cylara.identity.network.IdmMobileStorage
import com.cylara.identity.network.IdmStorage
import com.cylara.identity.network.api.EmailValidationApi
import com.cylara.identity.network.api.HealthApi
import com.cylara.identity.network.api.PasskeyApi
import com.cylara.identity.network.api.ProfileApi
import com.cylara.identity.network.api.SessionApi
import com.cylara.identity.network.api.idm.IdmMobileApi
import com.cylara.identity.repository.ConfigRepository
import com.cylara.identity.repository.EmailOnlyFlowRepository
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.repository.IdmRepositoryMobile
import com.cylara.identity.repository.PasskeyRepository
import com.cylara.identity.repository.SessionRepository
import com.cylara.identity.validator.EmailValidator
import com.cylara.identity.viewmodels.AddShippingAddressViewModel
import com.cylara.identity.viewmodels.CreatePasskeyViewModel
import com.cylara.identity.viewmodels.ForgotPasswordViewModel
import com.cylara.identity.viewmodels.LoginCrossAppViewModel
import com.cylara.identity.viewmodels.LoginViewModel
import com.cylara.identity.viewmodels.ManageProfileViewModel
import com.cylara.identity.viewmodels.SuccessViewModel
import com.cylara.identity.viewmodels.UpdateProfileViewModel
import com.cylara.identity.viewmodels.VPPAReOptInViewModel
import com.cylara.identity.viewmodels.WhatsIncludedViewModel
import com.cylara.identity.viewmodels.base.BaseAuthenticationViewModel
import com.cylara.identity.viewmodels.base.PasskeyViewModel
import com.cylara.identity.viewmodels.createprofile.CreateProfileFirstPartyViewModel
import com.cylara.identity.viewmodels.createprofile.CreateProfileOptionsViewModel
import com.cylara.identity.viewmodels.createprofile.CreateProfileThirdPartyViewModel
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlySuccessViewModel
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyViewModel
import com.cylara.identity.viewmodels.emailonly.LoginEmailOnlyViewModel
import com.cylara.identity.viewmodels.emailonly.LoginPasswordlessForkViewModel
import com.cylara.identity.viewmodels.emailonly.OneTimeCodeAuthViewModel
import com.cylara.identity.viewmodels.otc.HavingTroubleLoggingInViewModel
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithPasswordViewModel
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithTokenViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val coreModule = module {
    // One MainScope is shared by every consumer that asks for CoroutineScope. It runs on the main
    // dispatcher and is never cancelled here, so work launched in it outlives any single screen.
    single<CoroutineScope> { MainScope() }
    factory { SuccessViewModel(get(), get(), get(), get()) }
    factory { BaseAuthenticationViewModel(get(), get(), get()) }
    factory { LoginViewModel(get(), get(), get()) }
    factory { LoginCrossAppViewModel(get(), get(), get(), configurationEventAttributesProvider = get()) }
    factory { LoginEmailOnlyViewModel(get(), get(), get()) }
    factory { OneTimeCodeAuthViewModel(get(), get(), get()) }
    factory { CreateProfileOptionsViewModel(get(), get()) }
    factory { ManageProfileViewModel(get()) }
    factory { AddShippingAddressViewModel(get()) }
    factory { CreateProfileFirstPartyViewModel(get(), get()) }
    factory { CreateProfileEmailOnlyViewModel(get(), get(), get(), get()) }
    factory { CreateProfileEmailOnlySuccessViewModel(get(), get(), get()) }
    factory { CreateProfileThirdPartyViewModel(get(), get()) }
    factory { UpdateProfileViewModel(get()) }
    factory { LoginPasswordlessForkViewModel(get(), get()) }
    factory { HavingTroubleLoggingInViewModel(get()) }
    factory { CreatePasskeyViewModel(get(), get()) }
    // Resolving this requires androidContext() to have been supplied when Koin was started;
    // otherwise the first request fails.
    single<IdmMobileStorage> { IdmMobileStorage(androidContext()) }
    single<IdmStorage> { IdmStorage(get()) }
    single<IdmMobileApi> { IdmMobileApi(get()) }
    // Bound only under ConfigRepository, so FirebaseRepository itself cannot be requested by its
    // concrete type.
    single<ConfigRepository> { FirebaseRepository(get()) }
    // This coordinator is a single, so the factory-made dependencies it resolves here are created
    // once and kept for the life of the container. They are not refreshed per flow like the
    // factory coordinators below.
    single<UserAuthenticationCoordinator> { LoginCoordinator(get(), get(), get(), get(), androidContext(),
        deletionRepository = get(),
        halobusRepository = get()) }
    single<AnalyticsLogger> { mParticleAnalyticsLogger(get()) }

    //API Library
    factory {
        // The token and cookie providers are lambdas, so TokenManager is read on each use rather
        // than when the client is built. A refreshed token is picked up without recreating the
        // client. The cookie is sent as "NbcUniSession=<token>".
        IdentityHttpClient(
            networkConfig = NimbusConstants.NETWORK_CONFIG,
            context = androidContext(),
            accessTokenProvider = { TokenManager.getIdmAccessToken() },
            sessionCookieProvider = { "NbcUniSession=${TokenManager.getNbcAuthToken()}" }
        )
    }

    // Each API is a factory and resolves a new IdentityHttpClient each time one is built.
    factory { HealthApi(get()) }
    factory { ProfileApi(get()) }
    factory { SessionApi(get()) }
    factory { EmailValidationApi(get()) }
    factory { PasskeyApi(get()) }

    // Repositories
    factory<IdmRepository> { IdmRepository(get(), get(), get()) }
    // Repositories are factories. Two consumers never share one repository instance, so any state
    // a repository holds is per consumer. Shared state must live in the single storage definitions
    // above.
    factory<IdmRepositoryMobile> { IdmRepositoryMobile(get(), get(), get(), get(), get()) }
    factory<SessionRepository> { SessionRepository(get(), get(), get(), get(), get()) }
    // Each positional get() resolves the type of the constructor parameter in that position.
    // Adding or reordering constructor parameters only needs a definition for each type; a missing
    // one fails when this definition is first resolved, not at startup.
    factory<EmailOnlyFlowRepository> { EmailOnlyFlowRepository(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<PasskeyRepository> { PasskeyRepository(get(), get(), get(), get()) }

    factory<CrossAppCoordinator> { CrossAppCoordinator(get(), get(), get(), get(), androidContext(),
        deletionCoordinator = get(),
        deletionRepository = get(),
        halobusRepository = get()) }
    factory<EmailAuthCoordinator> { EmailAuthCoordinator(get(), get(), get(), get(), androidContext(),
        deletionCoordinator = get(),
        passkeyRepository = get(),
        sessionRepository = get(),
        halobusRepository = get()) }
    factory<ThirdPartyAuthCoordinator> { ThirdPartyAuthCoordinator(get(), get(), get(), get(), androidContext(),
        deletionRepository = get(), halobusRepository = get()) }
    factory<BaseLoginEmailOnlyCoordinator> { BaseLoginEmailOnlyCoordinator(get(),get(),get(),get(),get(),get(), repository = get(), dataSource = get(), sessionRepository = get(), deletionCoordinator = get(), halobusRepository = get(), deletionRepository = get()) }
    factory<OneTimeCodeAuthCoordinator> { OneTimeCodeAuthCoordinator(get(),get(),get(),get(),get(),get(), repository = get(), dataSource = get(), sessionRepository = get(), passkeyRepository = get(), deletionRepository = get()) }
    factory<RequestOTPCoordinator> { RequestOTPCoordinator(get(),get(),get(),get(),get(),get(), repository = get(), dataSource = get(), sessionRepository = get(), deletionRepository = get()) }
    factory<BaseCreateProfileEmailOnlyCoordinator> { BaseCreateProfileEmailOnlyCoordinator(get(),get(),get(),get(),get(),get(), repository = get(), dataSource = get(), sessionRepository = get(),deletionCoordinator = get(), eventTracker = get(), deletionRepository = get()) }
    factory<ResetPasswordCoordinatorInterface> { ResetPasswordCoordinator(get(),get(),get(),get(),get(),get(), repository = get(), dataSource = get(), sessionRepository = get(), deletionCoordinator = get(), eventTracker = get(),configurationEventAttributesProvider = get(), deletionRepository = get(), halobusRepository = get()) }
    // A factory, so each coordinator that takes a DeletionCoordinator receives its own instance.
    factory<DeletionCoordinator> { DeletionCoordinator(get(), get(), get(), androidContext(), deletionRepository = get()) }

    factory<RemoteConfigDataSource> { FirebaseRemoteConfigDataSource(get(), get(), get(), get(), get()) }

    factory<ShouldShowCompleteProfile> { ShouldShowCompleteProfile(get(), get(), get()) }
    factory<ShouldShowAddShippingAddress> { ShouldShowAddShippingAddress(get(), get(), get()) }
    factory<ShouldForceCompleteProfile> { ShouldForceCompleteProfile(get(), get()) }
    factory<ShouldShowSuccessScreen> { ShouldShowSuccessScreen(get(), get(), get()) }
    factory<ShouldShowCreatePasskeyScreen> { ShouldShowCreatePasskeyScreen() }

    // Validators are singles, so one instance is shared by every screen that uses them.
    single<PasswordValidator> { PasswordValidator() }
    single<EmailValidator> { EmailValidator() }

    factory<UpdatePasswordWithTokenViewModel> { UpdatePasswordWithTokenViewModel(get(), get()) }
    factory<UpdatePasswordWithPasswordViewModel> { UpdatePasswordWithPasswordViewModel(get()) }
    factory<WhatsIncludedViewModel> { WhatsIncludedViewModel() }
    factory<ForgotPasswordViewModel> { ForgotPasswordViewModel(get(), get()) }
    factory<VPPAReOptInViewModel> { VPPAReOptInViewModel(get(), get()) }
    factory<PasskeyViewModel> { PasskeyViewModel(get(), get()) }

    // Provides the attributes passed by name to LoginCrossAppViewModel and
    // ResetPasswordCoordinator. A new instance is made for each of them.
    factory<ConfigurationEventAttributesProvider> { RemoteConfigEventAttributesProvider(get()) }
}
