/*
 * Creates the email-only create-profile view model as a Koin definition, taking the page name from
 * call-time parameters and four further dependencies from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlyViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object CreateProfileEmailOnlyFactory : Function2<Scope, ParametersHolder, CreateProfileEmailOnlyViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateProfileEmailOnlyViewModel {
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        // Each scope.get() resolves the type of its constructor slot, so the argument order must
        // follow the constructor's parameter order.
        return CreateProfileEmailOnlyViewModel(
            pageName,
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

}
