package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.network.api.EmailValidationApi
import com.cylara.identity.validator.DefaultEmailValidator
import com.cylara.identity.validator.EmailValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Factory implementation to create [EmailValidator].
 *
 * This function is used to create a [EmailValidator] in DI currently using Koin
 *
 */
internal object EmailValidatorProvider : (Scope, ParametersHolder) -> EmailValidator {
    /**
     * The logger is requested with the tag "EmailValidator" as a Koin parameter, so log output
     * from this validator carries that tag; the other dependencies come straight from the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EmailValidator = DefaultEmailValidator(
        remoteConfigDataSource = scope.get<RemoteConfigDataSource>(),
        emailValidationApi = scope.get<EmailValidationApi>(),
        logger = scope.get<Logger> { parametersOf("EmailValidator") },
    )
}
