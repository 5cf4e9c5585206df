/*
 * Builds the add-shipping-address view model as a Koin definition: the page name comes from the
 * caller's parameters, and the other three arguments are resolved from the scope.
 */
package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.AddShippingAddressViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object AddShippingAddressFactory : Function2<Scope, ParametersHolder, AddShippingAddressViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): AddShippingAddressViewModel {
        // Without a PageName parameter this throws DefinitionParameterException instead of
        // building the view model.
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        return AddShippingAddressViewModel(
            pageName,
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
