/*
 * Runs the news app's HomeActivity under Robolectric, with its content served by ContentServer,
 * and checks its feeds, tabs, My News topic flow, Explore, search, shows, stream and push settings
 * as a reader uses them. Helpers read a RecyclerView's HomeENewsAdapter list as WidgetItemUI rows,
 * switch bottom tabs, and open a settings row by its text. Tests move forward by polling
 * conditions with waitFor, and they often scroll or read texts inside the condition so that rows
 * get laid out. Prefs values, MyNewsFragment's static flags and the push channel's lists are set
 * and read as shared state, so the order of steps within a test matters.
 */
package com.qualara.android.e

import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.activity.NetworkErrorActivity
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.databinding.HomeEnewsTrendingBarItemBinding
import com.qualara.android.e.databinding.MpsAdLayoutBinding
import com.qualara.android.e.fragment.MyNewsFragment
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.uimodel.WidgetItemUI
import com.qualara.android.e.utils.Calculations
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import stubs.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class FeedScreensTest {

    /**
     * Casts rather than checks: the list must use HomeENewsAdapter and hold only WidgetItemUI, or
     * the cast throws and the test fails.
     */
    private fun HomeActivity.rows(id: Int) = (list(id).adapter as HomeENewsAdapter).currentList.map { it as WidgetItemUI }

    /**
     * Selecting the item only starts navigation; the wait checks the whole destination hierarchy,
     * so a nested start screen inside the tab's graph also counts as arrived.
     */
    private fun HomeActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = id
        waitFor { navController.currentDestination?.hierarchy?.any { it.id == id } == true }
    }

    /** The settings tab, then the row of the given title, as a reader taps them. */
    private fun HomeActivity.openFromSettings(row: String) {
        // The settings rows are on the stream tab's screen, and tapText can find the row only once
        // its text is present.
        tab(R.id.bottom_nav_stream)
        waitFor { screen.texts().contains(row) }
        screen.tapText(row)
    }

    @Test
    fun theHomeFeedShowsEveryWidgetOfTheStandInsFrontDoor() {
        // Checks which widget types are present, not their order or count, plus one row for each
        // of three layouts and one known headline.
        val rows = openHome().rows(R.id.enews_recycler)
        val types = rows.map { it.widgetType }.toSet()
        listOf("TRENDING_BAR", "TOP_FOUR", "HERO", "MIXED_CONTENT_FEED", "SEE_MORE", "GALLERY", "VIDEO_BIG", "VIDEO_SMALL",
            "CAROUSEL", "VERTICAL_CAROUSEL", "EMBED").forEach { assertTrue(it, it in types) }
        assertTrue(rows.any { it.layoutId == R.layout.home_enews_v2_grid })
        assertTrue(rows.any { it.layoutId == R.layout.mps_ad_layout })
        assertTrue(rows.any { it.layoutId == R.layout.feed_taboola_item })
        assertTrue(rows.any { it.title == "Exclusive: Inside the Biggest Wedding of the Year" })
    }

    @Test
    fun theHomeFeedComesBackWhenTheSystemMakesItsScreenAgain() {
        // The static flag is cleared first so that home does not move to My News; recreate then
        // rebuilds the activity, and the top four must be found again.
        MyNewsFragment.shouldLaunchMyNews = false
        val screen = Robolectric.buildActivity(HomeActivity::class.java, startApp()).setup()
        // topFourShown is true once the top-four title layout is found anywhere among the list's
        // views.
        fun topFourShown() = screen.get().list(R.id.enews_recycler).let { it.texts(); it.findViewById<View>(R.id.top_four_title_layout) != null }
        waitFor { topFourShown() }
        // As when the app comes back after the system ended it: the top four's pages are made again from their state.
        screen.recreate()
        waitFor { topFourShown() }
    }

    @Test
    fun aRecycledTrendingTopicShowsItsImageAfterOneWithout() {
        // The binding is inflated on its own, with no list, so the test decides when the row is
        // bound again: an empty thumbnail hides the image's parent frame, and a later URL must
        // make both the image and the frame visible again.
        val row = HomeEnewsTrendingBarItemBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        fun bind(thumbnail: String) {
            row.categorygriditem = WidgetItemUI().apply { title = "Royals"; this.thumbnail = thumbnail }
            row.executePendingBindings()
        }
        bind("")
        val frame = row.trendingItemImage.parent as View
        assertEquals(View.GONE, frame.visibility)
        // The list binds the row again for a topic with an image.
        bind("http://localhost:8321/images/red.png")
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(row.trendingItemImage.visibility, frame.visibility))
    }

    @Test
    fun anAdRowBoundAgainIsPaddedOnlyForTheAdItShows() {
        val context = RuntimeEnvironment.getApplication()
        val row = MpsAdLayoutBinding.inflate(LayoutInflater.from(context))
        fun bind(ad: WidgetItemUI) = ad.also { row.categorygriditem = it; row.executePendingBindings() }
        val first = bind(WidgetItemUI().apply { adView = AdManagerAdView(context) })
        // Scrolled on, the list binds the row for the next ad, and then the first one loads.
        val second = bind(WidgetItemUI().apply { adView = AdManagerAdView(context) })
        first.isAdLoaded.value = true
        assertEquals(0, row.adLayout.paddingBottom)
        second.isAdLoaded.value = true
        assertEquals(with(Calculations) { 20.px }, row.adLayout.paddingBottom)
    }

    @Test
    fun theTrendingBarsTopicsOpenTheirCategories() {
        val home = openHome()
        // Tapping a trending-bar topic by its text must reach the category landing destination
        // with a non-empty list that holds a known story.
        home.list(R.id.enews_recycler).tapText("Reality TV")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_nav_category_landing && home.list(R.id.recycler).adapter?.itemCount ?: 0 > 0 }
        assertTrue(home.rows(R.id.recycler).any { it.title == "Reality Show Reunion Gets Heated" })
    }

    @Test
    fun theHomeFeedsVideoCarouselShowsItsVideos() {
        val feed = openHome().list(R.id.enews_recycler)
        // Scrolled down as a reader does, until the carousel's first page is shown.
        waitFor {
            val shown = feed.texts().containsAll(listOf("Trending Clip 1", "1:10"))
            if (!shown) feed.scrollBy(0, 400)
            shown
        }
    }

    @Test
    fun theShortVideosCarouselsLastTileLoadsTheNextPage() {
        val home = openHome()
        val feed = home.list(R.id.enews_recycler)
        // The carousel's adapter position comes from the data; its view holder exists only once
        // the row is bound, so the feed scrolls 400 px per failed check.
        val row = home.rows(R.id.enews_recycler).indexOfFirst { it.widgetType == "VERTICAL_CAROUSEL" }
        lateinit var pager: ViewPager2
        waitFor {
            feed.texts()
            val shown = feed.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<ViewPager2>(R.id.featured_video_view_pager)
            if (shown == null) feed.scrollBy(0, 400) else pager = shown
            shown != null
        }
        // The three shorts of the feed, then the tile that loads more of them.
        pager.setCurrentItem(3, false)
        // ViewPager2's first child is its inner RecyclerView, which holds the page views.
        val pages = pager.getChildAt(0) as RecyclerView
        var more: View? = null
        waitFor {
            pages.texts()
            // The wait ends only once the tile has a click listener, so the click is not sent
            // before the tile is wired.
            more = pages.findViewHolderForAdapterPosition(3)?.itemView?.findViewById(R.id.video_container)
            more?.hasOnClickListeners() == true
        }
        // The !! holds because the wait above ended only with more assigned.
        more!!.performClick()
        // Page 2 of ten from the stand-in's fifteen shorts, and the tile again.
        // The feed comes in as the app's frames and timers run.
        MediaStart.waitFor { pager.adapter?.itemCount?.takeIf { it == 9 } }
    }

    @Test
    fun myNewsAsksForTopicsKeepsThemAndShowsTheirFeed() {
        val home = openHome()
        // Header tab 1 is My News; with no topics saved, it must lead to the topic selection
        // destination.
        home.findViewById<TabLayout>(R.id.header_tab).getTabAt(1)!!.select()
        waitFor { home.navController.currentDestination?.id == R.id.explore_my_news_selection }
        val topics = home.findViewById<View>(R.id.explore_topics_recycler_view)
        waitFor { topics.texts().contains("Music") }
        topics.tapText("Music")
        topics.tapText("Style")
        home.findViewById<View>(R.id.explore_save_tv).performClick()
        // Saving writes one boolean per topic key into Prefs: the two tapped topics are true, and
        // an untapped one stays false.
        assertTrue(Prefs.getBoolean("music") && Prefs.getBoolean("style"))
        assertFalse(Prefs.getBoolean("tv"))

        // The feed of the chosen topics: the stand-in's stories filed under music or style.
        waitFor { home.navController.currentDestination?.id == R.id.bottom_nav_enews && home.findViewById<RecyclerView>(R.id.recycler)?.adapter != null }
        // Exactly 10 NEWS_LIST rows must appear, and the header must keep My News selected.
        waitFor { home.rows(R.id.recycler).count { it.widgetType == "NEWS_LIST" } == 10 }
        assertEquals(1, home.findViewById<TabLayout>(R.id.header_tab).selectedTabPosition)
    }

    @Test
    fun aReaderWithoutTopicsLeavesNewsComesBackAndIsSentBackFromMyNewsToNews() {
        val home = openHome()
        // Leaving News for Videos and coming back gives the tab a new view, which is the pass the
        // comment below refers to.
        home.tab(R.id.bottom_nav_videos)
        home.tab(R.id.bottom_nav_enews)
        // My News's pass of the tab's new view: it asks for topics once shown, and the app stays.
        waitFor { home.isFinishing || MyNewsFragment.shouldLaunchSelectionOnResume }
        assertFalse(home.isFinishing)

        home.findViewById<TabLayout>(R.id.header_tab).getTabAt(1)!!.select()
        waitFor { home.navController.currentDestination?.id == R.id.explore_my_news_selection }
        // Back from the topic selection with no topic chosen.
        home.onBackPressedDispatcher.onBackPressed()
        // Back without topics, My News sends the reader back: to the News tab, not out of the app.
        waitFor { home.isFinishing || home.findViewById<TabLayout>(R.id.header_tab)?.selectedTabPosition == 0 }
        assertFalse(home.isFinishing)
    }

    @Test
    fun myNewsLeftWithoutTopicsAsksForThemAgainNotAnEmptyPage() {
        // A reader with a topic leaves News on My News, and unticks it from Explore's My News.
        Prefs.put("music", true)
        val home = openHome()
        /** The topics screen, opened from [from], once it shows them. */
        fun topics(from: Int) = waitFor {
            home.navController.previousBackStackEntry?.destination?.id == from &&
                home.navController.currentDestination?.id == R.id.explore_my_news_selection && home.screen.texts().contains("Music")
        }
        home.findViewById<TabLayout>(R.id.header_tab).getTabAt(1)!!.select()
        home.tab(R.id.bottom_nav_explore)
        // Explore is treated as loaded once its list holds 6 tiles; the later taps rely on that.
        waitFor { home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
        home.list(R.id.explore_recycler).tapText("My News")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_nav_my_news_list }
        // The right action-bar icon on My News's list opens the topic selection.
        home.screen.findViewById<View>(R.id.action_bar_action_right).performClick()
        topics(R.id.fragment_nav_my_news_list)
        // Music was saved up front, so tapping it unticks it, and saving then leaves no topic at
        // all.
        home.screen.tapText("Music")
        home.screen.findViewById<View>(R.id.explore_save_tv).performClick()
        topics(R.id.fragment_nav_my_news_list)
        // News's My News asks for topics.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_enews
        topics(R.id.bottom_nav_enews)
        // Back without any, to the News tab; My News, tapped at once, asks again.
        home.onBackPressedDispatcher.onBackPressed()
        // Back must land on header tab 0, not close the activity.
        waitFor { home.findViewById<TabLayout>(R.id.header_tab)?.selectedTabPosition == 0 }
        home.findViewById<TabLayout>(R.id.header_tab).getTabAt(1)!!.select()
        topics(R.id.bottom_nav_enews)
    }

    @Test
    fun topicsSavedFromSettingsShowTheirFeedOnNewsNotTheTopicsAgain() {
        val home = openHome()
        // My News's hidden first pass, without topics, asks for them for when it shows.
        waitFor { MyNewsFragment.shouldLaunchSelectionOnResume }
        home.openFromSettings("My News Categories")
        waitFor { home.navController.currentDestination?.id == R.id.explore_my_news_selection && home.screen.texts().contains("TV") }
        home.screen.tapText("TV")
        home.screen.findViewById<View>(R.id.explore_save_tv).performClick()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_enews
        // My News shows the TV feed, not the topics again.
        waitFor { home.navController.currentDestination?.id != R.id.bottom_nav_enews || (home.findViewById<RecyclerView>(R.id.recycler)?.adapter as? HomeENewsAdapter)?.currentList?.isNotEmpty() == true }
        assertEquals(R.id.bottom_nav_enews, home.navController.currentDestination?.id)
        assertTrue(home.rows(R.id.recycler).any { it.title == "Red Carpet Looks From Last Night" })
        // This screen stays open through the next tests: left showing My News, it would follow their shared topics.
        home.tab(R.id.bottom_nav_stream)
    }

    @Test
    fun exploreTilesOpenTrendingAndTheLatest() {
        val home = openHome()
        home.tab(R.id.bottom_nav_explore)
        waitFor { home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
        // Explore tiles are tapped by their visible text.
        home.list(R.id.explore_recycler).tapText("Trending")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_nav_category_landing && home.list(R.id.recycler).adapter?.itemCount ?: 0 > 0 }
        val trending = home.rows(R.id.recycler)
        // The first Trending row carries the two-part header, and the trailing spaces are part of
        // the expected text.
        assertEquals(listOf("Trending ", "Stories "), listOf(trending[0].headerOne, trending[0].headerTwo))
        // The trending stories carry the numbers 1 to 12 as their descriptions, in order.
        assertEquals((1..12).map { "$it" }, trending.filter { it.widgetType == "TRENDING_STORIES" }.map { it.description })

        home.onBackPressedDispatcher.onBackPressed()
        // Back must return to Explore with its 6 tiles before the next tile is tapped.
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore && home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
        home.list(R.id.explore_recycler).tapText("The Latest")
        // The Latest is recognised by the action bar title alone, since it lands on the same list
        // id as Trending.
        waitFor { home.findViewById<View>(R.id.action_bar_title)?.texts() == listOf("The Latest") && home.list(R.id.recycler).adapter?.itemCount ?: 0 > 0 }
        val latest = home.rows(R.id.recycler)
        // The first widget row that is not an ad and has no header must be HERO.
        assertEquals("HERO", latest.first { it.widgetType != null && it.layoutId != R.layout.mps_ad_layout && it.headerOne.isEmpty() }.widgetType)
        // Feed v2: every fourth story of the feed is shown large.
        assertEquals(listOf(false, false, false, true), latest.filter { it.widgetType == null && it.pageType == "articleInline" }.take(4).map { it.isLargeItem })
    }

    @Test
    fun seeMoreOpensTheCategoryListPagedFromItsTemplate() {
        val home = openHome()
        val seeMore = home.rows(R.id.enews_recycler).first { it.widgetType == "SEE_MORE" }
        // Navigates directly to the landing destination with the SEE_MORE row's details URL and a
        // title, then waits for at least 20 items in the ConcatAdapter.
        home.navController.navigate(R.id.fragment_nav_category_landing, bundleOf("detailLandingUrl" to seeMore.detailsUrl, "detailLandingTitle" to "Latest News"))
        waitFor { (home.list(R.id.recycler).adapter as? androidx.recyclerview.widget.ConcatAdapter)?.itemCount ?: 0 >= 20 }
    }

    @Test
    fun everyTabCanBeTakenAgainAfterTheHomeScreensSearch() {
        val home = openHome()
        // search taps the right action-bar icon and waits until the search destination is current.
        fun search() {
            home.screen.findViewById<View>(R.id.action_bar_action_right).performClick()
            waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_search }
        }
        search()
        // From here frames come only as the test lets time pass.
        ShadowChoreographer.setPaused(true)
        home.tab(R.id.bottom_nav_enews)
        // The feed's top four pages lay out their titles 100 ms after they are shown; Explore is tapped in the frame in which that time is up.
        MediaStart.waitFor { home.list(R.id.enews_recycler).findViewById<ViewGroup>(R.id.top_four_title_layout)?.takeIf { it.childCount == 0 } }
        // The clock is moved 100 ms past uptime, so the delayed layout falls due in the same frame
        // in which the Explore selection is handled.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 100)
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottom_nav_explore
        MediaStart.idle(1)
        ShadowChoreographer.setPaused(false)
        // The search is the Explore tab's screen: the tab shows it again, highlighted, and the icon stacks no second one.
        home.tab(R.id.bottom_nav_videos)
        search()
        home.tab(R.id.bottom_nav_photos)
        home.tab(R.id.bottom_nav_explore)
        assertEquals(R.id.fragment_explore_search, home.navController.currentDestination?.id)
        assertEquals(R.id.bottom_nav_explore, home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId)
        // A single search entry on the back stack shows that the repeated icon tap did not push a
        // second copy.
        assertEquals(1, home.navController.currentBackStack.value.count { it.destination.id == R.id.fragment_explore_search })
    }

    @Test
    fun exploreLeftOnShowsKeepsItsTabHighlightedAndTheHomeScreensSearchOpens() {
        val home = openHome()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_nav_bar)
        home.tab(R.id.bottom_nav_explore)
        waitFor { home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
        // Shows is opened from Explore's list, so it is entered from within that tab.
        home.list(R.id.explore_recycler).tapText("Shows")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_eshows }
        home.tab(R.id.bottom_nav_photos)
        // Explore comes back with Shows, a screen outside the tab's graph, and stays highlighted.
        bar.selectedItemId = R.id.bottom_nav_explore
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_eshows }
        assertEquals(R.id.bottom_nav_explore, bar.selectedItemId)
        // The home screen's search icon opens Explore's search from there.
        home.tab(R.id.bottom_nav_enews)
        home.screen.findViewById<View>(R.id.action_bar_action_right).performClick()
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_search }
        assertEquals(R.id.bottom_nav_explore, bar.selectedItemId)
    }

    @Test
    fun searchPagesItsResultsFiltersThemAndTellsWhenNothingIsFound() {
        val home = openHome()
        home.tab(R.id.bottom_nav_explore)
        // Explore's search entry and the search field share the id explore_search, so the same
        // lookup finds the field once the search destination is shown.
        home.findViewById<View>(R.id.explore_search).performClick()
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_search }
        val field = home.findViewById<EditText>(R.id.explore_search)
        fun search(query: String) {
            field.setText(query)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val results = home.list(R.id.search_recycler)
        // shown takes the single PagedWidgetAdapter inside the ConcatAdapter and reads its
        // snapshot, so it counts the items paging has loaded, not the rows laid out.
        fun shown() = (results.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.filterIsInstance<PagedWidgetAdapter>().single().snapshot().items.map { it as WidgetItemUI }
        search("e")
        waitFor { shown().size >= 20 }
        val firstPages = shown().size
        // Scrolling to the last loaded item must make paging load more, seen as a bigger snapshot.
        results.scrollToPosition(firstPages - 1)
        waitFor { results.texts(); shown().size > firstPages }
        assertEquals("Results for \"e\"", home.findViewById<android.widget.TextView>(R.id.show_result_text).text.toString())

        home.findViewById<View>(R.id.video_filter).performClick()
        // The video filter must narrow the results to exactly 15, all with page type videoDetail.
        waitFor { shown().size == 15 }
        assertTrue(shown().all { it.pageType == "videoDetail" })

        search("nothing like this")
        // A query that matches nothing must show the empty text with the query in quotes.
        waitFor { home.findViewById<View>(R.id.empty_search_text).isShown }
        assertEquals("No results for \"nothing like this\"", home.findViewById<android.widget.TextView>(R.id.empty_search_text).text.toString())

        // An ampersand is one of the words searched for, not the start of another parameter.
        search("Star & Premiere")
        waitFor { home.findViewById<android.widget.TextView>(R.id.empty_search_text).text.toString() == "No results for \"Star & Premiere\"" }
        assertTrue(home.findViewById<View>(R.id.empty_search_text).isShown)
    }

    @Test
    fun showsListTheShowsAndTheWeeksScheduleByDay() {
        val home = openHome()
        home.tab(R.id.bottom_nav_explore)
        waitFor { home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
        home.list(R.id.explore_recycler).tapText("Shows")
        // Shows is ready once its destination is current and the day tabs number 7.
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_eshows && home.findViewById<TabLayout>(R.id.eshows_tab_layout).tabCount == 7 }
        assertTrue(home.rows(R.id.eshows_recycler).any { it.widgetType == "SHOWS_LANDING_WIDGET" })
        home.findViewById<View>(R.id.eshows_header).performClick()
        assertTrue(home.findViewById<View>(R.id.eshows_expand_group).isShown)
        val tabs = home.findViewById<TabLayout>(R.id.eshows_tab_layout)
        // The day tab selected on open must be Wednesday.
        assertEquals("Wednesday", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        val pager = home.findViewById<ViewPager2>(R.id.eshows_pager)
        // The pager for the selected day must list a time, a show and an episode.
        waitFor { pager.texts().containsAll(listOf("7:00 PM", "Daily Dish", "Episode 7")) }
        // A show's tile opens the show's category.
        home.list(R.id.eshows_recycler).tapText("Midnight Marquee")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_nav_category_landing && home.list(R.id.recycler).adapter?.itemCount ?: 0 > 0 }
    }

    @Test
    fun theStreamPageOpensTheStream() {
        val home = openHome()
        home.tab(R.id.bottom_nav_stream)
        waitFor { "Cellular Data Use" in home.screen.texts() }
        // The stream's row stands just before the one titled "Cellular Data Use".
        home.screen.texts().let { home.screen.tapText(it[it.indexOf("Cellular Data Use") - 1]) }
        waitFor { home.navController.currentDestination?.id == R.id.fragment_home_stream }
        home.screen.performClick()
        // The intent that nextStarted returns must be a VIEW intent whose data is the stream_uri
        // string.
        val opened = nextStarted(home)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(home.getString(R.string.stream_uri), opened.dataString)
    }

    @Test
    fun pushPreferencesListTheAppsListsAndSubscribe() {
        val home = openHome()
        home.openFromSettings("Push Notifications")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_notification_settings }
        val rows = home.screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { rows.texts().contains("Royals") }
        // Exactly three rows, in this order.
        assertEquals(listOf("Latest News", "Breaking News", "Royals"), rows.texts())
        val royals = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.texts().contains("Royals") }
        royals.findViewById<SwitchMaterial>(R.id.explore_setting_toggle).performClick()
        // The assertion sits inside the callback, so it runs only when the pending result
        // completes; the toggle must leave exactly the royals list.
        UAirship.shared().channel.fetchSubscriptionListsPendingResult().addResultCallback { assertEquals(setOf("royals"), it) }
    }

    @Test
    fun turningLatestNewsOffUnsubscribesTheAppsLists() {
        val home = openHome()
        // The channel gets one of the app's lists and one other list before the settings screen
        // opens.
        UAirship.shared().channel.editSubscriptionLists().subscribe("royals").subscribe("newsletter").apply()
        home.openFromSettings("Push Notifications")
        waitFor { home.navController.currentDestination?.id == R.id.fragment_explore_notification_settings }
        val rows = home.screen.findViewById<RecyclerView>(R.id.recycler)
        waitFor { rows.texts().contains("Royals") }
        // Row 0 is Latest News, the first of the three rows checked in the previous test.
        rows.getChildAt(0).findViewById<SwitchMaterial>(R.id.explore_setting_toggle).performClick()
        // The lists of the app's scope go; the email list stays.
        var lists: Set<String>? = null
        // Each check asks for the lists again and compares the latest answer, because the callback
        // may arrive after the check has run.
        waitFor { UAirship.shared().channel.fetchSubscriptionListsPendingResult().addResultCallback { lists = it }; lists == setOf("newsletter") }
        // Prefs.pushNotifications must go false, while the three rows stay listed.
        assertFalse(Prefs.pushNotifications)
        waitFor { rows.texts() == listOf("Latest News", "Breaking News", "Royals") }
    }

    @Test
    fun aTabWhoseFeedFailsOffersARetryThatLoadsIt() {
        val home = openHome()
        // The server is stopped before Explore opens, so its feed fails to load and the next
        // started intent must be for NetworkErrorActivity.
        ContentServer.stop()
        home.tab(R.id.bottom_nav_explore)
        val error = nextStarted()
        assertEquals(NetworkErrorActivity::class.java.name, error.component?.className)
        ContentServer.start()
        // The error activity is built from that same intent, and its retry is pressed only after
        // the server is back, which must bring Explore's 6 tiles.
        Robolectric.buildActivity(NetworkErrorActivity::class.java, error).setup().get().findViewById<View>(R.id.retry_button).performClick()
        waitFor { home.list(R.id.explore_recycler).adapter?.itemCount == 6 }
    }
}
