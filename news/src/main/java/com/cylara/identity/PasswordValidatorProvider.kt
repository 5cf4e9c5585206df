package com.cylara.identity

import com.cylara.identity.helpers.DefaultPasswordValidator
import com.cylara.identity.helpers.PasswordValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [PasswordValidator].
 *
 * This function is used to create a [PasswordValidator] in DI currently using Koin
 *
 */
internal object PasswordValidatorProvider : (Scope, ParametersHolder) -> PasswordValidator {
    /**
     * Always returns the shared DefaultPasswordValidator object rather than a new instance, so
     * every injection site receives the same validator regardless of scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PasswordValidator = DefaultPasswordValidator
}
