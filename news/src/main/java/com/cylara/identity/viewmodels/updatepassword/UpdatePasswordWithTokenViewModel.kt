/*
 * Sets a new password from a reset token and code, then logs the user in with the returned profile
 * on success. init must store the token and code before the base class calls runProfileUpdate;
 * otherwise both go to the repository as empty strings. The result is always returned unchanged,
 * so the base class handles success and error the same way as other password updates.
 */
package com.cylara.identity.viewmodels.updatepassword

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.config.contactSupportWithLanguage
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.helpers.PasswordValidator
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.NetworkResult
import com.cylara.identity.network.responses.IdmServerError
import com.cylara.identity.network.responses.IdmServerOk
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.IdmRepositoryMobile
import com.cylara.identity.viewmodels.base.UpdatePasswordBaseViewModel

class UpdatePasswordWithTokenViewModel(
    pageName: PageName,
    sharedSettingsHelper: SharedSettingsHelper,
    passwordValidator: PasswordValidator,
    private val idmRepository: IdmRepositoryMobile,
    private val userAuthenticationCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : UpdatePasswordBaseViewModel(
    pageName = pageName,
    sharedSettingsHelper = sharedSettingsHelper,
    passwordValidator = passwordValidator,
    analyticsDispatcher = analyticsDispatcher
) {

    /**
     * Token and code stay empty until init sets them.
     */
    private var _token = ""
    private var _code = ""
    /**
     * Recomputed from the global config on each read.
     */
    val contactSupportUrl: String
        get() = IdentityMobileConfig.data.links.contactSupportWithLanguage

    override suspend fun runProfileUpdate(): NetworkResult<IdmServerOk<ProfileModel>, IdmServerError> {
        val result = idmRepository.createNewPassword(
            newPassword = newPasswordState.value.password,
            code = _code,
            token = _token
        )
        // Only a successful result triggers login; an error result is passed back untouched.
        if (result is NetworkResult.Success) {
            val data: IdmServerOk<ProfileModel> = result.data
            // Login happens before the result is returned, so the user is already authenticated
            // when the caller sees success.
            userAuthenticationCoordinator.login(data.result)
        }
        return result
    }

    /**
     * A later call replaces both values, and the next update uses the newest pair.
     */
    fun init(token: String, code: String) {
        _token = token
        _code = code
    }
}
