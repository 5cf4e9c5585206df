/*
 * Shows a news list built from the categories the user has selected. init sets up the action bar
 * and resets newsAPI, then checkAndGoToMyNews observes the topics data, marks each category
 * selected or not from Prefs, and appends the selected keys to newsAPI. If any category is
 * selected, reloadMyNews fetches that URL, wraps the items in one NEWS_LIST widget and hands them
 * to the adapter. With nothing selected, the fragment opens the selection screen, sets a flag for
 * it, or goes back, depending on whether it came from home and whether this is the first empty
 * result.
 */
package com.qualara.android.e.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.Category
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.FrontdoorBody
import com.qualara.android.e.model.Widget
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.webservice.Status
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MyNewsFragment :
    ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    /**
     * Separates the first empty-selection result, which opens or flags the selection screen, from
     * later ones, which leave the screen. It is an instance field, so it starts true again only
     * when a new fragment instance is created.
     */
    private var isFirstTime = true
    private val binding by FragmentViewBindingProperty(this, FragmentRecyclerWithActionBarBinding::bind)
    /**
     * The placeholder is removed rather than filled, so category keys are appended after the end
     * of the string. init assigns this same value again before any key is added.
     */
    private var newsAPI = "${AppData.feedSwitcher?.feeds?.myNewsLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.myNewsLanding?.uri}".replace(
        "{categoryKeys}",
        ""
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fades the view in before init wires it up.
        view.animateAlpha()
        init()
    }

    private fun checkAndGoToMyNews() {
        // Clearing the companion flag first means a true value from an earlier visit cannot
        // survive unless this run sets it again.
        shouldLaunchSelectionOnResume = false
        // Observed with viewLifecycleOwner, so the observer goes away with the view. Every SUCCESS
        // emission runs the block again and appends keys again.
        ENewsRepo.myNewsTopics.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    // Only the first widget of this type is used. The lookup below finds the same
                    // widget again to read its categories.
                    val myNewsCategoriesWidget =
                        response.data
                            ?.body
                            ?.widgets
                            ?.firstOrNull {
                                it.widgetType == "MYNEWS_CATEGORIES_VIRTUAL_WIDGET"
                            }
                    myNewsCategoriesWidget
                        ?.contentData
                        ?.dataRef
                        ?.let {
                            // A non-empty dataRef replaces the base URL. Otherwise the base set in
                            // init stays in place.
                            if (it.isNotEmpty())
                                newsAPI = it.replace("{categoryKeys}", "")
                        }

                    val categories =
                        response.data
                            ?.body
                            ?.widgets
                            ?.firstOrNull {
                                it.widgetType == "MYNEWS_CATEGORIES_VIRTUAL_WIDGET"
                            }
                            ?.contentData
                            ?.categories
                            ?: emptyList<Category>()

                    // For example, if keys "a" and "b" are stored as true in Prefs, newsAPI
                    // becomes base + "a,b,", with a trailing comma. A category with a null key is
                    // looked up under an empty key.
                    categories.forEach {
                        it.isSelected = Prefs.getBoolean(it.key ?: "")
                        if (it.isSelected == true) {
                            newsAPI += "${it.key},"
                        }
                    }

                    // An empty or missing category list counts as nothing selected.
                    if (categories.any { it.isSelected == true }) {
                        reloadMyNews()
                    } else {
                        hideLoading()
                        if (isFirstTime) {
                            isFirstTime = false
                            // When embedded from home, the fragment only raises the companion flag
                            // instead of navigating itself.
                            if (arguments?.getString("from")
                                == "home"
                            ) {
                                shouldLaunchSelectionOnResume = true
                            } else {
                                findNavController()
                                    .navigate(R.id.explore_my_news_selection)
                            }
                        } else {
                            (activity as? ENewsActivity)
                                ?.onBackPressedDispatcher
                                ?.onBackPressed()
                        }
                    }
                }
                Status.LOADING -> {
                    // The failure branch below uses a hard cast, so it needs ENewsActivity as the
                    // host.
                    showLoading()
                }
                Status.FAILURE -> {
                    hideLoading()
                    (activity as ENewsActivity)
                        .showError(response.message)
                }
                else -> Unit
            }
        }
    }

    private fun init() {
        binding.actionBar.actionBarActionLeft
            .inVisibleIf(isBackNotVisible())
        binding.actionBar.actionBarActionLeft
            .setOnClickListener {
                (activity as? ENewsActivity)
                    ?.onBackPressedDispatcher
                    ?.onBackPressed()
            }

        binding.actionBar.actionBarActionRight
            .visible()
        binding.actionBar.actionBarActionRight
            .setOnClickListener {
                // The same destination that checkAndGoToMyNews opens when nothing is selected.
                findNavController()
                    .navigate(R.id.explore_my_news_selection)
            }
        binding.actionBar.actionBarTitle.text = getText(R.string.my_news)
        binding.actionBar.actionBarTitle.isAllCaps = true
        if (arguments?.getString("from")
            == "home"
        ) {
            // When shown inside home, the whole action bar is hidden, so neither the back nor the
            // selection button is reachable.
            binding.actionBar.root.gone()
        }

        // Makes each fling settle on a single list item.
        PagerSnapHelper()
            .attachToRecyclerView(binding.recycler)
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe indicator is cleared right away, and showLoading or hideLoading take over
            // from there. The refresh reuses the current newsAPI and does not read Prefs again.
            binding.swipeRefresh.isRefreshing = false
            reloadMyNews()
        }

        // The fragment instance can outlive its view on the back stack. Resetting here stops keys
        // from an earlier view from piling up on the URL.
        newsAPI = "${AppData.feedSwitcher?.feeds?.myNewsLanding?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.myNewsLanding?.uri}".replace(
            "{categoryKeys}",
            ""
        )

        (activity as? ENewsActivity)?.sendAppsFlyerTracking(
            mapOf(
                "pageName" to "my-news",
                "contentType" to "landing"
            ), "pageload"
        )

        // Must run after the reset above, because it appends to newsAPI.
        checkAndGoToMyNews()
    }

    private fun reloadMyNews() {
        // Each call creates and observes a new LiveData, so every refresh adds its own observer
        // for the lifetime of the view.
        ENewsRepo.getFrontdoorData(
            newsAPI
        ).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Tracking runs on every success, even when the data is null.
                    trackChartBeat(
                        ChartBeatConst.MyNews().viewId,
                        ChartBeatConst.MyNews().viewTitle
                    )
                    // With null data, no adapter is set, but tracking and hideLoading still run.
                    it.data?.let {
                        // Wrap the feed items in a single news list widget for the adapter
                        val listWidget = ContentData(
                            items =
                            it.items
                        )
                        val collectWidgetList =
                            mutableListOf(
                                Widget(
                                    null,
                                    listWidget,
                                    null,
                                    null,
                                    "NEWS_LIST",
                                    "NEWS_LIST"
                                )
                            )

                        // The feed items are put into a locally built Frontdoor so that
                        // WidgetItemMapper can map them the same way it maps other front-door
                        // responses.
                        val frontdoor = Frontdoor(
                            FrontdoorBody(
                                null,
                                collectWidgetList
                            ),
                            null,
                            200,
                            "",
                            null
                        )

                        // Every success installs a new adapter, which replaces the old list and
                        // its scroll position. PREVENT_WHEN_EMPTY keeps any saved scroll state
                        // until the submitted list has items.
                        binding.recycler.adapter = HomeENewsAdapter(this@MyNewsFragment).apply {
                            stateRestorationPolicy =
                                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                            submitList(
                                WidgetItemMapper
                                    .modelMapping(
                                        frontDoor = frontdoor,
                                        widgetAnalytics =
                                        WidgetAnalytics(
                                            "my-news-categories",
                                            "my-news",
                                            "my-news",
                                            "image",
                                            null,
                                            "my-news"
                                        )
                                    )
                            )
                        }
                    }

                    // The same Calendar instance supplies the time string, the day number and the
                    // weekend check, so all three agree.
                    val c = Calendar.getInstance()

                    // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7. On a Wednesday, the
                    // value sent is "4" and dayType is "Weekday".
                    val dayOfWeek = c[Calendar.DAY_OF_WEEK]
                    // The time pattern below combines a 24-hour hour with an AM/PM marker, so
                    // 14:05 is sent as "14:05 PM".
                    val dayType =
                        if (dayOfWeek == Calendar.SATURDAY ||
                            dayOfWeek == Calendar.SUNDAY
                        ) {
                            "Weekend"
                        } else {
                            "Weekday"
                        }

                    (activity as? ENewsActivity)
                        ?.trackOmniturePageLoad(
                            "my-news",
                            "my-news",
                            "my-news",
                            "",
                            "",
                            SimpleDateFormat("HH:mm aa", Locale.getDefault()).format(c.time),
                            "${c[Calendar.DAY_OF_WEEK]}",
                            dayType,
                            "",
                            "landing",
                            "new",
                            "",
                            appName = getString(R.string.app_name),
                            Build.DEVICE,
                            System.getProperty("os.version"),
                            "7.1.5",
                            "",
                            "index",
                            (requireContext()
                                .getSystemService(Context.TELEPHONY_SERVICE)
                                    as? TelephonyManager)
                                ?.networkOperatorName,
                            "",
                            "",
                            "",
                            "",
                            ""
                        )

                    // Called only after the adapter and tracking work are done, so the loader
                    // stays up through them.
                    hideLoading()
                }
                Status.LOADING -> {
                    showLoading()
                }
                Status.FAILURE -> {
                    hideLoading()
                    (activity as ENewsActivity)
                        .showError(it.message)
                }
                else -> {
                    //no-op
                }
            }
        }
    }

    /**
     * These flags live on the class, not on an instance, so they keep their values when the
     * fragment is recreated. This class writes shouldLaunchSelectionOnResume and never reads it.
     */
    companion object {
        var shouldLaunchMyNews: Boolean = false
        var shouldLaunchSelectionOnResume = false
    }
}
