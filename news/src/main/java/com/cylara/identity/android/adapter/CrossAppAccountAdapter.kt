/*
 * Shows cross-app profiles as a checkable list where at most one profile is selected. The adapter
 * keeps allProfiles and currentSelection, and each change to either rebuilds every
 * CrossAuthRowItem, with isChecked computed by comparing each profile to the selection, and
 * resubmits the list. Row taps go through setCurrentSelection, which reports the new selection via
 * updateSelection before the list is refreshed. Logos are looked up in
 * IdentityMobileConfig.crossApp by package name, and one failed logo load turns icons off for
 * every row.
 */
package com.cylara.identity.android.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.databinding.IdentityCrossAppAccountPickerRowBinding
import com.cylara.identity.android.models.CrossAuthProfile
import com.cylara.identity.helpers.maskEmailAddress

class CrossAppAccountAdapter(
    private val updateSelection: (CrossAuthProfile?) -> Unit,
) : ListAdapter<CrossAppAccountAdapter.CrossAuthRowItem, CrossAppAccountAdapter.ViewHolder>(DiffCallback) {

    // Making these private so can add logic to check whether a given profile is checked or not
    // and reset the checked list and update based on that
    private var allProfiles: List<CrossAuthProfile> = emptyList()
    /**
     * Matched to profiles by equality; null means nothing is checked.
     */
    private var currentSelection: CrossAuthProfile? = null
    private var areIconsVisible: Boolean = true

    internal fun setAreIconsVisible(value: Boolean) {
        areIconsVisible = value
        // Icon visibility is not part of CrossAuthRowItem, so the diff cannot see this change and
        // every row has to be rebound.
        notifyDataSetChanged()
    }

    private fun setCurrentSelection(value: CrossAuthProfile?) {
        currentSelection = value
        // The callback runs before the list is resubmitted and fires even when the value has not
        // changed.
        updateSelection(value)
        // Updates list with new checked value
        submitList(allProfiles.map { CrossAuthRowItem(it, it == currentSelection) })
    }

    private fun setAllProfiles(value: List<CrossAuthProfile>) {
        // currentSelection is kept, so a previously chosen profile stays checked if an equal
        // profile is in the new list.
        allProfiles = value
        // Updates list with new profiles value
        submitList(allProfiles.map { CrossAuthRowItem(it, it == currentSelection) })
    }
    fun setProfiles(list: List<CrossAuthProfile>) {
        setAllProfiles(list)
    }
    fun clearSelection() {
        setCurrentSelection(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            IdentityCrossAppAccountPickerRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: IdentityCrossAppAccountPickerRowBinding) : RecyclerView.ViewHolder(
        binding.root,
    ) {
        val TAG = CrossAppAccountAdapter::class.java.simpleName

        fun bind(rowData: CrossAuthRowItem) = binding.apply {
            val item = rowData.profile
            val isChecked = rowData.isChecked

            if (areIconsVisible) {
                val logoUrl: String? = IdentityMobileConfig.crossApp.find {
                    it.androidPackageName == rowData.profile.appPackage
                }?.logoUrl
                // If any row's logo fails to load, icons are switched off for the whole list. The
                // success path checks areIconsVisible again because another row may have failed in
                // the meantime.
                brandLogo.load(logoUrl) {
                    this.listener(
                        onSuccess = { _, _ ->
                            Log.d(TAG, "Image load succeeded $logoUrl")
                            brandLogo.visibility = if (areIconsVisible) VISIBLE else GONE
                        },
                        onError = { _, result ->
                            Log.e(TAG, "Image load failed $logoUrl", result.throwable)
                            brandLogo.visibility = GONE
                            setAreIconsVisible(false)
                        },
                    )
                }
            } else {
                brandLogo.visibility = GONE
            }

            accountName.text = item.name
            accountName.visibility = if (item.name != null) VISIBLE else GONE
            // The email is masked before it is shown.
            accountEmail.text = com.cylara.identity.helpers.maskEmailAddress(item.email)

            checkbox.isChecked = isChecked
            checkbox.setOnClickListener {
                // isChecked is captured at bind time, so tapping a checked row clears the
                // selection and tapping an unchecked row replaces any other selection.
                setCurrentSelection(if (isChecked) null else item)
            }
            root.setOnClickListener {
                setCurrentSelection(if (isChecked) null else item)
            }
        }
    }

    data class CrossAuthRowItem(val profile: CrossAuthProfile, val isChecked: Boolean)

    object DiffCallback : DiffUtil.ItemCallback<CrossAuthRowItem>() {
        override fun areItemsTheSame(oldItem: CrossAuthRowItem, newItem: CrossAuthRowItem): Boolean =
            oldItem.profile == newItem.profile

        /**
         * Only isChecked is compared, because rows with the same profile already count as the same
         * item.
         */
        override fun areContentsTheSame(oldItem: CrossAuthRowItem, newItem: CrossAuthRowItem): Boolean =
            oldItem.isChecked == newItem.isChecked
    }
}
