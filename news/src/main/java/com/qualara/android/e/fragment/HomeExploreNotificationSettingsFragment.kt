/*
 * Shows the user's push notification settings as a list. When the view is created, the fragment
 * sets up the action bar and pull-to-refresh, sends a page-load tracking event, and calls
 * reloadFrontdoorData. That method asks Airship for the channel's subscribed list ids, observes
 * the repo's subscription-list LiveData, marks which app-scoped lists are checked, and stores the
 * result in subscriptionLists. populateUIWithFrontdoor then reads that field, sends analytics, and
 * binds a new adapter.
 */
package com.qualara.android.e.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.WidgetAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.mapper.SettingsItemMapper
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.model.SubscriptionListsItem
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Status
import com.urbanairship.UAirship
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeExploreNotificationSettingsFragment : ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    private val binding: FragmentRecyclerWithActionBarBinding by FragmentViewBindingProperty(
        this,
        FragmentRecyclerWithActionBarBinding::bind
    )

    /**
     * Null until the first SUCCESS result. After that, index 0 holds the general "Latest News"
     * entry and the app-scoped lists follow it.
     */
    private var subscriptionLists: MutableList<SubscriptionListsItem?>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        init()
    }

    private fun init() = with(binding) {
        actionBar.actionBarTitle.text = getText(R.string.notification_settings)
        actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
        actionBar.actionBarActionLeft.setOnClickListener {
            (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        swipeRefresh.setOnRefreshListener {
            // The refresh spinner is cleared at once. Progress is shown through showLoading when
            // the repo reports LOADING.
            swipeRefresh.isRefreshing = false
            reloadFrontdoorData()
        }

        (activity as? ENewsActivity)?.sendAppsFlyerTracking(mapOf(
            "pageName" to "notifications",
            "contentType" to "landing"),
            "pageload")
        // Runs on every onViewCreated, so coming back to this screen fetches the lists again.
        reloadFrontdoorData()
    }

    fun reloadFrontdoorData() {
        // The callback runs after Airship returns the channel's subscribed list ids. Those ids may
        // be null.
        UAirship.shared().channel.fetchSubscriptionListsPendingResult().addResultCallback { subscribedLists ->
            val owner = viewLifecycleOwnerLiveData.value ?: return@addResultCallback
            ENewsRepo.airshipSubscriptionList.observe(owner) {
                when (it.status) {
                    Status.SUCCESS -> {
                        val response = it.data
                        // Keeps lists whose scopes contain "app". Null items and null scopes fail
                        // the == true check. For example, ["app","web"] is kept and ["web"] is
                        // dropped.
                        val subsLists = response?.subscriptionLists?.filter { list ->
                            list?.scopes?.contains("app") == true
                        }
                        subsLists?.forEach { item ->
                            if (item != null) {
                                // An item is checked only when its listId is among the subscribed
                                // ids. A null Airship result leaves every item unchecked.
                                item.isChecked = subscribedLists != null && subscribedLists.contains(item.listId)
                            }
                        }
                        // A null response becomes an empty list, so the general entry below can
                        // still be inserted.
                        subscriptionLists = subsLists?.toMutableList() ?: emptyList<SubscriptionListsItem?>().toMutableList()
                        // Leading entry toggles the general push notifications
                        subscriptionLists!!.add(0, SubscriptionListsItem("-1", "Latest News", isChecked = Prefs.pushNotifications))
                        populateUIWithFrontdoor()
                        hideLoading()
                    }
                    Status.FAILURE -> {
                        hideLoading()
                        (activity as ENewsActivity).showError(it.message)
                    }
                    Status.LOADING -> {
                        showLoading()
                    }
                }
            }
        }
    }

    private fun populateUIWithFrontdoor() {
        subscriptionLists ?: return
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK decides the label. Saturday gives "Weekend" and Wednesday gives "Weekday".
        val weekDay = when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.SATURDAY, Calendar.SUNDAY -> "Weekend"
            else -> "Weekday"
        }

        (activity as? ENewsActivity)?.trackOmniturePageLoad(
                "notifications",
                "notifications",
                "notifications",
                "",
                "",
                SimpleDateFormat("HH:mm aa", Locale.getDefault()).format(calendar.time),
                calendar[Calendar.DAY_OF_WEEK].toString(),
                weekDay,
                "",
                "landing",
                "new",
                "",
                getString(R.string.app_name),
                Build.DEVICE,
                System.getProperty("os.version"),
                "7.1.5",
                "",
                "index",
                (requireContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName,
                "",
                "",
                "",
                "",
                ""
            )

        trackChartBeat(ChartBeatConst.NotificationSettings().viewId, ChartBeatConst.NotificationSettings().viewTitle)
        // Nulls are removed before the mapper turns the items into adapter rows.
        val list = SettingsItemMapper.modelMapping(subscriptionLists!!.filterNotNull())

        binding.recycler.apply {
            // A new adapter replaces the previous one on each populate. PREVENT_WHEN_EMPTY holds
            // back restoring scroll state until the list has items.
            val rAdapter = WidgetAdapter().apply {
                setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
                submitList(list)
            }
            adapter = rAdapter
        }
    }

}
