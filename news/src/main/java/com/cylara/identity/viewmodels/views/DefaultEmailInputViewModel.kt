/*
 * Tracks a typed email address and derives a validation state from it for an input screen. Callers
 * push text through setEmail. After onAttachEmail, a coroutine in the given scope watches the
 * email, marks each change Empty or Loading, and then calls validateEmail. validateEmail checks
 * the address locally or remotely, depending on a remote config flag. isEmailValidForSubmit is
 * true only while the state is IsEmail.
 */
package com.cylara.identity.viewmodels.views

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.validator.EmailValidationResult
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.validator.EmailValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The default [EmailInputViewModel] for handling email validation.
 *
 * @property emailValidator The [EmailValidator] used for validation logic.
 */
class DefaultEmailInputViewModel(
    private val emailValidator: EmailValidator,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : EmailInputViewModel {
    protected var coroutineScope: CoroutineScope? = null
    private val _email = MutableStateFlow("")
    override val email: StateFlow<String> = _email
    /**
     * Starts as Empty to match the initial blank email.
     */
    private val _emailValidationState = MutableStateFlow<EmailValidationState>(EmailValidationState.Empty)
    override val emailValidationState: StateFlow<EmailValidationState> get() = _emailValidationState
    override val isEmailValidForSubmit: Flow<Boolean> =
        emailValidationState.map { state -> state is EmailValidationState.IsEmail }
    /**
     * The remote config flag is read once, on first access, and then decides both the debounce
     * delay and the validation path.
     */
    private val remoteValidation by lazy { remoteConfigDataSource.isZeroBounceEnabled }

    override fun setEmail(email: String) {
        _email.value = email
    }

    override fun setEmailExists() {
        // The next email change replaces this state through the watcher started in onAttachEmail.
        _emailValidationState.value = EmailValidationState.EmailExists
    }

    override fun onAttachEmail(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope
        // This collection lives as long as the passed scope.
        coroutineScope.launch {
            email.onEach { email ->
                _emailValidationState.value = if (email.isBlank()) {
                    EmailValidationState.Empty
                } else {
                    EmailValidationState.Loading
                }
            }.debounce(
                // Only debounce when each input triggers a remote check
                if (remoteValidation) 500L else 0L
            ).collect {
                validateEmail()
            }
        }
    }

    override suspend fun validateEmail() {
        val email = _email.value
        // Blank input keeps the Empty state that the watcher in onAttachEmail already set.
        if (email.isBlank()) {
            return // Don't validate empty field
        }
        if (!remoteValidation) {
            _emailValidationState.value = emailValidator.validateEmailLocally(email)
            return
        }
        val emailValidationResult = emailValidator.validateEmail(email)
        // Error maps to the generic Other server error, Invalid maps to its own server error type,
        // and any other result counts as IsEmail.
        _emailValidationState.value = when (emailValidationResult) {
            is EmailValidationResult.Error -> {
                EmailValidationState.Error(IdmServerErrorType.Other)
            }

            is EmailValidationResult.Invalid -> {
                EmailValidationState.Error(emailValidationResult.toIdmServerError().errorType)
            }

            else -> EmailValidationState.IsEmail
        }
    }

    override fun onDetachEmail() {
        coroutineScope = null
    }
}
