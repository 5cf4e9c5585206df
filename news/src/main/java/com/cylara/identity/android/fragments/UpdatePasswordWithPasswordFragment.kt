/*
 * Screen for changing a password by entering the current one and a new one. The text fields push
 * each edit into the view model, which exposes three flows: uiState, newPasswordState and
 * buttonState. collectStates starts one coroutine per flow on the view lifecycle, and these mirror
 * the flows onto the submit button, the new-password field and the error text. A click on submit
 * hides the keyboard, logs the click and asks the view model to update the password. A Success
 * state commits autofill and moves to the success page.
 */
package com.cylara.identity.android.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentUpdatePasswordWithPasswordBinding
import com.cylara.identity.android.ext.autofillCommit
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpdatePasswordWithPasswordFragment :
    IdentityFragment(R.layout.identity_fragment_update_password_with_password) {
    private val binding by viewBinding(IdentityFragmentUpdatePasswordWithPasswordBinding::bind)
    override val pageName
        get() = PageName.UPDATE_PASSWORD

    /**
     * The page name is passed to the view model as a construction parameter.
     */
    override val viewModel: UpdatePasswordWithPasswordViewModel by viewModel {
        parametersOf(pageName)
    }

    override fun setupUI() {
        super.setupUI()
        setupFormFields()
        setupPasswordVisibilityToggle()
        setupSubmitButton()
    }

    override fun collectStates() {
        super.collectStates()
        // Each collect suspends for as long as its flow runs, so every flow needs its own
        // coroutine for all three to be observed at once.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectPasswordState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectButtonState() }
    }

    private fun setupFormFields() = binding.apply {
        // The email is prefilled from the view model's profile, which may be null.
        emailInputView.setAutofillValue(viewModel.profile?.mail)
        currentPassword.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        currentPassword.doAfterTextChanged {
            // A null Editable becomes an empty string, so the view model always receives a String.
            viewModel.setOldPassword(it?.toString().orEmpty())
        }
        // This hint is distinct from the current-password hint, so autofill can tell the two
        // fields apart.
        newPassword.setAutofillHints("newPassword")
        newPassword.doAfterTextChanged {
            viewModel.setNewPassword(it?.toString().orEmpty())
        }
    }

    private fun setupSubmitButton() = with(binding) {
        submitButton.setOnClickListener {
            hideSoftInput()
            viewModel.sendClickEvent(ClickLocation.CREATE_NEW_PASSWORD_CONTINUE_BUTTON)
            viewModel.updatePassword()
        }
    }

    private fun setupPasswordVisibilityToggle() {
        with(binding.currentPassword) {
            // Both fields log the same SHOW/HIDE locations, so the event records only the new
            // visibility and not which field was toggled.
            setOnPasswordVisibilityChangeListener { passwordVisible ->
                val location = if (passwordVisible) ClickLocation.SHOW_PASSWORD_BUTTON
                else ClickLocation.HIDE_PASSWORD_BUTTON
                viewModel.sendClickEvent(location)
            }
        }
        with(binding.newPassword) {
            setOnPasswordVisibilityChangeListener { passwordVisible ->
                val location = if (passwordVisible) ClickLocation.SHOW_PASSWORD_BUTTON
                else ClickLocation.HIDE_PASSWORD_BUTTON
                viewModel.sendClickEvent(location)
            }
        }
    }

    private suspend fun collectState() {
        viewModel.uiState.collect {
            // Loading is set on every emission before the branch, so it is also cleared when
            // Success or Error arrives.
            binding.submitButton.setLoading(it.isLoading())
            when (it) {
                is State.Success -> goToSuccess()
                is State.Error -> showErrorView(it.error)
                else -> clearErrorView()
            }
        }
    }

    private suspend fun collectPasswordState() {
        viewModel.newPasswordState.dropFirstIfNotValid().collect {
            binding.newPassword.updateWithValidationState(it, pageName, viewModel)
        }
    }

    private suspend fun collectButtonState() {
        viewModel.buttonState.collect {
            // The button's enabled state comes only from buttonState; the click handler does not
            // check the input again.
            binding.submitButton.isEnabled = it
        }
    }

    private fun showErrorView(error: IdmError) {
        binding.errorTv.showError(viewModel, error, ErrorType.MANAGE_PROFILE)
    }

    private fun goToSuccess() {
        // Runs before navigation, while the form's fields are still present.
        autofillCommit()
        navCoordinator.goToSuccess(PageName.UPDATE_PASSWORD_SUCCESS)
    }

    private fun clearErrorView() {
        binding.errorTv.clearError()
    }
}
