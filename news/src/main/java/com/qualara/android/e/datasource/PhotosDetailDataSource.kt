package com.qualara.android.e.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.ConcatAdapter
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.Head
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.utils.Calculations

/**
 * PagingSource to support PhotosDetail scrollable feed
 */
class PhotosDetailDataSource(
    private val api: String, private val fragmentPosition: Int,
    private val firstAPI: String, private val firstOtherAPI: String,
    private val adapter: ConcatAdapter?
) :
    PagingSource<Int, ListItemModel>() {

    companion object {
        private const val NO_OF_ITEMS_PER_PAGE = 20
    }

    /** flag to check whether first and list api atrr is added in the list after 1st first api call **/
    private var isRootAdded = false

    /** the current gallery's items api, with {page} and {num} still to fill **/
    private var galleryItemsApi = ""

    /** keeping string to further add the text inside the blurred card as item in the list **/
    private var blurredTitle = ""

    /** mpsAPI object **/
    private var mpsAPI: MpsAPI? = null

    /** variable to increment the page count in adding related gallery data **/
    private var currentRootPage = 1

    /** share uri string **/
    private var shareUri = ""

    /** temp string saved to check the first and second base api results uri are different or not **/
    private var firstAPIData = ""

    val allItems = arrayListOf<FrontdoorItem>()

    /**
     * Page keys repeat, because 1 is returned again for every new related gallery.
     */
    override val keyReuseSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> {
        return try {
            var page = params.key ?: 0
            /* First load: fetch the base photo detail data */
            if (page == 0 && !isRootAdded) {
                if (fragmentPosition == 0) {
                    /* All data for 1st base api */
                    getPhotoDetail(firstAPI).run {
                        galleryItemsApi = this[0] as String
                        blurredTitle = this[1] as String
                        mpsAPI = this[2] as MpsAPI?
                        shareUri = this[3] as String
                        firstAPIData = galleryItemsApi
                    }
                } else {

                    /* All data for 1st base api */
                    getPhotoDetail(firstOtherAPI).run {
                        galleryItemsApi = this[0] as String
                        blurredTitle = this[1] as String
                        mpsAPI = this[2] as MpsAPI?
                        shareUri = this[3] as String
                        firstAPIData = galleryItemsApi
                    }

                    /* Data for 2nd base api; same gallery means the related feed is loaded instead */
                    getPhotoDetail(firstAPI).run { if (firstAPIData == this[0]) page = 1 }
                }
                isRootAdded = true
            } else if (page == 0) {
                page = 1
            }
            if (page == 1) {
                getPhotoRootDetail(api).run {
                    galleryItemsApi = this[0] as String
                    blurredTitle = this[1] as String
                    shareUri = this[3] as String
                }
                /** Condition to check if empty list should be sent for first case or not **/
                if (fragmentPosition == 0 && galleryItemsApi == firstAPIData) return LoadResult.Page(
                    emptyList(), null, 1
                )
            }
            val newPage = if (page == 0) 1 else page
            // An empty gallery api means there is nothing to page, so both keys are null and
            // loading stops.
            if (galleryItemsApi.isEmpty()) return LoadResult.Page(emptyList(), null, null)
            /* All the parameters that are needed for Dynamic API call **/

            galleryItemsApi.replace("{page}", "$newPage", true)
                .replace("{num}", "$NO_OF_ITEMS_PER_PAGE", true)
                /* Dynamic API call */
                .run { ENewsRepo.eNewsRequests.getPhotosListDetail(this) }
                .body().run {
                    // Items win when present and non-empty; otherwise gallery items are used, with
                    // each caption copied onto its image and the share uri set on every item.
                    this?.items?.toMutableList()?.takeIf { it.isNotEmpty() }
                        ?: this?.galleryItems?.toMutableList()?.onEach {
                            it.image?.let { image -> image.caption = it.caption }
                            it.uri = shareUri
                        }
                }
                .let { list ->
                    /* check to return empty result */
                    if (list.isNullOrEmpty()) return LoadResult.Page(
                        WidgetItemMapper.modelMapping(
                            frontDoorItems = list, adapter = adapter, mpsAPI = mpsAPI, isPhoto = true
                        ),
                        prevKey = null,
                        nextKey = 1
                    )
                    list.forEach { it.pageType = "APP_PHOTOS_DETAIL_LANDING" }
                    list.last().apply { isEndOfList = true }
                    // Only the first page of a gallery gets the blurred header card, built as a
                    // clone of the first item so it carries the same image data.
                    if (newPage == 1) {
                        list[0].clone().run {
                            pageType = "APP_PHOTOS_DETAIL_LANDING_BLURRED"
                            title = blurredTitle
                            list.add(0, this)
                        }
                        // After the insert at index 0, index 1 is the first real gallery item.
                        list[1].isFirstItem = true
                    }
                    allItems.addAll(list)
                    // Indexes are renumbered over every item loaded so far, so positions keep
                    // running across pages and galleries; with 21 items after page one, the next
                    // page starts at index 21.
                    allItems.forEachIndexed { index, item -> item.indexPosition = index }
                    /* checking if no more results left; then the next related gallery starts again at page 1 */
                    val endOfPaginationReached = list.size < NO_OF_ITEMS_PER_PAGE
                    LoadResult.Page(
                        WidgetItemMapper.modelMapping(
                            frontDoorItems = list, adapter = adapter, mpsAPI = mpsAPI, isPhoto = true
                        ),
                        prevKey = null,
                        nextKey = if (endOfPaginationReached) 1 else newPage + 1
                    )
                }
        } catch (e: Exception) {
            // Any failure in the chain, network or casting, is reported as a load error rather
            // than thrown.
            LoadResult.Error(e)
        }
    }

    /**
     * Func to fetch General Api (Photo Detail Api)
     *
     * @return Array containing the gallery items api, title, mps data and share uri
     */
    private suspend fun getPhotoDetail(api: String): ArrayList<Any?> {
        // Slots are filled in a fixed order: items api, title, mps data, share uri. Missing
        // strings become empty strings so the indexes stay stable.
        val retArray = arrayListOf<Any?>()
        val request = ENewsRepo.eNewsRequests.getPhotoDetailHero(api)
        request.body()?.body?.featuredContent?.gallery?.galleryItemsDataRef?.run { retArray.add(this) }
            ?: retArray.add("")
        request.body()?.body?.featuredContent?.gallery?.title?.run { retArray.add(this) }
            ?: retArray.add("")
        // Mps data is fetched from the same response head and may be null.
        retArray.add(getMpsData(apiHead = request.body()?.head))
        request.body()?.body?.featuredContent?.gallery?.uri?.run { retArray.add(this) }
            ?: retArray.add("")
        return retArray
    }

    /**
     * Func to fetch Root Api
     *
     * @return Array containing details of Root api
     */
    private suspend fun getPhotoRootDetail(photosRootListAPI: String?): ArrayList<Any?> {
        val request = ENewsRepo.eNewsRequests.getPhotosListDetailHero(
            photosRootListAPI?.replace("{related_gallery_page}", currentRootPage.toString(), false) ?: ""
        )
        // When the root list has no first item the related-gallery page counter is not advanced,
        // so the next call asks for the same page again.
        val root = request.body()?.items?.getOrNull(0) ?: return arrayListOf<Any?>("", "", null, "")
        // Each successful root fetch moves to the next related gallery, so every page-1 load walks
        // one gallery further along the root list.
        currentRootPage++
        return getPhotoDetail(root.link ?: "")
    }

    /**
     * Refresh always starts over from key 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? {
        return null
    }

    /**
     * Api call to get all the Mps Data for the list items mentioned in FrontDoor entries
     *
     * @param apiHead
     */
    private suspend fun getMpsData(
        apiHead: Head?
    ) =
        ENewsRepo.mpsRequests.run {
            getMpsApiSuspend(
                "/app${apiHead?.mpsConfig?.path}",
                "${apiHead?.mpsConfig?.topCategory} | ${apiHead?.mpsConfig?.type}",
                apiHead?.mpsConfig?.contentId.toString(),
                apiHead?.mpsConfig?.cagPrimary.toString(),
                apiHead?.mpsConfig?.adKeyword.toString(),
                Calculations.getAdKeywordFromFrontdoor(apiHead?.mpsConfig)
            ).body()
        }

}
