/*
 * Builds a debug screen that shows the Airship channel ID, with fetch and copy-to-clipboard
 * buttons, the identity SDK version, an environment picker, a debug-widgets toggle and one switch
 * per Airship subscription list scoped to "app". onCreate inflates the binding and wires every
 * listener. onResume then either leaves the screen when the build check fails or calls
 * continueInit, which fills the views from Prefs and Airship. Because onResume runs on every
 * return to the screen, the channel ID, environment, toggle and subscription switches are
 * refreshed each time.
 */
package com.qualara.android.e.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Switch
import com.cylara.identity.SharedIdentitySDK
import com.qualara.android.e.databinding.ActivityDebugInfoBinding
import com.qualara.android.e.extensions.isDebugInfoBuild
import com.qualara.android.e.extensions.showToast
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Status
import com.urbanairship.UAirship

class DebugInfoActivity : ENewsActivity() {

    companion object {

        fun startDebugInfoActivity(activity: ENewsActivity) {

            Intent(activity, DebugInfoActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(this)
            }
        }
    }

    /**
     * Assigned in onCreate and only read after it, in listeners and in continueInit from onResume,
     * so it is always initialised before use.
     */
    lateinit var binding: ActivityDebugInfoBinding
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityDebugInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.actionBar.actionBarActionLeft.visible()
        binding.actionBar.actionBarActionLeft.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.actionBar.actionBarTitle.setTextColor(Color.parseColor("#FF0000"))
        binding.actionBar.actionBarTitle.text = "DEBUG INFO"

        // continueInit fires this with performClick, so the field is refilled on every resume as
        // well as on tap.
        binding.fetch.setOnClickListener {
            binding.airshipChannelID.setText(UAirship.shared().channel.id)
        }


        binding.copy.setOnClickListener {

            // Copies whatever the field holds at click time, which may have been edited by hand.
            val textToCopy = binding.airshipChannelID.text;
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("text", textToCopy);
            clipboard.setPrimaryClip(clip);
            showToast("Channel ID copied to clipboard")
        }

        binding.setEnv.setOnClickListener {

            // Maps the selected radio button to an environment code: prod 1, test 2, staging 3. No
            // selection (id -1) or an unknown id falls back to 1.
            var env = when (binding.environment.checkedRadioButtonId) {
                binding.prod.id -> {
                    1
                }
                binding.test.id -> {
                    2
                }
                binding.staging.id -> {
                    3
                }
                else -> {
                    1
                }
            }
            changeAppEnvironment(env)
        }

        // The toast appears only when the new state differs from the stored one. Setting isChecked
        // from Prefs in continueInit therefore shows no toast.
        binding.debugWidgets.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != Prefs.isDebugWidgetsEnabled) {
                showToast("Refresh pages for changes to take effect")
            }

            Prefs.isDebugWidgetsEnabled = isChecked
        }


    }

    override fun onResume() {
        super.onResume()
        when {
            // The check runs again on every resume. When it fails, the screen closes before any
            // view is filled.
            !"playStoreRelease".isDebugInfoBuild() -> {
                onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                continueInit()
            }
        }
    }

    private fun continueInit() {
        binding.identityVersion.text = SharedIdentitySDK.version
        binding.fetch.performClick()
        // Inverse of the mapping in the setEnv listener. Any stored code other than 1, 2 or 3
        // selects prod.
        binding.environment.check(
            when (Prefs.currentEnv) {
                1 -> {
                    binding.prod.id
                }
                2 -> {
                    binding.test.id
                }
                3 -> {
                    binding.staging.id
                }
                else -> {
                    binding.prod.id
                }
            }
        )

        binding.debugWidgets.isChecked = Prefs.isDebugWidgetsEnabled

        // The callback gets the channel's subscribed list IDs. Old switches are cleared, then the
        // available lists are loaded from the repo and matched against these IDs.
        UAirship.shared().channel.fetchSubscriptionListsPendingResult().addResultCallback { subscriptionList ->

            binding.subsList.removeAllViews()
            ENewsRepo.getAirshipSubscriptionList().observe(this) {

                when (it.status) {

                    Status.SUCCESS -> {

                        val data = it.data
                        // Keeps only lists whose scopes include "app". A null scopes value counts
                        // as not matching.
                        data?.subscriptionLists?.filter {
                            it?.scopes?.contains("app") ?: false
                        }?.forEach {

                            val switch = Switch(this)
                            switch.text = it?.name

                            // A switch starts checked only if its listId is among the channel's
                            // subscribed IDs. A null subscribed list gives false.
                            val isSubscribed = subscriptionList?.any { subscribedId ->
                                subscribedId == it?.listId
                            } ?: false

                            // Set before the listener is attached, so the initial state does not
                            // trigger a subscribe or unsubscribe call.
                            switch.isChecked = isSubscribed
                            switch.setOnCheckedChangeListener { _, isChecked ->

                                when (isChecked) {
                                    true -> {
                                        it?.listId?.let {
                                            UAirship.shared().channel.editSubscriptionLists().subscribe(it).apply()
                                        }
                                    }
                                    else -> {
                                        it?.listId?.let {
                                            UAirship.shared().channel.editSubscriptionLists().unsubscribe(it).apply()
                                        }
                                    }
                                }
                            }
                            binding.subsList.addView(switch);
                        }
                    }
                    // Only FAILURE is reported. Any other status leaves the list unchanged.
                    Status.FAILURE -> {
                        showError(it.message)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
