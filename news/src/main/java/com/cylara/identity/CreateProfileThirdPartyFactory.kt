/*
 * Builds the third-party create-profile view model for Koin from a caller-supplied page name plus
 * three dependencies resolved from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.createprofile.CreateProfileThirdPartyViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CreateProfileThirdPartyFactory : Function2<Scope, ParametersHolder, CreateProfileThirdPartyViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateProfileThirdPartyViewModel {
        // A lookup failure here stops creation before any scope resolution, so a missing PageName
        // never triggers the scope.get() calls.
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        return CreateProfileThirdPartyViewModel(
            pageName,
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
