/*
 * Lets a signed-in user change their password by entering the current one alongside the new
 * password held in the base view model's state. The old password lives in its own flow, fed by
 * setOldPassword. buttonState merges it with the new-password state to decide whether submission
 * is possible. When the base class calls runProfileUpdate, it reads both current values and sends
 * them to the repository.
 */
package com.cylara.identity.viewmodels.updatepassword

import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.viewmodels.base.UpdatePasswordBaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class UpdatePasswordWithPasswordViewModel(
    pageName: PageName,
    private val sharedSettingsHelper: SharedSettingsHelper,
    passwordValidator: PasswordValidator,
    private val idmRepository: IdmRepository,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : UpdatePasswordBaseViewModel(
    pageName = pageName,
    sharedSettingsHelper = sharedSettingsHelper,
    passwordValidator = passwordValidator,
    analyticsDispatcher = analyticsDispatcher
) {

    private val _oldPasswordState = MutableStateFlow("")

    /**
     * The button turns on only when the new password is non-blank and valid and the old one is
     * non-blank. Because the old-password flow starts as "", a valid new password alone gives
     * false.
     */
    val buttonState: Flow<Boolean> = newPasswordState.map { it.password.isNotBlank() && it.isValid() }
        .combine(_oldPasswordState) { isNewPasswordInputValid, oldPassword ->
            isNewPasswordInputValid && oldPassword.isNotBlank()
        }

    /**
     * Read from the settings helper on each access, so it reflects whatever profile is stored at
     * that moment.
     */
    val profile
        get() = sharedSettingsHelper.profile

    fun setOldPassword(oldPassword: String) {
        _oldPasswordState.value = oldPassword
    }

    /**
     * Both values are read when the call runs, so the request carries the latest input rather than
     * any earlier snapshot.
     */
    override suspend fun runProfileUpdate(): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> =
        idmRepository.updatePassword(
            oldPassword = _oldPasswordState.value,
            newPassword = newPasswordState.value.password
        )
}
