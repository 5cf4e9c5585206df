/*
 * Base screen for entering a one-time code sent to an email address, with the view model, email
 * and auth id supplied by a subclass. Typed text goes to the view model, and the submit button and
 * the "cannot find" text call submitOneTimeCode and requestOneTimeCode after clearing both
 * banners. Two coroutines on the view lifecycle copy the view model's flows back onto the screen:
 * one sets whether the button is enabled, the other sets its clickability and the error banner and
 * drives a loading dialog. collectOtpState uses resendLoadingDialog, which only setupUI assigns.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentOneTimeCodeBinding
import com.cylara.identity.android.dialog.LoadingDialog
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.helpers.maskEmailAddress
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.OneTimeCodeViewModel

abstract class OneTimeCodeFragment : IdentityFragment(R.layout.identity_fragment_one_time_code) {

    protected val binding by viewBinding(IdentityFragmentOneTimeCodeBinding::bind)

    private lateinit var resendLoadingDialog: LoadingDialog

    abstract override val viewModel: OneTimeCodeViewModel

    abstract val email: String

    abstract val oneTimeCodeAuthId: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values come from the subclass and are handed to the view model each time a view is
        // created.
        viewModel.setOneTimeCodeAuthId(oneTimeCodeAuthId)
        viewModel.setEmail(email)
    }

    override fun setupUI() {
        super.setupUI()

        binding.emailTv.text = com.cylara.identity.helpers.maskEmailAddress(email)

        setupResendButton()
        setupInputField()
        setupSubmitButton()

        // The dialog follows the code state in collectOtpState; the success banner appears only
        // when it is dismissed with success set to true.
        resendLoadingDialog = LoadingDialog(
            message = R.string.identity_one_time_code_cannot_resend_loading,
            onDismiss = { success ->
                if (success) {
                    binding.successTv.isVisible = true
                }
            }
        )
    }

    override fun collectStates() {
        super.collectStates()

        // Collected on the view lifecycle because it writes the button's enabled flag through
        // binding, which must not be used after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectSubmitButtonState()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectOtpState()
        }
    }

    private fun setupInputField() {
        with(binding.oneTimeCodeInput) {
            doAfterTextChanged {
                // Trimming drops surrounding whitespace, so " 123456 " is stored as "123456".
                viewModel.setOneTimeCode(it.toStringOrEmpty().trim())
            }

            setClearFocusOnActionDone()
        }
    }

    private fun setupSubmitButton() {
        binding.submitButton.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.ONE_TIME_CODE_CONTINUE_LOGIN_BUTTON)
            hideBanners()
            viewModel.submitOneTimeCode()
        }
    }

    /**
     * Protected so subclasses can clear the success and error banners before their own actions, as
     * both buttons here do.
     */
    protected fun hideBanners() {
        with(binding) {
            successTv.isVisible = false
            errorTv.clearError()
        }
    }

    private fun setupResendButton() {
        binding.cannotFindCodeTv.run {
            val linkString = context.getString(R.string.identity_one_time_code_cannot_find_link)

            val full = context.getString(
                R.string.identity_one_time_code_cannot_find,
                linkString
            )

            movementMethod = LinkMovementMethod.getInstance()
            // Style everything from the link text to the end of the message
            val spannable = SpannableStringBuilder(full)
            // The span runs from the first occurrence of the link text to the end, e.g. a
            // 30-character message with the link at index 22 is styled over 22 to 30.
            val start = full.indexOf(linkString)
            val end = full.length
            // INCLUSIVE_EXCLUSIVE extends the style over text inserted at start but not at end.
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (context.shouldShowUnderlinesOnLinks) {
                spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = spannable
            // The listener is on the whole TextView, so a tap anywhere on it requests a new code,
            // not just on the styled part.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.ONE_TIME_CODE_CONTINUE_RESEND_BUTTON)
                hideBanners()
                viewModel.requestOneTimeCode()
                binding.oneTimeCodeInput.clearFocus()
            }
        }
    }

    private suspend fun collectSubmitButtonState() {
        viewModel.isButtonEnabled.collect {
            // Enabled state comes only from the view model; clickability is handled separately in
            // collectOtpState.
            binding.submitButton.isEnabled = it
        }
    }

    private suspend fun collectOtpState() {
        viewModel.oneTimeCodeState.collect { state ->
            resendLoadingDialog.updateWithState(childFragmentManager, state)

            // Loading blocks taps through isClickable without touching isEnabled; Success and
            // Error allow taps again, and any other state leaves clickability as it was.
            when (state) {
                is State.Success -> {
                    binding.submitButton.isClickable = true
                }
                is State.Error -> {
                    binding.submitButton.isClickable = true
                    // The error banner is filled here and cleared again by hideBanners on the next
                    // submit or resend.
                    binding.errorTv.showError(viewModel, state.error, ErrorType.ONE_TIME_CODE)
                }
                is State.Loading -> {
                    binding.submitButton.isClickable = false
                }
                else -> Unit
            }
        }
    }
}
