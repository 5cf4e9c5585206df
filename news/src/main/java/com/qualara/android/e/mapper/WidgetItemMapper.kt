/*
 * Turns feed models into the flat list of row models that a RecyclerView adapter renders, and
 * mixes ad rows into that list; the feed models are front-door pages with their widgets and items,
 * category grid items and show episodes. Each public modelMapping overload builds its rows through
 * the private createWidgetItemUI builders. Every row gets its layout resource from getLayoutId,
 * which tries widgetType first, then pageType, then falls back to the ad layout. Ad rows come from
 * adItem, which needs a slot's AdDetail from getAdDetail and a key/value map from
 * getTargetingFromAdDetail, so those two run before each adItem call; addAdItems places such rows
 * from a start position at a fixed step. The object keeps sharedTargeting for every ad request,
 * rewrites AppData.videoWidgetList and changes the passed widgets and items in place while
 * mapping.
 */
package com.qualara.android.e.mapper

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.ConcatAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.qualara.android.e.R
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.constants.AppConstants
import com.qualara.android.e.extensions.getHeaderPart1And2
import com.qualara.android.e.extensions.getListOfStrings
import com.qualara.android.e.extensions.getWebText
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.AdDetail
import com.qualara.android.e.model.AdobeAnalytics
import com.qualara.android.e.model.CategoryGridItem
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.EShowsEpisode
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.GridV2
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.model.Thumbnail
import com.qualara.android.e.model.Widget
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.uimodel.WidgetItemUI
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.utils.UtilsWithContext
import java.util.Locale

object WidgetItemMapper {
    /**
     * Object-level state shared by every caller in the process. Whatever is stored here goes into
     * each ad request that adItem builds from then on, so entries stay in effect until the map is
     * changed. Each key maps to a list of values.
     */
    var sharedTargeting: MutableMap<String, List<String>> = mutableMapOf()

    /**
     * Builds rows from front-door items and category grid items in two separate lists. Front-door
     * items go into mappedAds, the list that receives ad rows, while category items go straight
     * into the result. The result is the category rows followed by the front-door rows. Ads are
     * mixed only into the front-door part, and only when isPhoto or isCategoryLanding is set;
     * isPhoto is checked first if both are. Null entries in either input list are skipped.
     */
    fun modelMapping(
        categoryGridItems: List<CategoryGridItem?>? = null,
        frontDoorItems: List<FrontdoorItem?>? = null,
        adapter: ConcatAdapter? = null,
        mpsAPI: MpsAPI? = null,
        isPhoto: Boolean = false,
        isCategoryLanding: Boolean = false,
        widgetAnalytics: WidgetAnalytics? = null
    ): ArrayList<ListItemModel> {
        val mapped = ArrayList<ListItemModel>()
        val mappedAds = ArrayList<ListItemModel>()

        frontDoorItems?.forEach { frontDoorItem ->

            val widgetItemUI = frontDoorItem?.let {
                createWidgetItemUI(
                    frontDoorItem,
                    adapter,
                    mpsAPI,
                    widgetAnalytics
                ).apply {
                    // Only an item whose isFirstItem is true shows the tap-for-more view; false
                    // and null both hide it.
                    tapForMoreVisible = if (frontDoorItem.isFirstItem == true) View.VISIBLE else View.GONE
                }
            }

            widgetItemUI?.let {
                mappedAds.add(it)
            }
        }

        categoryGridItems?.forEach { categoryGridItem ->

            val widgetItemUI = categoryGridItem?.let {
                createWidgetItemUI(
                    categoryGridItem,
                    widgetAnalytics
                )
            }

            widgetItemUI?.let {
                mapped.add(it)
            }
        }

        if (isPhoto) {

            // Photo pages take their ad slot, size, start and frequency from the gallery detail
            // interstitial config.
            val interstitial = AppData.adDetails?.pages?.galleryDetail?.interstitial

            val adDetail =
                getAdDetail(mpsAPI, interstitial?.slot ?: "")

            // When start is missing, frequency doubles as the start. When both are missing, start
            // is Int.MAX_VALUE, which addAdItems treats as no ads; a missing frequency becomes -1,
            // which also turns ads off.
            val start: Int = interstitial?.start ?: interstitial?.frequency ?: Int.MAX_VALUE

            val frequency: Int = interstitial?.frequency ?: -1

            // Photo pages pass start and frequency unchanged, so the first ad comes after start
            // rows and then one ad after every frequency rows. Example: start 2 and frequency 3 on
            // ten rows put ads at indices 2, 6 and 10.
            mapped.addAll(
                addAdItems(
                    mappedAds,
                    start, frequency,
                    interstitial?.size ?: "",
                    adDetail?.adUnitGptAdId ?: "",
                    getTargetingFromAdDetail(adDetail),
                    adDetail?.categoryExclusions.getListOfStrings(),
                    true,
                    widgetAnalytics
                )
            )

        } else if (isCategoryLanding) {

            val categoryGridMobile = AppData.adDetails?.widgets?.categoryGridMobile

            val adDetail =
                getAdDetail(mpsAPI, AppData.adDetails?.widgets?.categoryGridMobile?.slot ?: "")

            val start: Int = categoryGridMobile?.start ?: categoryGridMobile?.frequency ?: Int.MAX_VALUE

            val frequency: Int = categoryGridMobile?.frequency ?: -1

            // Category landing subtracts one from both values and addAdItems adds one back. Here
            // start is the 1-based position of the first ad and frequency is the step between ads,
            // the ad included. Example: start 3 and frequency 4 put ads at positions 3, 7 and 11
            // (indices 2, 6, 10). A missing frequency gives -2 here, which still turns ads off.
            mapped.addAll(
                addAdItems(
                    mappedAds,
                    start - 1, frequency - 1,
                    categoryGridMobile?.size ?: "",
                    adDetail?.adUnitGptAdId ?: "",
                    getTargetingFromAdDetail(adDetail),
                    adDetail?.categoryExclusions.getListOfStrings(),
                    widgetAnalytics = widgetAnalytics
                )
            )

        } else {
            // With neither ad mode set, the front-door rows are appended unchanged after the
            // category rows.
            mapped.addAll(mappedAds)
        }

        return mapped
    }

    /**
     * Gives one schedule row per non-null episode, in input order, with no ads.
     */
    fun modelMapping(episodes: List<EShowsEpisode?>?, widgetAnalytics: WidgetAnalytics? = null): ArrayList<ListItemModel> {
        val mappedAds = ArrayList<ListItemModel>()

        episodes?.forEach { episode ->

            val widgetItemUI =  episode?.let {
                createWidgetItemUI(
                    episode,
                    widgetAnalytics
                )
            }

            widgetItemUI?.let {
                mappedAds.add(it)
            }
        }

        return mappedAds
    }

    /**
     * Episode rows always get page type SHOWS_SCHEDULE_WIDGET, so getLayoutId resolves them
     * through its pageType table to the schedule pager layout. The episode rating is carried in
     * text.
     */
    fun createWidgetItemUI(episode: EShowsEpisode, widgetAnalytics: WidgetAnalytics? = null) : WidgetItemUI {

        return WidgetItemUI().apply {

            this.widgetAnalytics = widgetAnalytics

            pageType = "SHOWS_SCHEDULE_WIDGET"
            layoutId = getLayoutId(pageType)

            time = episode.startTime ?: ""
            title = episode.programTitle ?: ""
            description = episode.episodeTitle ?: ""
            text = episode.rating ?: ""
            useWebView = false

        }
    }

