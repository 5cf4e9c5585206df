/*
 * Pages through search results, optionally narrowed by a SearchFilter facet. Each load builds the
 * URL from the page key and fetches results through ENewsRepo. It then rewrites each result's type
 * and deep link from the feed templates in AppData.feedSwitcher and copies the result into a
 * FrontdoorItem. Those items are mapped with WidgetItemMapper under fixed search analytics.
 * FirstPageLoadListener learns how many results the first page held, and hears zero when the body
 * ends early.
 */
package com.qualara.android.e.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.fragment.FirstPageLoadListener
import com.qualara.android.e.fragment.SearchFilter
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.Thumbnail
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.AppData
import java.io.EOFException

class SearchDataSource(private val api: String,
                       private val currentFilter: SearchFilter?,
                       private val firstPageLoadListener: FirstPageLoadListener): PagingSource<Int, ListItemModel>() {
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> {
        return try {
            // Keys count pages from 0, and the key is multiplied by 20 below to give the result
            // offset.
            val startPosition = params.key ?: 0

            val facetedQueryList = when (currentFilter) {

                SearchFilter.NEWS -> "&facetedkey=type|&facetedvalue=News|"

                SearchFilter.VIDEO -> "&facetedkey=type|&facetedvalue=Videos|"

                SearchFilter.GALLERIES -> "&facetedkey=type|&facetedvalue=PHOTO_GALLERIES|"

                // ALL and a null filter add no facet parameters, so the search is not narrowed.
                SearchFilter.ALL,null -> ""
            }

            // The facet is appended before the placeholder is filled, which is matched ignoring
            // case. For key 2, {page} becomes 40.
            val url = "$api$facetedQueryList".replace("{page}",(startPosition * 20).toString(), true)

            val response = ENewsRepo.eNewsRequests.getSearchResult(url)
            val data = response.body()?.items

            val listofDataModel = ArrayList<FrontdoorItem>()
            // Each result keeps its original link as uri before _link is rewritten to an app link.
            data?.forEach { item ->
                item.uri = item.link
                var contentId: String? = ""

                try {
                    // The scheme is chosen to match the link, so the host prefix is stripped from
                    // both http and https links.
                    val https = if(item.link?.startsWith("https")==true){
                        "https"
                    }
                    else{
                        "http"
                    }

                    // The id is the second path segment after the site host
                    contentId = item.link?.substringAfter("$https://www.entertainment-site.example/")?.substringAfter( "/")
                    // Cutting at the next slash keeps only the id. For a path of
                    // news/123/some-title the id becomes 123, and with no further slash the whole
                    // remainder is kept.
                    val index = contentId?.indexOf("/") ?: -1
                    if(index!= -1){
                        contentId = contentId?.substring(0, index)
                    }
                }
                catch (e: Exception) {
                    // Any failure during extraction leaves an empty id to fill into the link
                    // templates.
                    contentId = ""
                }

                // Only these three type values are rewritten, and any other type keeps its type
                // and link as received. Each branch fills the id placeholder of the matching feed
                // template and mirrors the result into deviceLink.android.
                when(item.type){
                    "PHOTO_GALLERIES" ->{
                        item.type = "galleryDetail"
                        item._link = "${AppData.feedSwitcher?.feeds?.galleryDetail?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.galleryDetail?.uri}"
                            .replace("{galleryId}", contentId.toString())
                        item.deviceLink?.android = item._link
                    }
                    "News" ->{
                        item.type = "articleInline"
                        item._link = "${AppData.feedSwitcher?.feeds?.articleDetail?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.articleDetail?.uri}"
                            .replace("{articleId}", contentId.toString())
                        item.deviceLink?.android = item._link
                    }
                    "Videos" ->{
                        item.type = "videoDetail"
                        item._link = "${AppData.feedSwitcher?.feeds?.videoDetail?.androidEnabledVersionPrefix}${AppData.feedSwitcher?.feeds?.videoDetail?.uri}"
                            .replace("{videoId}", contentId.toString())
                        item.deviceLink?.android = item._link
                    }
                }




                    // Only the fields the list needs are carried over, with the image wrapped as
                    // the Thumbnail source.
                    val frontdoorItem = FrontdoorItem(
                        displayDate = item.pubdate,
                        _link= item._link,
                        pageType = item.type,
                        uri = item.uri,
                        title = item.title,
                        thumbnail = Thumbnail(src = item.image)
                    )
                    listofDataModel.add(frontdoorItem)

            }

            // The listener is told only about the first page, with the number of results it built.
            if(startPosition == 0) {
                firstPageLoadListener.onFirstPageLoad(listofDataModel.size)
            }

            // An empty page returns no next key, which ends paging.
            if(listofDataModel.isEmpty()){
                LoadResult.Page(listOf(), null, null)

            } else {
                // A non-empty page always offers the next key, so paging stops only when a later
                // page comes back empty.
                LoadResult.Page(WidgetItemMapper.modelMapping(null, listofDataModel,
                    widgetAnalytics = WidgetAnalytics("explore-search-results", "explore-search-results", "explore-search-results", "icon", "search-magnifier", "search")),
                    null, startPosition + 1)
            }
        }
        catch (e: EOFException) {
            // On the first page, an EOFException, which an empty response body can raise, is
            // treated as a search with no results.
            if ((params.key ?: 0) == 0) {
                firstPageLoadListener.onFirstPageLoad(0)
            }
            LoadResult.Page(listOf(), null, null)
        }
        catch (e: Exception) {
            // Any other exception becomes an error result for the paging library to surface.
            LoadResult.Error(e)
        }
    }
}
