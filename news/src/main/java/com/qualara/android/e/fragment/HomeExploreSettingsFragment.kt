/*
 * Builds the settings tab as one list from two sources: the settings sections fetched from the
 * repository and the identity SDK's current sign-in state. Every rebuild goes through populateUI,
 * which maps the stored sections, the signed-in user's given name and the authentication flag into
 * rows, then installs a fresh adapter. populateUI runs after a successful fetch, on every resume,
 * when an identity activity returns, and after sign-out. The fragment itself is handed to the
 * mapper, and its public click methods carry out the row actions. Identity SDK calls that throw
 * its exception show the message as an error instead.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.android.integration.IdentityContract
import com.cylara.identity.android.integration.IdentitySDKException
import com.cylara.identity.model.IdentityFlow
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.WidgetAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.mapper.SettingsItemMapper
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.model.Setting
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Status
import kotlinx.coroutines.launch

/**
 * The settings tab: the identity rows (log in / create account, or the signed-in rows) followed by
 * the feed's settings sections. Identity rows open the identity SDK's screens; their result, or a
 * return to this screen, rebuilds the rows from the SDK's current state.
 */
class HomeExploreSettingsFragment : ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    /**
     * Bound through the fragment's view, so it is only usable between onViewCreated and the
     * destruction of the view.
     */
    private val binding: FragmentRecyclerWithActionBarBinding by FragmentViewBindingProperty(
        this,
        FragmentRecyclerWithActionBarBinding::bind
    )

    /**
     * Null until the first successful fetch; a rebuild before that, such as the one in onResume,
     * still maps rows with null sections.
     */
    private var settings: List<Setting>? = null

    /**
     * The result itself is ignored: any return from the log in, create account or complete profile
     * screens rebuilds the rows from the SDK's state.
     */
    private val identityLauncher = registerForActivityResult(IdentityContract()) {
        populateUI()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        with(binding) {
            actionBar.actionBarTitle.text = getText(R.string.settings_title)
            // The back arrow follows isBackNotVisible(), so it is only offered when this tab sits
            // above another screen.
            actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
            actionBar.actionBarActionLeft.setOnClickListener {
                (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
            loginBar.root.visibility = View.GONE
            swipeRefresh.setOnRefreshListener {
                // The pull spinner is stopped at once, because loadSettings drives its own loading
                // indicator through the LOADING status.
                swipeRefresh.isRefreshing = false
                loadSettings()
            }
        }
        // The first fetch; later fetches come only from a pull to refresh.
        loadSettings()
    }

    override fun onResume() {
        super.onResume()
        // Manage profile and email preferences return here without a result.
        populateUI()
    }

    private fun loadSettings() {
        // Each call observes a new LiveData from the repository, tied to the view's lifecycle so
        // that updates stop when the view is destroyed.
        ENewsRepo.getSettings().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A response without data leaves settings null, and the rows are rebuilt
                    // without sections.
                    settings = it.data?.settings
                    populateUI()
                    hideLoading()
                }
                Status.FAILURE -> {
                    hideLoading()
                    (activity as? ENewsActivity)?.showError(it.message)
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    private fun populateUI() {
        // populateUI is also reached from the activity result and from the sign-out coroutine;
        // with no view there is no recycler to fill, so it returns.
        if (view == null) return
        // The page view is reported on every rebuild, so a resume, a refresh or a sign-out each
        // send it again.
        trackChartBeat(ChartBeatConst.Settings().viewId, ChartBeatConst.Settings().viewTitle)
        val list = SettingsItemMapper.modelMapping(
            settings,
            this,
            IdentitySDK.profile?.givenName,
            IdentitySDK.isAuthenticated
        )
        // A new adapter is installed on each rebuild; PREVENT_WHEN_EMPTY holds back the restored
        // scroll position until the list has items.
        binding.recycler.adapter = WidgetAdapter().apply {
            setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
            submitList(list)
        }
    }

    /**
     * Flows started here return through identityLauncher, so their result triggers a rebuild.
     */
    private fun launchIdentity(flow: IdentityFlow) =
        identityLauncher.launch(IdentityArgs(flow = flow, referringPage = PAGE))

    /**
     * The three account flows differ only in the IdentityFlow they pass.
     */
    fun loginClick() = launchIdentity(IdentityFlow.LOGIN)

    fun createAccountClick() = launchIdentity(IdentityFlow.CREATE_PROFILE)

    fun eInsiderClick() = launchIdentity(IdentityFlow.COMPLETE_PROFILE)

    /**
     * Manage profile and email preferences bypass the launcher, so onResume is what rebuilds the
     * rows when they close.
     */
    fun manageProfileClick() = runIdentity {
        IdentitySDK.launchManageProfile(requireContext(), referringPage = PAGE)
    }

    fun emailPrefsClick() = runIdentity { IdentitySDK.launchEmailPreferences(requireContext()) }

    fun signOutClick() {
        // The sign-out runs in the view's lifecycle scope and the rows are rebuilt after it
        // returns. If logout throws, the error is shown and the rebuild still happens.
        viewLifecycleOwner.lifecycleScope.launch {
            runIdentity { IdentitySDK.logout(PAGE, PAGE) }
            populateUI()
        }
    }

    /** The SDK refuses a call it can't serve (not started, screen disabled): the refusal is shown. */
    private inline fun runIdentity(call: () -> Unit) {
        // Only IdentitySDKException is caught; any other exception propagates to the caller.
        try {
            call()
        } catch (e: IdentitySDKException) {
            (activity as? ENewsActivity)?.showError(e.message.orEmpty())
        }
    }

    private companion object {
        /**
         * Used as the referring page for every identity call, and as both arguments of logout.
         */
        const val PAGE = "Settings"
    }
}