    /**
     * Inserts ad rows into items in place and returns that same list. startIndex + 1 becomes the
     * 1-based position of the first ad and frequency + 1 the step. A startIndex of Int.MAX_VALUE
     * or a negative frequency turns ads off entirely. The first ad goes in only when the list
     * holds more than startIndex rows. Each further ad goes one step after the last ad found,
     * until that position would pass the end of the list.
     */
    fun addAdItems(
        items: ArrayList<ListItemModel>,
        startIndex: Int, frequency: Int,
        pageType: String,
        adUnitId: String,
        targeting: Map<String, String>,
        exclusions: List<String>,
        isPhotos: Boolean = false,
        widgetAnalytics: WidgetAnalytics? = null
    ): ArrayList<ListItemModel> {
        val adStartIndex = if (startIndex < Int.MAX_VALUE) {
            startIndex + 1
        } else {
            Int.MAX_VALUE
        }

        val adInterval: Int = if (frequency >= 0) {
            frequency + 1
        } else {
            -1
        }

        if (adStartIndex < Int.MAX_VALUE && adInterval != -1) {

            if (items.size >= adStartIndex) {

                items.add(
                    adStartIndex - 1,
                    adItem(pageType, adUnitId, targeting, exclusions, isPhotos, widgetAnalytics)
                )
            }

            // Ads are found by layout id, not by identity: a row counts as an ad when its layoutId
            // equals getLayoutId(pageType). For a size string such as "300x250", that is the
            // fallback ad layout, so any row already using that layout also counts.
            val lastAd = items.findLast {
                it.layoutId == getLayoutId(pageType)
            }

            // If no ad was inserted above, lastAd is null and lastIndexOf returns -1. The loop then
            // starts counting from just before index 0.
            var currentPosition = items.lastIndexOf(lastAd)

            while (true) {
                // Trace with step 4 on 11 rows after a first ad at index 2: insert at 6 (size 12),
                // then at 10 (size 13), then 14 > 13 ends the loop. Inserting at an index equal to
                // the size is allowed, so an ad can be the last row.
                if (currentPosition + adInterval > items.size) break

                items.add(
                    currentPosition + adInterval,
                    adItem(pageType, adUnitId, targeting, exclusions, isPhotos, widgetAnalytics)
                )

                val newLastAd = items.findLast {
                    it.layoutId == getLayoutId(pageType)
                }
                // Reading the last ad's index again after each insertion keeps the step measured
                // from the ad just added.
                currentPosition = items.lastIndexOf(newLastAd)
            }
        }

        return items
    }

    /**
     * Builds an ad row and starts loading its ad at once. The row's adSize, widgetType and
     * pageType all take the "sz" entry of targeting, and its layout is getLayoutId of that value.
     * Any exception while building the view is caught, and the row is returned as far as it got.
     */
    fun adItem(
        pageType: String, adUnitId: String,
        targeting: Map<String, String>, exclusions: List<String>,
        isPhotos: Boolean = false,
        widgetAnalytics: WidgetAnalytics? = null
    ): WidgetItemUI {

        return WidgetItemUI().apply {
            try {

                this.widgetAnalytics = widgetAnalytics

                this.adSize = targeting["sz"] ?: ""
                this.widgetType = adSize
                this.pageType = adSize
                isFromPhotos = isPhotos
                this.adUnitId = adUnitId

                layoutId = getLayoutId(this.pageType)

                // The ad view is created while mapping, not when the row is bound, so
                // UtilsWithContext.context has to hold a context by the time any ad row is built.
                val adManagerAdView = AdManagerAdView(UtilsWithContext.context)
                adManagerAdView.minimumHeight = with(Calculations) { 1.px }

                val sizesArray = adSize.split(",")

                val arrayList = arrayListOf<AdSize>()

                // sz holds comma-separated WIDTHxHEIGHT pairs; for example "300x250,320x50" gives
                // AdSize(300, 250) and AdSize(320, 50). The index of 'x' comes from the lowercased
                // copy, so an upper-case "X" also splits. A value with no 'x' or a non-numeric
                // part throws in substring or toInt, and the catch below leaves the row without an
                // adView.
                for (size in sizesArray) {

                    val lowercaseSize = size.lowercase(Locale.getDefault())

                    val width =
                        size.substring(0, lowercaseSize.indexOf('x'))
                    val height = size.substring(width.length + 1)
                    arrayList.add(AdSize(width.toInt(), height.toInt()))

                }

                // Every parsed size is offered to the same view, so the ad can be filled in any of
                // them.
                adManagerAdView.setAdSizes(*arrayList.toTypedArray())

                adManagerAdView.adUnitId = adUnitId

                val request = AdManagerAdRequest.Builder()

                targeting.forEach { (key, value) ->
                    request.addCustomTargeting(key, value)
                }

                // sharedTargeting is added after the per-slot targeting, so its keys go
                // into every ad request made by this object.
                sharedTargeting.forEach { (key, value) ->
                    request.addCustomTargeting(key, value)
                }

                exclusions.forEach {
                    request.addCategoryExclusion(it)
                }

                // The request is sent from inside the mapper, so mapping a page starts one ad load
                // per ad row before any view is on screen.
                adManagerAdView.loadAd(request.build())

                adManagerAdView.adListener = object : AdListener() {}

                adView = adManagerAdView

            } catch (e: Exception) {
                // On failure the item keeps the fields set so far, without an ad view
            }
        }
    }

    /**
     * Converts the adunits object of the MPS response into a Gson tree and reads the member named
     * slotName back as an AdDetail. A missing mpsAPI or adunits becomes JSON null and yields null.
     * A slot name absent from the object makes get return null, and Gson turns a null element into
     * a null result.
     */
    fun getAdDetail(mpsAPI: MpsAPI?, slotName: String): AdDetail? {
        val gson = Gson()

        val adunits =
            gson.toJsonTree(mpsAPI?.dart?.params?.adunits)

        return if (!adunits.isJsonNull) {
            val adUnitsObj = adunits.asJsonObject
            val adDetail: JsonElement? = adUnitsObj?.get(slotName)

            Gson().fromJson(adDetail, AdDetail::class.java)

        } else {
            null
        }
    }

    /**
     * Builds the flat targeting map for adItem from adDetail.targeting, reading only the keys
     * listed in AppConstants.mpsAdTargeting. Every listed key except "akw" is always in the
     * result, holding "" when the slot has no value for it. A null adDetail gives an empty map.
     */
    fun getTargetingFromAdDetail(adDetail: AdDetail?): Map<String, String> {

        val map: MutableMap<String, String> = mutableMapOf()

        val target =
            Gson().toJsonTree(adDetail?.targeting)

        if (!target.isJsonNull) {

            val targetObj = target.asJsonObject

            for (keys in AppConstants.mpsAdTargeting) {
                // "akw" may arrive either as a single string or as an array of strings; both
                // shapes are gathered into akws.
                if (keys == "akw") {

                    val akws =
                        mutableListOf<String>()

                    if (targetObj?.get(keys) is JsonPrimitive && (targetObj?.get(keys) as JsonPrimitive).isString) {
                        akws.add(targetObj.get(keys)?.asString ?: "")

                    } else {
                        val jsonList = targetObj?.get(keys)?.asJsonArray

                        if (jsonList != null) {
                            for (values in jsonList) {
                                akws.add(values?.asString ?: "")
                            }
                        }
                    }

                    // Each keyword writes the same "akw" key, so the map keeps the last keyword
                    // collected; with no keywords the key is absent.
                    akws.forEach { keyword ->
                        map["akw"] = keyword
                    }

                } else {
                    map[keys] = targetObj?.get(keys)?.asString ?: ""
                }
            }
        }

        return map
    }

