/*
 * Lets the user pick one of several cross-app profiles and exposes the choice as a read-only
 * StateFlow. setUp decides the mode: a single profile is selected at once and shown as a label
 * with its masked email in bold, while several profiles fill a list whose adapter callback writes
 * the tapped profile into the flow. clearSelection only has an effect in list mode. The adapter is
 * attached to the list only while the view is attached to a window, and is released again on
 * detach.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylara.identity.android.R
import com.cylara.identity.android.adapter.CrossAppAccountAdapter
import com.cylara.identity.android.databinding.IdentityCrossAppAccountPickerViewBinding
import com.cylara.identity.android.ext.withBoldText
import com.cylara.identity.android.models.CrossAuthProfile
import com.cylara.identity.helpers.maskEmailAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IdentityCrossAppAccountPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var profiles: List<CrossAuthProfile> = emptyList()
    private val _selectedProfile: MutableStateFlow<CrossAuthProfile?> = MutableStateFlow(null)
    val selectedProfile: StateFlow<CrossAuthProfile?>

    private val adapter: CrossAppAccountAdapter = CrossAppAccountAdapter { profile ->
        _selectedProfile.value = profile
    }

    init {
        selectedProfile = _selectedProfile.asStateFlow()
    }

    private val binding =
        IdentityCrossAppAccountPickerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Property initializers and init blocks run in source order, so this block must stay below the
     * binding property or binding would still be null here.
     */
    init {
        // Disable item animations for the account list.
        binding.multipleAccountsList.itemAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.multipleAccountsList.adapter = adapter
    }

    override fun onDetachedFromWindow() {
        binding.multipleAccountsList.adapter = null
        super.onDetachedFromWindow()
    }

    fun setUp(profiles: List<CrossAuthProfile>) {
        this.profiles = profiles
        // An empty list matches neither branch, so the views keep whatever state they had before
        // and the selection is not reset.
        if (profiles.size == 1) setupOneProfile(profiles.first()) else if (profiles.size > 1) setupMultipleProfiles(
            profiles
        )
    }

    fun clearSelection() {
        // With a single profile the selection is left in place, because that profile is the only
        // choice and setupOneProfile already selected it.
        if (this.profiles.size > 1) {
            _selectedProfile.value = null
            adapter.clearSelection()
        }
    }

    private fun setupOneProfile(profile: CrossAuthProfile) {
        _selectedProfile.value = profile
        with(binding.singleAccountLabel) {
            visibility = View.VISIBLE
            with(binding.multipleAccountsList) {
                visibility = View.GONE
            }
            // The masked email is inserted into the string resource, and then the same masked text
            // is found again in the result and made bold.
            val maskedEmail = com.cylara.identity.helpers.maskEmailAddress(profile.email)
            val text = context.getString(R.string.identity_cross_app_confirm, maskedEmail)
            val spannable = SpannableString(text)
            this.text = spannable.withBoldText(maskedEmail)
        }
    }

    private fun setupMultipleProfiles(profiles: List<CrossAuthProfile>) {
        with(binding.singleAccountLabel) {
            visibility = View.GONE
            with(binding.multipleAccountsList) {
                visibility = View.VISIBLE
                // Only the first three profiles reach the adapter; with five profiles, the fourth
                // and fifth are never shown and cannot be selected.
                this@IdentityCrossAppAccountPickerView.adapter.setProfiles(profiles.take(3))
            }
        }
    }
}
