/*
 * Shows a birth-year wheel built from the current year and reports the choice through the fragment
 * result API under a single request key. OK sends a bundle holding the picked year, while the
 * cancel button, dismiss and cancel send an empty bundle. The companion's listener tells these
 * apart by the year's presence and calls onDismiss first every time. The starting year is kept in
 * the arguments.
 */
package com.cylara.identity.android.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityDialogYearPickerBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.requestAccessibilityFocus
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.helpers.getBirthYearOptionsAsList
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class YearPickerDialogFragment(currentValue: Int? = null) :
    DialogFragment(R.layout.identity_dialog_year_picker) {
    private val binding by viewBinding(IdentityDialogYearPickerBinding::bind)

    /**
     * Kept in the arguments, which the copy that the system makes again on rotation or restore
     * gets back.
     */
    private val currentValue: Int?
        get() = arguments?.getInt(CURRENT_VALUE_KEY, Int.MIN_VALUE)?.takeIf { it != Int.MIN_VALUE }

    /**
     * Arguments are written only for a non-null value; with none, the getter finds no arguments
     * and yields null.
     */
    init {
        if (currentValue != null) arguments = bundleOf(CURRENT_VALUE_KEY to currentValue)
    }

    /**
     * Built once per instance from the year in the device's default time zone; the picker
     * positions are indices into this list.
     */
    private val dates: List<Int> by lazy {
        getBirthYearOptionsAsList(
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout carries its own title view, so the window title bar is dropped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupPicker()
        setupButtons()
    }

    /**
     * An empty result carries no year, so the listener runs onCancel; the OK path skips this
     * override by calling super.dismiss().
     */
    override fun dismiss() {
        setFragmentResult(REQUEST_KEY, bundleOf())
        super.dismiss()
    }

    /**
     * Back press or an outside touch also reports an empty result.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(REQUEST_KEY, bundleOf())
        super.onCancel(dialog)
    }

    private fun setupTitle() {
        binding.title.run {
            setAccessibilityRole(ViewRole.Heading)
            requestAccessibilityFocus()
        }
    }

    private fun setupPicker() {
        // A null or unlisted current value makes indexOfFirst return -1, which falls back to
        // position 10.
        val index = dates.indexOfFirst { it == currentValue }.takeIf { it >= 0 } ?: 10
        // The wheel's values are indices 0..lastIndex with the years as labels, and it stops at
        // both ends instead of wrapping.
        binding.yearPicker.run {
            displayedValues = dates.map { it.toString() }.toTypedArray()
            wrapSelectorWheel = false
            maxValue = dates.lastIndex
            minValue = 0
            value = index
        }

        binding.yearPicker.updateInputType()
    }

    /**
     * Walks the picker's child views depth-first and gives every EditText found a numeric input
     * type.
     */
    private fun ViewGroup.updateInputType() {
        children.forEach {
            when (it) {
                is ViewGroup -> it.updateInputType()
                is EditText -> it.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    private fun setupButtons() {
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.okButton.setOnClickListener { setResultAndDismiss() }
    }

    private fun setResultAndDismiss() {
        // The picker value is a position, mapped back to the year here.
        val result = bundleOf(RESULT_KEY to dates[binding.yearPicker.value])
        setFragmentResult(REQUEST_KEY, result)

        // The base dismiss is used so the overridden one does not send an empty result after the
        // year.
        super.dismiss()
    }

    companion object {
        private const val RESULT_KEY = "year"
        private const val CURRENT_VALUE_KEY = "current_year"
        private const val REQUEST_KEY = "year_picker_result_key"

        fun show(currentValue: Int?, fragmentManager: FragmentManager) {
            YearPickerDialogFragment(currentValue)
                .show(fragmentManager, YearPickerDialogFragment::class.qualifiedName)
        }

        fun setFragmentResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onDismiss: () -> Unit,
            onCancel: () -> Unit,
            onSuccess: (Int) -> Unit
        ) {
            fragmentManager.setFragmentResultListener(
                REQUEST_KEY,
                lifecycleOwner
            ) { _, result ->
                val year = result.getInt(RESULT_KEY, Int.MIN_VALUE)
                onDismiss()
                // Only the OK path puts a year in the bundle; a missing key reads as Int.MIN_VALUE
                // and is treated as a cancel.
                if (year != Int.MIN_VALUE) {
                    onSuccess(year)
                } else {
                    onCancel()
                }
            }
        }
    }
}
