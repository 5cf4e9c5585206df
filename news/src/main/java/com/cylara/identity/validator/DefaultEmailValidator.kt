/*
 * Checks email addresses first with a local regex and then, only when a remote-config flag is on,
 * with a remote API whose verdicts are cached per address. validateEmail holds one Mutex for its
 * whole body, so concurrent calls run one at a time and the plain map cache is only touched inside
 * the lock.
 */
package com.cylara.identity.validator

import co.touchlab.kermit.Logger
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.helpers.validateEmailWithServerRegex
import com.cylara.identity.network.api.EmailValidationApi
import com.cylara.identity.network.responses.EmailValidationResponseStatus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultEmailValidator(
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val emailValidationApi: EmailValidationApi,
    private val logger: Logger
): EmailValidator {

    private val mutex = Mutex()
    /**
     * Keys are the exact strings passed in, with no trimming or case folding. Only successful API
     * responses are stored, so a failed call is retried next time.
     */
    private val validationEmailCache = mutableMapOf<String, EmailValidationResult>()

    override fun validateEmailLocally(email: String): EmailValidationState {
        return when {
            // Emptiness is tested before the regex, so blank input yields Empty rather than
            // NotEmail.
            email.isEmpty() -> EmailValidationState.Empty
            validateEmailWithServerRegex(email) -> EmailValidationState.IsEmail
            else -> EmailValidationState.NotEmail
        }
    }

    override suspend fun validateEmail(email: String): EmailValidationResult {
        return mutex.withLock {
            val localValidation = validateEmailLocally(email)
            // Every local state other than IsEmail, such as Empty or NotEmail, fails here with the
            // INVALID status and never reaches the network.
            if (!localValidation.isValid()) {
                return EmailValidationResult.Invalid(EmailValidationResponseStatus.INVALID.serialName)
            }

            // With the flag off, a locally well-formed address is accepted without touching the
            // cache or the API.
            if (!remoteConfigDataSource.isZeroBounceEnabled) {
                return EmailValidationResult.Valid
            }

            // These early returns leave validateEmail from inside withLock, which still releases
            // the mutex on the way out.
            validationEmailCache[email]?.let { return it }

            // A failed remote check falls back to Valid
            return runCatching {
                emailValidationApi.validate(email)
                    .getOrThrow()
                    .let { response ->
                        if (response.isValid()) {
                            EmailValidationResult.Valid
                        } else {
                            EmailValidationResult.Invalid(response.status.serialName)
                        }.also {
                            // Both Valid and Invalid verdicts are cached before being returned.
                            validationEmailCache[email] = it
                        }
                    }
            }.getOrElse { error ->
                logger.e(error) { "Zero Bounce call failed" }
                EmailValidationResult.Valid
            }
        }
    }
}
