package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.WhatsIncludedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [WhatsIncludedViewModel].
 *
 * This function is used to create a [WhatsIncludedViewModel] in DI currently using Koin
 *
 */
internal object WhatsIncludedViewModelFactory : (Scope, ParametersHolder) -> WhatsIncludedViewModel {
    /**
     * Caller supplies the PageName as a Koin parameter; SharedSettingsHelper is resolved from the
     * same package's scope definitions. Omitting the parameter makes the lookup fail.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WhatsIncludedViewModel = WhatsIncludedViewModel(
        pageName = params.get<PageName>(),
        sharedSettingsHelper = scope.get<SharedSettingsHelper>(),
    )
}
