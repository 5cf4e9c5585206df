/*
 * Builds the email-only success view model for Koin from a caller-supplied page name and one
 * dependency resolved from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlySuccessViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CreateProfileEmailOnlySuccessFactory : Function2<Scope, ParametersHolder, CreateProfileEmailOnlySuccessViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateProfileEmailOnlySuccessViewModel {
        // getOrNull finds the parameter by type, not position; if it is absent, the
        // DefinitionParameterException names PageName's full class name.
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        return CreateProfileEmailOnlySuccessViewModel(
            pageName,
            scope.get()
        )
    }
}
