package com.cylara.identity

import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.UpdateProfileViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

/**
 * Factory for the update-profile view model: the caller passes PageName, and the scope supplies
 * the two other arguments.
 */
internal object UpdateProfileFactory : Function2<Scope, ParametersHolder, UpdateProfileViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateProfileViewModel {
        // A missing PageName throws instead of falling back to a default.
        val pageName = params.getOrNull<PageName>() ?: throw DefinitionParameterException("No value found for type '${PageName::class.getFullName()}'")
        return UpdateProfileViewModel(
            pageName,
            scope.get(),
            scope.get()
        )
    }
}
