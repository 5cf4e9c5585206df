/*
 * Creates the first-party create-profile view model as a Koin definition: the page name must be
 * passed at injection time, while the five other constructor arguments come from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.createprofile.CreateProfileFirstPartyViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

/**
 * Its Function2 shape matches a Koin definition lambda with a Scope receiver.
 */
internal object CreateProfileFirstPartyFactory : Function2<Scope, ParametersHolder, CreateProfileFirstPartyViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateProfileFirstPartyViewModel {
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        return CreateProfileFirstPartyViewModel(
            pageName,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
