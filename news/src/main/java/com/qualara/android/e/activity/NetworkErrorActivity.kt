/*
 * Shows a full-screen error page with retry actions and closes itself once a network connection is
 * available again. Other code starts it through launchActivity, whose two extras choose among the
 * generic network layout, the mobile-data variant and the data-fetch variant. retry checks
 * connectivity, finishes the screen and then invokes UtilsWithContext.onRetryClick. The retry
 * buttons, the back press and every resume after a pause all lead there. The companion flag
 * isComplete is shared by all instances and can be read from outside.
 */
package com.qualara.android.e.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import com.qualara.android.e.R
import com.qualara.android.e.databinding.ErrorRetryBinding
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.utils.UtilsWithContext

class NetworkErrorActivity : ENewsActivity() {
    companion object {
        /**
         * Reset to true by each onCreate; only a back press on a non-network error sets it to
         * false.
         */
        private var isComplete = true
        fun setComplete(isComplete: Boolean) {
            this.isComplete = isComplete
        }

        fun isComplete(): Boolean {
            return isComplete
        }

        fun launchActivity(context: Context, isNetwork: Boolean, isMobileDataError: Boolean) {
            val intent = Intent(context, NetworkErrorActivity::class.java)
            // Needed because the given context may not be an Activity, and starting an activity
            // from outside one requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("IsNetworkError", isNetwork)
            intent.putExtra("IsMobileDataError", isMobileDataError)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ErrorRetryBinding
    private var isPaused = false
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The extra defaults to true, so a missing extra counts as a network error, and back
            // then leaves only when the network has returned.
            if (intent.getBooleanExtra("IsNetworkError", true)) {
                retry()
            } else {
                setComplete(false)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reset here so that a false value left by an earlier instance does not carry over.
        isComplete = true
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        binding = ErrorRetryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.rootLayout.animateAlpha()
        binding.errorActionBar.actionBarTitle.text = getText(R.string.action_bar_data_fetch_error)
        if (intent.getBooleanExtra("IsMobileDataError", false)) {
            binding.errorTitle.text = getText(R.string.data_fetch_error_title)
            binding.errorDescription.text = getText(R.string.enable_cellular_data_usage_and_try_again_text)
            binding.retryButton.gone()
            binding.retryButtonWifi.visible()
            binding.retryButtonEnableCellularDataUsage.visible()
        }
        // This can run after the mobile-data branch, and then the bullet text replaces the
        // description that branch set.
        if (!intent.getBooleanExtra("IsNetworkError", true)) {
            binding.errorTitle.text = getText(R.string.data_fetch_error_title)
            binding.errorDescriptionBullet.visible()
            binding.errorDescriptionBullet.text = getText(R.string.data_fetch_error)
            binding.errorDescription.gone()
        }
        binding.retryButtonWifi.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.retryButtonEnableCellularDataUsage.setOnClickListener {
            // The opt-in is stored before retrying, so whatever runs in onRetryClick already sees
            // it.
            Prefs.cellularDataUse = true
            retry()
        }
        binding.retryButton.setOnClickListener {
            retry()
        }
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag makes connectivity be checked again on return from another screen, such as the
        // Wi-Fi settings, but not on the first resume.
        if (isPaused) {
            isPaused = false
            retry()
        }
    }

    private fun retry() {
        // With no connection nothing happens and the screen stays open.
        if (UtilsWithContext.isNetworkAvailable()) {
            finish()
            UtilsWithContext.onRetryClick.invoke()
        }
    }
}