    /**
     * Main front-door mapping, done in stages whose order matters. It resets the page's video
     * widget list and, on landing pages, puts a banner ad first. A first pass over the widgets
     * rewrites modified carousels; a second pass emits rows per widget type, with an ad after
     * every third widget. Pages with one or two widgets get a single ad. The page's own items are
     * then appended with their own ad cadence, and the Taboola row comes last. Widgets and items
     * of frontDoor are changed in place along the way.
     */
    fun modelMapping(
        frontDoor: Frontdoor,
        isFrontdoorLanding: Boolean = false,
        mpsAPI: MpsAPI? = null,
        taboolaFeedProperties: PlacementInfo.Properties? = null,
        pageUrl: String? = null,
        isCategoryLandingV2: Boolean = false,
        widgetAnalytics: WidgetAnalytics? = null
    ): ArrayList<ListItemModel> {

        val mapped = ArrayList<ListItemModel>()

        //Reset videoWidgetList before collecting this page's video widgets
        AppData.videoWidgetList = ArrayList()

        if (isFrontdoorLanding) {

            // The banner ad is inserted at index 0 so it comes before every widget row on landing
            // pages.
            val adDetail =
                getAdDetail(mpsAPI, AppData.adDetails?.banner?.slot ?: "")

            mapped.add(
                0, adItem(
                    AppData.adDetails?.banner?.size ?: "", adDetail?.adUnitGptAdId ?: "",
                    getTargetingFromAdDetail(adDetail),
                    adDetail?.categoryExclusions.getListOfStrings()
                )
            )
        }

        // The first pass rewrites widgets but adds no rows. Copying each widget's analytics onto
        // its items has to happen here, before the second pass turns items into rows.
        frontDoor.body?.widgets?.forEach {
            it?.items?.forEach { item ->
                item?.analytics = it.analytics
            }

            if (it?.widgetType == "CAROUSEL") {

                // Only carousels whose lowercased name contains "modified" are rewritten.
                // "trending bar" is tested before "top", so a name holding both becomes a trending
                // bar. Other carousels keep type CAROUSEL and are handled by the single-row block
                // further down.
                if (it.widgetName?.lowercase(Locale.ROOT)?.contains("modified") == true) {

                    if (it.widgetName?.lowercase(Locale.ROOT)?.contains("trending bar") == true) {

                        it.widgetType = "TRENDING_BAR"

                        it.items?.forEach { item ->
                            item?.pageType = "categoryLanding"

                            item?.useWebView = false
                            item?._link = item?.uri

                            // An item with no thumbnail gets the trending icon's drawable resource
                            // id, written as a decimal string, in the src position.
                            if (item?.thumbnail?.src.isNullOrEmpty()) {
                                item?.thumbnail = Thumbnail(
                                    null, null, null, null, null, null, null, null,
                                    "${R.drawable.ic_gree_c_trending}"
                                )
                            }
                        }
                        // The items move into contentData and widget.items is cleared. The second
                        // pass therefore finds no items for this widget, and it renders as one
                        // TRENDING_BAR row.
                        val items = it.items
                        it.contentData = ContentData(
                            items = items,
                            id = it.id
                        )
                        it.items = null

                    } else if (it.widgetName?.lowercase(Locale.ROOT)?.contains("top") == true) {

                        // A "top" carousel with no items is marked IGNORE. No branch below has
                        // rows for that type, though it still counts toward the widget index used
                        // for ads.
                        if (it.items?.isNotEmpty() == true) {
                            it.widgetType = "TOP_FOUR"

                            // At most the first five items are kept. Example: eight items keep
                            // indices 0 to 4.
                            val items = if (it.items?.size ?: 0 > 5) {
                                it.items?.subList(0, 5)
                            } else {
                                it.items
                            }

                            it.contentData = ContentData(
                                id = it.id,
                                items = items
                            )

                            it.items = null

                        } else {
                            it.widgetType = "IGNORE"
                        }

                    }

                }

            }
        }

        // Second pass: each when branch emits rows for one widget type. Types without a branch
        // emit nothing here but may match the single-row list below. index counts widgets, not
        // rows, and drives the ad cadence at the end of the loop.
        frontDoor.body?.widgets?.forEachIndexed { index, widget ->

            when (widget.widgetType) {

                "HERO" -> {

                    // When the widget has a header, a title row comes first. HERO, LIST, VIDEO,
                    // GALLERY and GRID all pass "HERO" as that row's widgetType.
                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "HERO"))

                    }

                    widget.items?.forEach { itemsPerHero ->

                        itemsPerHero?.widgetType = widget.widgetType
                        // The item's widgetType is set before this call so createWidgetItemUI
                        // takes its HERO branch (HERO layout, snipe, authors). That also lets a
                        // branded item get a sponsored ad.
                        val mpsHeroItemAd = createWidgetItemUI(
                            itemsPerHero,
                            mpsAPI = mpsAPI,
                            widgetAnalytics = widgetAnalytics
                        )
                        mpsHeroItemAd.authorBylineEnabled = widget.authorBylineEnabled == true
                        mpsHeroItemAd.timestampsEnabled = widget.timestampsEnabled == true
                        mpsHeroItemAd.widgetType = widget.widgetType

                        mpsHeroItemAd.layoutId =
                            getLayoutId(
                                widgetType = widget.widgetType
                            )

                        mpsHeroItemAd.analytics = widget.analytics

                        mapped.add(mpsHeroItemAd)
                    }
                }
                "LIST" -> {
                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "HERO"))                            }

                    widget.items?.forEach { item ->

                        item?.widgetType = "MIXED_CONTENT_FEED"
                        // LIST items are typed MIXED_CONTENT_FEED before building, which selects
                        // the mixed-feed layout and the sponsored-ad branch in createWidgetItemUI.
                        // The byline and timestamp flags are then replaced by the widget's own.
                        val mpsListItemAd = createWidgetItemUI(item, mpsAPI = mpsAPI, widgetAnalytics = widgetAnalytics)
                        mpsListItemAd.authorBylineEnabled = widget.authorBylineEnabled == true
                        mpsListItemAd.timestampsEnabled = widget.timestampsEnabled == true
                        mpsListItemAd.widgetType = "MIXED_CONTENT_FEED"

                        mpsListItemAd.layoutId =
                            getLayoutId(
                                widgetType = "MIXED_CONTENT_FEED"
                            )

                        mpsListItemAd.analytics = widget.analytics

                        mapped.add(mpsListItemAd)
                    }

                    // A See More row linking to additionalContentLink is added only when that link
                    // is non-empty; it opens in a web view.
                    if (widget.additionalContentLink.isNullOrEmpty().not()) {

                        val seeMore = WidgetItemUI().apply {
                            this.widgetAnalytics = widgetAnalytics
                            analytics = AdobeAnalytics("see-more")
                            widgetType = "SEE_MORE"
                            layoutId = getLayoutId(widgetType = widgetType)
                            useWebView = true
                            pageType = "SEE_MORE"
                            detailsUrl = widget.additionalContentLink ?: ""
                            webUrl = widget.additionalContentLink ?: ""
                        }

                        mapped.add(seeMore)
                    }
                }

                "EMBED" -> {
                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "EMBED"))                            }

                    val embed = WidgetItemUI().apply {
                        this.widgetAnalytics = widgetAnalytics
                        analytics = widget.analytics
                        embedHtml = widget.embedHtml ?: ""
                        widgetType = widget.widgetType
                        layoutId = getLayoutId(widgetType = widget.widgetType)

                        // Only branded embeds get a sponsored ad, and it rides on the embed row as
                        // photosAdItem rather than being a row of its own.
                        if (widget.branding != null) {

                            val adDetail = getAdDetail(
                                mpsAPI, AppData.adDetails?.widget?.slot ?: ""
                            )

                            photosAdItem =
                                adItem(
                                    AppData.adDetails?.widget?.sizes ?: "",
                                    adDetail?.adUnitGptAdId ?: "",
                                    getTargetingFromAdDetail(adDetail),
                                    adDetail?.categoryExclusions.getListOfStrings()
                                ).apply {
                                    isAdSponsored = true
                                    branding = widget.branding
                                }

                        }
                    }

                    mapped.add(embed)

                }

                "VIDEO" -> {
                    // The widget's items are cut to five in place, so the widget stored in AppData
                    // below and the rows built here share the trimmed list.
                    widget.items = widget.items?.take(5)?.toMutableList()

                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "HERO"))                            }

                    // The widget's branding, both ad keyword fields, its id (as parentVideoId) and
                    // the MPS data are copied onto every kept item.
                    widget.items?.forEach {
                        it?.branding = widget.branding
                        it?._adkeyword = widget._adkeyword
                        it?._adKeyword = widget._adKeyword
                        it?.parentVideoId = widget.id
                        it?.mpsAPI = mpsAPI
                    }

                    //Keep track of the video widgets of this page
                    AppData.videoWidgetList.add(widget)

                    //Add big video
                    val videoBig = WidgetItemUI().apply {
                        this.widgetAnalytics = widgetAnalytics
                        analytics = widget.analytics
                        widgetType = "VIDEO_BIG"
                        videoWidget = widget

                        layoutId = getLayoutId(
                            widgetType = widgetType
                        )
                    }

                    // One VIDEO_BIG row holds the whole widget. Then each kept item, the first
                    // included, gets a VIDEO_SMALL row that records its position in
                    // currentIndexInArray. Example: seven items give one big row and five small
                    // rows with indices 0 to 4.
                    mapped.add(videoBig)

                    widget.items?.forEachIndexed { index, itemPerVideo ->

                        val videoSmall = WidgetItemUI().apply {
                            this.widgetAnalytics = widgetAnalytics
                            analytics = widget.analytics
                            widgetType = "VIDEO_SMALL"
                            videoWidget = widget
                            videoWidgetItem = itemPerVideo
                            videoWidgetItem?.currentIndexInArray = index

                            layoutId = getLayoutId(
                                widgetType = widgetType
                            )
                        }

                        mapped.add(videoSmall)
                    }

                    if (widget.additionalContentLink.isNullOrEmpty().not()) {

                        val seeMore = WidgetItemUI().apply {
                            this.widgetAnalytics = widgetAnalytics
                            analytics = AdobeAnalytics("see-more")
                            widgetType = "SEE_MORE"
                            layoutId = getLayoutId(widgetType = widgetType)
                            useWebView = true
                            pageType = "SEE_MORE"
                            detailsUrl = widget.additionalContentLink ?: ""
                            webUrl = widget.additionalContentLink ?: ""

                        }

                        mapped.add(seeMore)

                    }

                }

                "DOUBLE_TEASER" -> {
                    // Double teaser items come from contentData, not items, and all are flagged
                    // largeVideo before building. widgetType is overwritten after
                    // createWidgetItemUI, so the layout stays the one chosen from the item's own
                    // pageType and widgetType.
                    widget.contentData?.items?.forEach {

                        it?.largeVideo = true
                        val mpsItemAd = it?.let { item ->
                            createWidgetItemUI(
                                item,
                                mpsAPI = mpsAPI,
                                widgetAnalytics = widgetAnalytics
                            )
                        }

                        mpsItemAd?.widgetType = widget.widgetType
                        mpsItemAd?.analytics = widget.analytics

                        if (mpsItemAd != null) {
                            mapped.add(mpsItemAd)
                        }
                    }
                }

                "NEWS_LIST" -> {
                    widget.contentData?.items?.forEach {
                        // Typing the item NEWS_LIST before building selects the list layout and
                        // the icon-prefixed title in createWidgetItemUI.
                        it?.widgetType = widget.widgetType
                        val mpsNewsListAd = it?.let { item ->
                            createWidgetItemUI(
                                item,
                                mpsAPI = mpsAPI,
                                widgetAnalytics = widgetAnalytics
                            )
                        }

                        mpsNewsListAd?.widgetType = widget.widgetType
                        mpsNewsListAd?.analytics = widget.analytics

                        if (mpsNewsListAd != null) {
                            mapped.add(mpsNewsListAd)
                        }
                    }
                }

                "GALLERY" -> {
                    // Branding is copied first because createWidgetItemUI decides on a sponsored
                    // ad from item.branding.
                    widget.items?.forEach {
                        it?.branding = widget.branding
                    }

                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "HERO"))                            }

                    widget.items?.forEach {
                        it?.widgetType = widget.widgetType
                        val mpsGalleryAd = it?.let { item ->
                            createWidgetItemUI(
                                item,
                                mpsAPI = mpsAPI,
                                widgetAnalytics = widgetAnalytics
                            )
                        }

                        mpsGalleryAd?.authorBylineEnabled = widget.authorBylineEnabled == true
                        mpsGalleryAd?.timestampsEnabled = widget.timestampsEnabled == true
                        mpsGalleryAd?.widgetType = widget.widgetType

                        mpsGalleryAd?.layoutId =
                            getLayoutId(
                                widgetType = widget.widgetType
                            )

                        mpsGalleryAd?.analytics = widget.analytics

                        if (mpsGalleryAd != null) {
                            mapped.add(mpsGalleryAd)
                        }
                    }
                }

                "CATEGORY_GRID_MOBILE" -> {

                    // The header comes from contentData; headerItem(widget) appends a space to
                    // each part.
                    mapped.add(headerItem(widget))

                    // Grid rows are collected in their own list, so addAdItems places ads relative
                    // to this widget's rows only. It uses the same start-1 and frequency-1
                    // convention as category landing, and the block is then appended whole.
                    val mpsCategoryItems = ArrayList<ListItemModel>()

                    widget.contentData?.categoryGridItems?.forEach {
                        val mpsCategoryGridAd = it?.let { item ->
                            createWidgetItemUI(
                                item,
                                widgetAnalytics = widgetAnalytics
                            )
                        }

                        mpsCategoryGridAd?.widgetType = widget.widgetType
                        mpsCategoryGridAd?.analytics = widget.analytics

                        if (mpsCategoryGridAd != null) {
                            mpsCategoryItems.add(mpsCategoryGridAd)
                        }
                    }

                    val categoryGridMobile = AppData.adDetails?.widgets?.categoryGridMobile

                    val adDetail =
                        getAdDetail(
                            mpsAPI,
                            AppData.adDetails?.widgets?.categoryGridMobile?.slot ?: ""
                        )

                    val start: Int = categoryGridMobile?.start ?: categoryGridMobile?.frequency ?: Int.MAX_VALUE

                    val frequency: Int = categoryGridMobile?.frequency ?: -1

                    mapped.addAll(
                        addAdItems(
                            items = mpsCategoryItems,
                            startIndex = start - 1,
                            frequency = frequency - 1,
                            pageType = categoryGridMobile?.size ?: "",
                            adUnitId = adDetail?.adUnitGptAdId ?: "",
                            targeting = getTargetingFromAdDetail(adDetail),
                            exclusions = adDetail?.categoryExclusions.getListOfStrings(),
                            widgetAnalytics = widgetAnalytics
                        )
                    )

                }

                "GRID" -> {

                    val header = widget.header?.let { it.getHeaderPart1And2() }
                    if (header != null) {
                        mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "HERO"))                            }

                    widget.items?.forEach {
                        it?.widgetType = "GRID"
                    }

                    // Items are paired into rows: each even index is the main item and the next
                    // odd one, if any, is its sub item. Example: five items give rows (0,1), (2,3)
                    // and (4, no sub item).
                    widget.items?.forEachIndexed { indexGridItem, itemGridItem ->

                        //Each even index starts a row, the following odd item is its sub item
                        if (indexGridItem % 2 == 0) {
                            //Get regular item
                            val gridItemRegular = createWidgetItemUI(
                                itemGridItem,
                                mpsAPI = mpsAPI,
                                widgetAnalytics = widgetAnalytics
                            ).apply {
                                authorBylineEnabled = widget.authorBylineEnabled == true
                                timestampsEnabled = widget.timestampsEnabled == true
                                widgetType = "GRID"
                                analytics = widget.analytics
                            }

                            //Check if sub item is there
                            var gridItemSub: WidgetItemUI? = null
                            var nextIndex = indexGridItem + 1
                            if (widget.items?.size!! > nextIndex) {
                                gridItemSub = createWidgetItemUI(
                                    widget.items?.get(nextIndex)!!,
                                    mpsAPI = mpsAPI
                                ).apply {
                                    authorBylineEnabled = widget.authorBylineEnabled == true
                                    timestampsEnabled = widget.timestampsEnabled == true
                                    widgetType = "GRID"
                                    analytics = widget.analytics
                                }
                            }

                            //Create Grid V2 item and pass regular with the optional sub item
                            val gridItem = WidgetItemUI().apply {
                                gridV2 = GridV2(
                                    gridItemRegular, gridItemSub
                                )
                                layoutId = getLayoutId(widgetType = "GRID")
                            }

                            //Finally adding the grid row
                            mapped.add(gridItem)
                        }
                    }

                    //See More
                    if (widget.additionalContentLink.isNullOrEmpty().not()) {

                        val seeMoreGrid = WidgetItemUI().apply {
                            this.widgetAnalytics = widgetAnalytics
                            analytics = AdobeAnalytics("see-more")
                            widgetType = "SEE_MORE"
                            layoutId = getLayoutId(widgetType = widgetType)
                            useWebView = true
                            pageType = "SEE_MORE"
                            detailsUrl = widget.additionalContentLink ?: ""
                            webUrl = widget.additionalContentLink ?: ""

                        }

                        mapped.add(seeMoreGrid)
                    }
                }

                else -> {}
            }

            // Widgets of these types become one row holding the widget's data, drawn by a single
            // layout. None of these types has a branch in the when above. TOP_FOUR and
            // TRENDING_BAR arrive here from the first-pass rewrite, and unmodified carousels as
            // CAROUSEL.
            if (widget.widgetType in listOf(
                    "LIVESTREAM",
                    "VIDEO_LANDING_WIDGET",
                    "SHOWS_LANDING_WIDGET",
                    "TOP_FOUR",
                    "TRENDING_BAR",
                    "LARGE_TEASER_MOBILE",
                    "FEATURED_VIDEO",
                    "CAROUSEL",
                    "VERTICAL_CAROUSEL"
                )
            ) {

                if (widget.widgetType == "LIVESTREAM" ||
                    widget.widgetType == "TOP_FOUR"
                ) {
                    // Under feed V2, LIVESTREAM and TOP_FOUR get their header as a separate title
                    // row before the widget row.
                    if (AppData.isFeedV2) {

                        val header = widget.header?.let { it.getHeaderPart1And2() }
                        if (header != null) {
                            mapped.add(
                                headerItem(
                                    header[0] ?: "",
                                    header[1] ?: "",
                                    widget.widgetType ?: ""
                                )
                            )
                        }
                    }

                }
                val mpsWidget = WidgetItemUI().apply {

                    this.widgetAnalytics = widgetAnalytics

                    //Loop Through Items and attach mpsAPI
                    widget.items?.forEach {
                        it?.mpsAPI = mpsAPI
                    }

                    contentData = widget.contentData
                    widgetType = widget.widgetType
                    analytics = widget.analytics

                    if (widget.widgetType == "CAROUSEL" || widget.widgetType == "VERTICAL_CAROUSEL") {
                        authorBylineEnabled = widget.authorBylineEnabled == true
                        timestampsEnabled = widget.timestampsEnabled == true

                        // Carousels get new contentData built from widget.items, with "TRENDING "
                        // as the default header. Under feed V2 that header is replaced by the
                        // widget's own header, or emptied when it has none.
                        contentData = ContentData(
                            items = widget.items,
                            headerPartOne = "TRENDING ",
                            headerPartTwo = "",
                            isVertical = widget.isVertical(),
                            paginationUri = widget.paginationUri
                        )

                        isVertical = widget.isVertical()
                        verticalPagination = widget.paginationUri ?: ""

                        contentData?.items?.forEach {
                            it?.widgetType = widget.widgetType
                            it?.timestampsEnabled = widget.timestampsEnabled
                            it?.authorBylineEnabled = widget.authorBylineEnabled
                        }

                        if (AppData.isFeedV2) {
                            val header = widget.header?.let { it.getHeaderPart1And2() }
                            if (header != null) {
                                contentData?.headerPartOne = header[0]
                                contentData?.headerPartTwo = header[1]
                            } else {
                                contentData?.headerPartOne = ""
                                contentData?.headerPartTwo = ""
                            }
                        }
                    }

                    // Under feed V2, a livestream widget's contentData is replaced with its stream
                    // data. Without a livestream object the widget's original contentData stays.
                    if (widget.widgetType == "LIVESTREAM" && AppData.isFeedV2) {
                        if (widget.livestream != null) {
                            widget.livestream?.mpsAPI = mpsAPI
                            widget.livestream?.id = widget.id
                            contentData = ContentData(
                                livestream = widget.livestream,
                                clickToPlayGraphic = widget.livestream?.clickToPlayGraphic,
                                m3U8StreamUrl = widget.livestream?.m3U8StreamUrl,
                                isLiveV2 = true,
                                branding = widget.branding,
                                _adKeyword = widget._adKeyword,
                                _adkeyword = widget._adkeyword
                            )
                        }
                    }

                    layoutId =
                        getLayoutId(
                            widgetType = widget.widgetType
                        )
                }

                mapped.add(mpsWidget)

                // This See More row keeps the widget's analytics instead of the "see-more" label
                // used by the other See More rows.
                if (widget.widgetType == "LIVESTREAM" && AppData.isFeedV2) {
                    if (widget.additionalContentLink.isNullOrEmpty().not()) {

                        val seeMore = WidgetItemUI().apply {
                            this.widgetAnalytics = widgetAnalytics
                            analytics = widget.analytics
                            widgetType = "SEE_MORE"
                            layoutId = getLayoutId(widgetType = widgetType)
                            useWebView = true
                            pageType = "SEE_MORE"
                            detailsUrl = widget.additionalContentLink ?: ""
                            webUrl = widget.additionalContentLink ?: ""
                        }

                        mapped.add(seeMore)
                    }
                }
            }

            // An ad follows the widgets at index 3, 6, 9 and so on. Widgets are counted, not rows,
            // and the ad is added whether or not the widget produced rows. Example: eight widgets
            // give ads after widgets 3 and 6. These ads use the category-grid slot and size.
            if (index != 0 && (index % 3) == 0) {

                val adDetail =
                    getAdDetail(
                        mpsAPI,
                        AppData.adDetails?.widgets?.categoryGridMobile?.slot ?: ""
                    )

                val mpsAd =
                    adItem(
                        AppData.adDetails?.widgets?.categoryGridMobile?.size ?: "",
                        adDetail?.adUnitGptAdId ?: "",
                        getTargetingFromAdDetail(adDetail),
                        adDetail?.categoryExclusions.getListOfStrings(),
                        widgetAnalytics = widgetAnalytics
                    )

                mapped.add(mpsAd)
            }

        }

        //Add a single ad when there are only one or two widgets
        if (frontDoor.body?.widgets?.isNullOrEmpty()
                ?.not() == true && (frontDoor.body?.widgets?.size ?: 0) < 3
        ) {

            // Pages with one or two widgets never reach index 3 above, so this is their only
            // widget-level ad, placed after every widget row.
            val adDetail =
                getAdDetail(mpsAPI, AppData.adDetails?.widgets?.categoryGridMobile?.slot ?: "")

            mapped.add(
                adItem(
                    AppData.adDetails?.widgets?.categoryGridMobile?.size ?: "",
                    adDetail?.adUnitGptAdId ?: "",
                    getTargetingFromAdDetail(adDetail),
                    adDetail?.categoryExclusions.getListOfStrings(),
                    widgetAnalytics = widgetAnalytics
                )
            )

        }

        // On landing and category V2 pages the page's own items form a mixed feed with ads; on
        // other pages they form a numbered trending-stories list.
        if (frontDoor.items.isNullOrEmpty().not()) {

            if (isFrontdoorLanding || isCategoryLandingV2) {
                // Every fourth item (indices 3, 7, 11, ...) is flagged largeVideo before building,
                // which sets isLargeItem in createWidgetItemUI.
                frontDoor.items?.forEachIndexed { index, frontdoorItem ->
                    if ((index + 1) % 4 == 0) {
                        frontdoorItem?.largeVideo = true
                    }
                }

                val header = frontDoor.contentFeedHeader.getHeaderPart1And2()
                if (header != null) {
                    mapped.add(headerItem(header[0] ?: "", header[1] ?: "", "MIXED_CONTENT_FEED"))
                }

                frontDoor.items?.forEachIndexed { index, frontdoorItem ->
                    val mpsFrontDoorItem =  createWidgetItemUI(frontdoorItem!!, mpsAPI = mpsAPI, widgetAnalytics = widgetAnalytics)

                    mpsFrontDoorItem.analytics = frontdoorItem.analytics

                    mapped.add(
                        mpsFrontDoorItem
                    )

                    // An ad follows the items at index 7, 14, 21 and so on. Example: 16 items give
                    // ads after the 8th and 15th items.
                    if (index != 0 && (index % 7) == 0) {

                        val adDetail =
                            getAdDetail(
                                mpsAPI,
                                AppData.adDetails?.widgets?.categoryGridMobile?.slot ?: ""
                            )

                        mapped.add(
                            adItem(
                                AppData.adDetails?.widgets?.categoryGridMobile?.size ?: "",
                                adDetail?.adUnitGptAdId ?: "",
                                getTargetingFromAdDetail(adDetail),
                                adDetail?.categoryExclusions.getListOfStrings(),
                                widgetAnalytics = widgetAnalytics
                            )
                        )
                    }
                }

            } else {

                // Items are numbered from "1" in description. createWidgetItemUI reads that
                // number, so only the item numbered "1" keeps the full TRENDING_STORIES layout and
                // the rest switch to TRENDING_STORIES_SMALL.
                frontDoor.items?.forEachIndexed { index, frontdoorItem ->

                    frontdoorItem?.description =
                        index.inc().toString()

                    frontdoorItem?.widgetType = "TRENDING_STORIES"
                }

                val headerUI =
                    WidgetItemUI().apply {
                        this.widgetAnalytics = widgetAnalytics
                        headerOne = "Trending "
                        headerTwo = "Stories "
                        widgetType = "WIDGET_TITLE"
                        layoutId = getLayoutId(widgetType = widgetType)
                    }
                mapped.add(headerUI)

                frontDoor.items?.forEach {

                    if (it != null) {
                        val mpsFrontDoorItemTS = createWidgetItemUI(it, mpsAPI = mpsAPI, widgetAnalytics = widgetAnalytics)
                        mpsFrontDoorItemTS.analytics = it.analytics
                        mapped.add(
                            mpsFrontDoorItemTS
                        )
                    }
                }

            }
        }

        // The Taboola row is always the last row, and only when properties are given.
        if (taboolaFeedProperties != null) {
            mapped.add(getTaboolaItem(taboolaFeedProperties, pageUrl))
        }

        return mapped
    }

    /**
     * The local widgetType only selects the Taboola layout; the row's own widgetType is left
     * unset.
     */
    private fun getTaboolaItem(taboola: PlacementInfo.Properties, pageUrl: String?): WidgetItemUI {
        return WidgetItemUI().apply {
            val widgetType ="TaboolaFeed"
            layoutId = getLayoutId(widgetType = widgetType)
            this.taboolaItem = taboola
            this.taboolaPageUrl = pageUrl
        }
    }

    /**
     * Appends a space to each header part, so a missing part becomes a single space.
     */
    private fun headerItem(widget: Widget, widgetAnalytics: WidgetAnalytics? = null): WidgetItemUI {
        return headerItem(
            (widget.contentData?.headerPartOne ?: "") + " ",
            (widget.contentData?.headerPartTwo ?: "") + " ",
            widgetType = widget.widgetType ?: "", widgetAnalytics
        )
    }

    /**
     * Title rows always use the WIDGET_TITLE layout; the widgetType passed in is only stored on
     * the row.
     */
    private fun headerItem(
        headerOne: String,
        headerTwo: String, widgetType: String,
        widgetAnalytics: WidgetAnalytics? = null
    ): WidgetItemUI {
        return WidgetItemUI().apply {

            this.widgetAnalytics = widgetAnalytics
            this.headerOne = headerOne
            this.headerTwo = headerTwo
            this.widgetType = widgetType
            layoutId = getLayoutId(widgetType = "WIDGET_TITLE")

        }
    }

    /**
     * Builds a category grid row. pageType defaults to "articleInline", and only
     * APP_PHOTOS_LANDING rows are built without padding. A row is large when largeItem or
     * largeVideo is true, and that flag reaches getLayoutId so large galleryDetail rows get the
     * large gallery layout.
     */
    private fun createWidgetItemUI(item: CategoryGridItem, widgetAnalytics: WidgetAnalytics? = null) : WidgetItemUI {

        return WidgetItemUI().apply {

            this.widgetAnalytics = widgetAnalytics

            pageType = item.pageType ?: "articleInline"

            isPhotosWithPadding = this.pageType != "APP_PHOTOS_LANDING"

            isLargeItem = item.largeItem == true || item.largeVideo == true

            layoutId = getLayoutId(pageType, isLargeItem)

            // The title's HTML is rendered to plain text and trimmed; socialTitle is used only
            // when title is null.
            title = HtmlCompat.fromHtml(item.title ?: item.socialTitle ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

            time = with(Calculations) { (item.publishedDate  ?: item.displayPublishedDate  ?: 0L).getDisplayTime() }

            thumbnail = item.thumbnail?.src ?: ""
            isVideo = item.pageType == "videoDetail"
            analytics = item.analytics
            // A row opens in a web view when the item asks for it or when its page type is one of
            // these. detailsUrl takes link and webUrl takes uri.
            useWebView = item.useWebView == true
                    || pageType == "categoryLanding"
                    || pageType == "app"
                    || pageType == "external"
                    || pageType == "TRENDING_BAR"
                    || pageType == "TRENDING_BAR_ITEM"
                    || pageType == "SHOWS_LANDING_WIDGET"
            detailsUrl = item.link ?: ""
            webUrl = item.uri ?: ""

            // Trending bar and shows landing rows replace the caller's analytics with fixed
            // values. Their content label is the title, or text when the title is empty.
            if (pageType == "TRENDING_BAR" || pageType ==  "TRENDING_BAR_ITEM") {
                val widgetItemContent = if(title.isNullOrEmpty()) text else title

                this.widgetAnalytics = WidgetAnalytics(
                    "Home",
                    "trending-bar", "categoryLanding",
                    "text",
                    widgetItemContent, "trending-bar"
                )
            }
            if (pageType == "SHOWS_LANDING_WIDGET") {
                val widgetItemContent = if(title.isNullOrEmpty()) text else title

                this.widgetAnalytics = WidgetAnalytics(
                    "e-shows",
                    "tune-in-bar", "categoryLanding",
                    "photo",
                    widgetItemContent, "tune-in-bar"
                )
            }

        }
    }

    /**
     * Builds a front-door row. Several later blocks reassign layoutId, so the last match wins, in
     * this order: pageType table, TRENDING_STORIES, NEWS_LIST, HERO, MIXED_CONTENT_FEED or GRID,
     * then TRENDING_STORIES_SMALL when isPhotosWithPadding is set. The caller's widgetAnalytics
     * takes precedence over the item's own.
     */
    private fun createWidgetItemUI(
        item: FrontdoorItem,
        adapter: ConcatAdapter? = null,
        mpsAPI: MpsAPI? = null,
        widgetAnalytics: WidgetAnalytics? = null
    ): WidgetItemUI {

        return WidgetItemUI().apply {

            this.widgetAnalytics = widgetAnalytics ?: item.widgetAnalytics
            analytics = item.analytics

            widgetType = item.widgetType
            concatAdapter = adapter

            pageType = item.pageType ?: "articleInline"

            layoutId = getLayoutId(pageType)

            text = HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            title = HtmlCompat.fromHtml(item.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            description = item.description ?: ""

            // True only for trending-stories items not numbered "1"; it forces the small layout at
            // the end of this builder.
            isPhotosWithPadding = item.widgetType == "TRENDING_STORIES" && description != "1"

            // A non-empty displayDate is shown as it is and also turns on sharing; otherwise the
            // time comes from the published timestamps.
            time = if (item.displayDate.isNullOrEmpty().not()) {
                item.displayDate ?: ""
            } else {
                with(Calculations) { (item.publishedDate ?: item.displayPublishedDate ?: 0L).getDisplayTime() }
            }

            isShare = !item.displayDate.isNullOrEmpty()

            thumbnail = item.thumbnail?.src ?: ""
            image = item.image?.src ?: ""
            // The gradient shows unless the image title contains "No Gradient"; a missing image or
            // title keeps the gradient.
            isGradientVisible = item.image?.title?.contains("No Gradient") != true
            imageCredits = item.image?.credits  ?: ""
            imageCaption = item.image?.caption.getWebText()  ?: ""

            isLargeItem = item.largeVideo == true
            isVideo = item.pageType == "videoDetail"
            isGallery = item.pageType == "galleryDetail"

            // Trending stories fall back to thumbnailSource when the thumbnail src is empty, and
            // use shortTitle as the title.
            if (item.widgetType == "TRENDING_STORIES") {

                thumbnail = if (item.thumbnail?.src?.isNotEmpty() == true) {
                    item.thumbnail?.src ?: ""
                } else {
                    item.thumbnailSource ?: ""
                }

                title = HtmlCompat.fromHtml(item.shortTitle ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

                layoutId =
                    getLayoutId(widgetType = "TRENDING_STORIES")
            }

            if (item.widgetType == "NEWS_LIST") {

                layoutId =
                    getLayoutId(pageType, widgetType = "NEWS_LIST")

                // Video and gallery items get a type icon before the title; other page types get
                // plain text.
                val drawable = when (pageType) {
                    "videoDetail" -> {
                        ContextCompat.getDrawable(UtilsWithContext.context, R.drawable.ic_circle_video)!!
                    }
                    "galleryDetail" -> {
                        ContextCompat.getDrawable(UtilsWithContext.context, R.drawable.ic_photo)!!
                    }
                    else -> {
                        null
                    }
                }

                // Icon rows get two leading spaces. The ImageSpan covers the first space and draws
                // the icon there, sized 27.px on each side and aligned to the bottom; the second
                // space separates the icon from the title.
                val spannable = if (drawable != null) {
                    SpannableString("  $title")
                } else {
                    SpannableString(title)
                }

                drawable?.let {
                    it.setBounds(
                        0,
                        0,
                        with(Calculations) { 27.px },
                        with(Calculations) { 27.px }
                    )
                    spannable.setSpan(
                        ImageSpan(it, ImageSpan.ALIGN_BOTTOM),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                spannableString = spannable

            }

            if (item.widgetType == "HERO") {
                layoutId =
                    getLayoutId(widgetType = "HERO")

                snipe = item.snipe ?: ""

                // Authors are joined one per line through the WidgetAuthorNames transform; no
                // authors gives "".
                authors = item.authors?.joinToString("\n", transform = WidgetAuthorNames) ?: ""

            }

            useWebView = item.useWebView == true
                    || pageType == "categoryLanding"
                    || pageType == "app"
                    || pageType == "external"
                    || pageType == "TRENDING_BAR"
                    || pageType == "TRENDING_BAR_ITEM"
                    || pageType == "SHOWS_LANDING_WIDGET"
            detailsUrl = item.link ?: ""
            webUrl = item.uri ?: ""

            // A sponsored ad is built for any item on the blurred photo detail page. It is also
            // built for a GALLERY, HERO, MIXED_CONTENT_FEED or GRID item that has branding.
            if ((item.pageType == "APP_PHOTOS_DETAIL_LANDING_BLURRED"
                        || item.widgetType == "GALLERY"
                        || item.widgetType == "HERO"
                        || item.widgetType == "MIXED_CONTENT_FEED"
                        || item.widgetType == "GRID" ) && ( item.pageType == "APP_PHOTOS_DETAIL_LANDING_BLURRED"
                        || item.branding != null
                        )
            ) {

                val adDetail =
                    getAdDetail(
                        mpsAPI,
                        AppData.adDetails?.widget?.slot ?: ""
                    )

                // Large MIXED_CONTENT_FEED items keep the ad in photosAdItem2 and all others in
                // photosAdItem, so one item sets only one of the two.
                if (item.widgetType == "MIXED_CONTENT_FEED" && isLargeItem) {

                    photosAdItem2 =
                        adItem(
                            AppData.adDetails?.widget?.sizes ?: "",
                            adDetail?.adUnitGptAdId ?: "",
                            getTargetingFromAdDetail(adDetail),
                            adDetail?.categoryExclusions.getListOfStrings()
                        ).apply {
                            isAdSponsored = true
                            branding = item.branding
                        }
                } else {

                    photosAdItem =
                        adItem(
                            AppData.adDetails?.widget?.sizes ?: "",
                            adDetail?.adUnitGptAdId ?: "",
                            getTargetingFromAdDetail(adDetail),
                            adDetail?.categoryExclusions.getListOfStrings()
                        ).apply {
                            isAdSponsored = true
                            branding = item.branding
                        }

                }

                // Padding is removed for the four widget types; a blurred-page item of some other
                // widget type keeps it.
                if (
                    item.widgetType == "GALLERY"
                    || item.widgetType == "HERO"
                    || item.widgetType == "MIXED_CONTENT_FEED"
                    || item.widgetType == "GRID"
                ) {
                    photosAdItem?.shouldRemovePadding = true

                    photosAdItem2?.shouldRemovePadding = true
                }
            }

            // MIXED_CONTENT_FEED and GRID items turn byline and timestamps on here. The LIST and
            // GRID callers set both again from the widget's flags afterwards.
            if (item.widgetType == "MIXED_CONTENT_FEED" || item.widgetType == "GRID") {
                layoutId =
                    getLayoutId(
                        widgetType = item.widgetType
                    )

                authorBylineEnabled = true
                timestampsEnabled = true

                snipe = item.snipe ?: ""

                authors = item.authors?.joinToString("\n", transform = WidgetAuthorNamesAlt) ?: ""

            }

            if (isPhotosWithPadding) {
                layoutId =
                    getLayoutId(
                        widgetType = "TRENDING_STORIES_SMALL"
                    )
            }

            if (pageType == "TRENDING_BAR" || pageType ==  "TRENDING_BAR_ITEM") {
                val widgetItemContent = if(title.isNullOrEmpty()) text else title

                this.widgetAnalytics = WidgetAnalytics(
                    "Home",
                    "trending-bar", "categoryLanding",
                    "text",
                    widgetItemContent, "trending-bar"
                )
            }
            if (pageType == "SHOWS_LANDING_WIDGET") {
                val widgetItemContent = if(title.isNullOrEmpty()) text else title

                this.widgetAnalytics = WidgetAnalytics(
                    "e-shows",
                    "tune-in-bar", "categoryLanding",
                    "photo",
                    widgetItemContent, "tune-in-bar"
                )
            }

        }
    }

    /**
     * Resolves a row's layout resource. The widgetType table is tried first; an unmatched or null
     * widgetType falls through to the pageType table. Examples: ("videoDetail", widgetType "HERO")
     * gives the HERO layout, and ("galleryDetail", isLargeItem true) gives the large gallery
     * layout. isLargeItem matters only for galleryDetail.
     */
    fun getLayoutId(
        pageType: String? = null,
        isLargeItem: Boolean = false,
        widgetType: String? = null
    ): Int {
        //If widgetType isn't null, check if the view matches
        if (widgetType != null) {
            when (widgetType) {
                "WIDGET_TITLE" -> return R.layout.heading_progress_static

                "TRENDING_STORIES_SMALL" -> return R.layout.home_explore_trending_stories_item_small

                "TRENDING_STORIES" -> return R.layout.home_explore_trending_stories_item

                "LIVESTREAM" -> return R.layout.home_enews_featured_video

                "HERO" -> return R.layout.home_enews_v2_hero

                "GALLERY" -> return R.layout.home_enews_v2_gallery

                "NEWS_LIST" -> return R.layout.mynews_item

                "GRID" -> return R.layout.home_enews_v2_grid

                "MIXED_CONTENT_FEED" -> return R.layout.home_enews_v2_mixed_content_feed_article_video_gallery

                "LARGE_TEASER_MOBILE" -> return R.layout.home_enews_large_teaser

                "FEATURED_VIDEO" -> return R.layout.home_enews_featured_video

                "VIDEO_BIG" -> return R.layout.home_enews_v2_video_big

                "VIDEO_SMALL" -> return R.layout.home_enews_v2_video_small

                "EMBED" -> return R.layout.home_enews_v2_embed

                "TaboolaFeed" -> return R.layout.feed_taboola_item

                "TRENDING_BAR" -> return R.layout.home_enews_trending_bar

                "VIDEO_LANDING_WIDGET" -> return R.layout.home_enews_featured_video

                "SHOWS_LANDING_WIDGET" -> return R.layout.home_eshows_episode_item

                "CAROUSEL" -> return R.layout.home_enews_featured_video

                "VERTICAL_CAROUSEL" -> return R.layout.home_enews_featured_video

                "SEE_MORE" -> return R.layout.home_enews_v2_see_more

                "TOP_FOUR" -> return R.layout.home_enews_top_four

            }
        }

        if (pageType != null) {
            when (pageType) {
                "SHOWS_SCHEDULE_WIDGET" -> return R.layout.home_eshows_schedule_pager_item
                "categoryLanding" -> return R.layout.home_explore_item
                "app" -> return R.layout.home_explore_item
                "videoDetail" -> return R.layout.home_enews_category_grid_mobile_article_or_video
                "articleInline" -> return R.layout.home_enews_category_grid_mobile_article_or_video
                "SHOWS_LANDING_WIDGET" -> return R.layout.home_eshows_episode_item
                "APP_PHOTOS_LANDING" -> return R.layout.home_enews_category_grid_mobile_gallery_large
                "APP_PHOTOS_DETAIL_LANDING_BLURRED" -> return R.layout.photo_detail_list_top_blur
                "galleryDetail" -> return if (isLargeItem) R.layout.home_enews_category_grid_mobile_gallery_large else R.layout.home_enews_category_grid_mobile_gallery
                "TRENDING_BAR_ITEM" -> return R.layout.home_enews_trending_bar_item
                "APP_PHOTOS_DETAIL_LANDING" -> return R.layout.photos_detail_list_adapter

            }
        }
        // Any unmatched type lands here. A size string such as "300x250" resolves to this ad
        // layout, which is how adItem rows get their layout and how addAdItems finds them.
        return R.layout.mps_ad_layout
    }
}
