/*
 * Non-cancelable dialog showing a loading message and spinner, driven by State values passed to
 * updateWithState. Loading shows it; Success either swaps to a success message and check-mark
 * animation before closing, or closes at once; Error closes it. onDismiss receives whether the
 * outcome was a success. show increments and dismiss decrements IdentityIdlingResource. The
 * success animation reads the view binding, so Success with showSuccessAnimation needs the
 * dialog's view to exist, which means Loading must have shown it first.
 */
package com.cylara.identity.android.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import by.kirich1409.viewbindingdelegate.viewBindingFragment
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityLoadingDialogBinding
import com.cylara.identity.android.ext.onStopAnimation
import com.cylara.identity.state.State

class LoadingDialog(
    private val message: Int = 0,
    private val successMessage: Int = message,
    private val showSuccessAnimation: Boolean = true,
    private val onDismiss: (success: Boolean) -> Unit = {},
) : DialogFragment(R.layout.identity_loading_dialog) {

    private val binding by viewBindingFragment<IdentityLoadingDialogBinding> {
        IdentityLoadingDialogBinding.bind(it.requireView())
    }

    init {
        // Back presses and outside touches cannot close it, so it stays up until something calls
        // dismiss.
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy that the system makes again has lost its owner, who alone updates and closes it.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts in the loading layout: spinner visible, check mark hidden but still
        // taking its space.
        binding.loadingText.setText(message)
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.loadingSuccessCheck.visibility = View.INVISIBLE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // Hide title before content loads

        // Set background to transparent, hiding white square
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        IdentityIdlingResource.increment()
        super.show(manager, tag)
    }

    override fun dismiss() {
        super.dismiss()
        // Pairs with the increment made in show before the dialog appears.
        IdentityIdlingResource.decrement()
    }

    fun updateWithState(fragmentManager: FragmentManager, newState: State<*, *>) {
        when (newState) {
            is State.Loading -> {
                // The message resource id, turned into a string, serves as the fragment tag.
                show(fragmentManager, message.toString())
            }
            is State.Success -> {
                // Without the animation, the dialog closes immediately and onDismiss still reports
                // success.
                if (showSuccessAnimation) onSuccess()
                else {
                    dismiss()
                    onDismiss(true)
                }
            }
            is State.Error -> onError()
            else -> Unit
        }
    }

    private fun onSuccess() {
        binding.loadingIndicator.visibility = View.INVISIBLE
        binding.loadingText.setText(successMessage)
        binding.loadingSuccessCheck.visibility = View.VISIBLE
        binding.loadingSuccessCheck.playAnimation()

        // Wait for success animation to finish
        binding.loadingSuccessCheck.onStopAnimation {
            dismiss()
            onDismiss(true)
        }
    }

    private fun onError() {
        // Errors close the dialog with no animation and report false.
        dismiss()
        onDismiss(false)
    }
}
