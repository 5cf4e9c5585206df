/*
 * Lets the user enter an email address and request a one-time login code for it, then moves on to
 * code entry. setupUI sends each edit of the email field to the view model, and the button click
 * asks the view model for a code. collectStates starts three collectors that redraw the UI from
 * view model state: email validation, whether the button is enabled, and the progress of the code
 * request. When that request succeeds, navCoordinator moves to the code screen with the entered
 * email and the returned authId.
 */
package com.cylara.identity.android.fragments

import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentLoginEmailOnlyBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.LoginEmailOnlyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LoginEmailOnlyFragment : IdentityFragment(R.layout.identity_fragment_login_email_only) {

    private val binding by viewBinding(IdentityFragmentLoginEmailOnlyBinding::bind)
    override val pageName: PageName = PageName.HAVING_TROUBLE_LOGGING_IN_GET_CODE
    /**
     * The view model gets this fragment's pageName as its creation parameter.
     */
    override val viewModel: LoginEmailOnlyViewModel by viewModel { parametersOf(pageName) }

    override fun onStart() {
        super.onStart()
        // Clears any error left on the email field each time the fragment becomes visible again.
        clearEmailError(binding)
    }

    override fun collectStates() {
        super.collectStates()
        // Each collector runs in its own coroutine because collect suspends for as long as its
        // flow is active, so a second collect in the same coroutine would never start; the view
        // lifecycle scope cancels them when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectEmailState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectSubmitButtonState() }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectOneTimeCodeState() }
    }

    override fun setupUI() {
        super.setupUI()

        binding.getCodeButton.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_GET_CODE_BUTTON)
            hideSoftInput()
            viewModel.requestOneTimeCode()
        }

        binding.emailInput.apply {
            // Every edit sends the trimmed text, so leading or trailing spaces never reach
            // validation.
            doAfterTextChanged { viewModel.setEmail(it.toStringOrEmpty().trim()) }
            setClearFocusOnActionDone()
            // The validation result is shown only when focus leaves the field, using the current
            // state; regaining focus clears the error while the user edits.
            setOnFocusChangeListener { hasFocus ->
                if (!hasFocus) {
                    binding.emailInput.updateWithValidationState(
                        viewModel.emailValidationState.value,
                        pageName,
                        viewModel
                    )
                } else {
                    clearEmailError(binding)
                }
            }
        }
    }

    private fun clearEmailError(binding: IdentityFragmentLoginEmailOnlyBinding) {
        binding.emailInput.clearError()
    }

    private suspend fun collectOneTimeCodeState() {
        viewModel.oneTimeCodeState.collect {
            when (it) {
                is State.Success -> {
                    binding.getCodeButton.setLoading(false)
                    // Passes the field's text (empty if null) along with the authId from the
                    // successful result.
                    navCoordinator.goToOneTimeCodeAuth(
                        binding.emailInput.text ?: "", it.data.authId
                    )
                }
                is State.Error -> {
                    // A failure stops the button's loading state and shows the error in errorTv as
                    // a one-time-code error.
                    binding.getCodeButton.setLoading(false)
                    binding.errorTv.showError(viewModel, it.error, ErrorType.ONE_TIME_CODE)
                }
                is State.Loading -> binding.getCodeButton.setLoading(true)
                else -> Unit
            }
        }
    }

    private suspend fun collectSubmitButtonState() {
        viewModel.isSubmitButtonEnabled.collect {
            // The button's enabled state always mirrors the view model's flag.
            binding.getCodeButton.isEnabled = it
        }
    }

    private suspend fun collectEmailState() {
        viewModel.emailValidationState.dropFirstIfNotValid().collect {
            // The idling resource is updated for each emitted validation state, before the field
            // shows that state.
            IdentityIdlingResource.decrementForZeroBounce(
                binding.emailInput.text ?: "",
                it
            )
            binding.emailInput.updateWithValidationState(it, pageName, viewModel)
        }
    }
}
