/*
 * Builds a profile-management screen with a personal-details list and an account-information
 * block, both rebound from every state the view model emits. When the view is created, the
 * fragment registers a listener for errors handed back through the navigation back stack and asks
 * the view model to refresh. collectStates starts collecting the UI state on the view lifecycle.
 * Each button sends an analytics click event and then navigates through navCoordinator. Account
 * deletion first asks for confirmation in an AlertDialog, then feeds each state of the deletion
 * flow into a loading dialog and the error text view.
 */
package com.cylara.identity.android.fragments

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.adapter.PersonalDetailsAdapter
import com.cylara.identity.android.databinding.IdentityFragmentManageProfileBinding
import com.cylara.identity.android.dialog.LoadingDialog
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.showError
import com.cylara.identity.ext.ProfileExtensions
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.ManageProfileViewModel
import com.cylara.identity.viewmodels.ManageProfileViewModel.UIState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

public class ManageProfileFragment : IdentityFragment(R.layout.identity_fragment_manage_profile) {

    private val binding by viewBinding(IdentityFragmentManageProfileBinding::bind)

    override val pageName: PageName
        get() = PageName.MANAGE_PROFILE
    /**
     * Koin builds the view model with pageName as its parameter.
     */
    override val viewModel: ManageProfileViewModel by viewModel { parametersOf(pageName) }

    private val personalDetailsAdapter = PersonalDetailsAdapter()
    private val loadingDialog: LoadingDialog =
        LoadingDialog(
            R.string.identity_email_verification_loading,
            R.string.identity_email_verification_success
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupErrorListener()
        viewModel.refresh()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field and outlives the view, so it is detached here to drop
        // the RecyclerView's reference to it before the view goes away.
        binding.personalDetailsView.userContent.adapter = null
        super.onDestroyView()
    }

    override fun collectStates() {
        super.collectStates()
        // The view lifecycle scope cancels this collection when the view is destroyed, so a
        // recreated view starts a fresh collector instead of writing into a dead binding.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }
    }

    private fun setupErrorListener() {
        // Listens on this entry's saved state under the IdmError class name as key, so another
        // destination can report an error by writing to that key. If there is no back stack entry,
        // nothing is observed.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<IdmError>(IdmError::class.java.name)?.observe(viewLifecycleOwner) {
                onError(it)
            }
    }

    /**
     * Runs on every state emission. It reassigns the layout manager and the same adapter each
     * time, and it submits the mapped list even when the section is GONE. Each pair becomes
     * Data(first, second).
     */
    private fun setupPersonalDetailsView(uiState: UIState) =
        uiState.run {
            val personalDetailsView = binding.personalDetailsView
            with(personalDetailsView.root) {
                visibility = if (shouldShowPersonalDetails) View.VISIBLE else View.GONE
            }
            personalDetailsView.editButton.setOnClickListener {
                onEditProfileClick()
            }
            val userContent = personalDetailsView.userContent
            userContent.layoutManager = LinearLayoutManager(userContent.context)
            userContent.adapter = personalDetailsAdapter

            personalDetailsAdapter.submitList(fieldsWithValue.map {
                PersonalDetailsAdapter.Data(
                    it.first,
                    it.second
                )
            })
            return@run personalDetailsView
        }

    private fun setupAccountInformation(uiState: UIState) = uiState.run {
        val accountInformation = binding.accountInformation
        with(profile) {
            // BREAK_STRATEGY_BALANCED is only set on API 29 (Q) and above; older devices keep the
            // default line breaking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                accountInformation.emailValue.breakStrategy = Layout.BREAK_STRATEGY_BALANCED
            }
            accountInformation.emailValue.text = mail
            accountInformation.editPasswordButton.setOnClickListener {
                onEditPasswordClick()
            }
            accountInformation.deleteProfileButton.setOnClickListener {
                deleteAccountClick()
            }

            val passwordGroup = accountInformation.passwordGroup
            // with(ProfileExtensions) brings the extension into scope so
            // isThirdPartyAuthenticated() is evaluated on profile. When it is true, the password
            // group is hidden.
            passwordGroup.visibility =
                if (with(ProfileExtensions) { isThirdPartyAuthenticated() }) View.GONE else View.VISIBLE
        }
        return@run accountInformation
    }

    private fun onEditProfileClick() {
        viewModel.sendClickEvent(ClickLocation.UPDATE_PROFILE_BUTTON)
        navCoordinator.goToUpdateProfile()
    }

    private fun openOneTimeCodeFragment(authId: String) {
        binding.accountInformation.errorTv.clearError()
        navCoordinator.goToOneTimeCodeVerify(
            viewModel.uiState.value.profile.mail,
            authId
        )
    }

    private fun onEditPasswordClick() {
        viewModel.sendClickEvent(ClickLocation.UPDATE_PASSWORD_BUTTON)
        navCoordinator.goToUpdatePassword()
    }

    private fun deleteAccountClick() {
        viewModel.sendClickEvent(ClickLocation.DELETE_ACCOUNT_BUTTON)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.identity_manage_profile_delete_title)
            .setPositiveButton(
                R.string.identity_manage_profile_delete_yes
            ) { _, _ ->
                confirmDeleteAccount()
            }
            .setNegativeButton(
                R.string.identity_manage_profile_delete_no
            ) { _, _ ->
                declineDeleteAccount()
            }
            .show()
    }

    /**
     * A new LoadingDialog is built for each confirmation. Its onDismiss receives a boolean, and
     * the screen pops back only when that value is true.
     */
    private fun confirmDeleteAccount() {
        viewModel.sendClickEvent(ClickLocation.DELETE_ACCOUNT_DIALOG_YES_BUTTON)
        val dialog = LoadingDialog(
            R.string.identity_manage_profile_delete_loading,
            R.string.identity_manage_profile_delete_success,
            onDismiss = { if (it) goBack() }
        )
        // Each state goes to the dialog first and then to the error view. An Error shows its
        // message, and a Loading wipes any error left from an earlier attempt.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            binding.accountInformation.errorTv.clearError()
            viewModel.deleteProfile().collect { state ->
                dialog.updateWithState(childFragmentManager, state)
                when (state) {
                    is State.Error -> onError(state.error)
                    is State.Loading -> binding.accountInformation.errorTv.clearError()
                    else -> Unit
                }
            }
        }
    }

    private fun declineDeleteAccount() {
        viewModel.sendClickEvent(ClickLocation.DELETE_ACCOUNT_DIALOG_NO_BUTTON)
    }

    /**
     * Shared by the back-stack error listener and the deletion flow, so both kinds of error appear
     * in the same account-information text view.
     */
    private fun onError(error: IdmError): Unit =
        binding.accountInformation.errorTv.showError(viewModel, error, ErrorType.MANAGE_PROFILE)

    /**
     * collect suspends for as long as the flow is active. Each emission rebinds the personal
     * details first and then the account information.
     */
    private suspend fun collectUIState() {
        viewModel.uiState.collect { uiState ->
            setupPersonalDetailsView(uiState)
            setupAccountInformation(uiState)
        }
    }
}
