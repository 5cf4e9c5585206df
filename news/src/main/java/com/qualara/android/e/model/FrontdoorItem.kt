/*
 * Holds one content item from a feed, with each stored property bound by its Gson SerializedName
 * key and filled by one long constructor where every argument is optional. Pairs of fields carry
 * the same information from different JSON keys: a device-specific DeviceLink versus a plain
 * string, two spellings of the ad keyword, and two seconds fields. Read-only computed properties
 * merge each pair into one value. Callers should read those merged properties rather than the
 * underscore-prefixed fields. clone produces a copy through super.clone() and falls back to a
 * blank item if cloning is refused.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.Calculations

/**
 * There is no primary constructor, so every instance goes through the long secondary constructor,
 * either directly or through the no-arg one that delegates to it.
 */
class FrontdoorItem : PlayerSessionModel, Cloneable {

    constructor(
        displayDate: String? = null,
        _galleryItemsDataRef: String? = null,
        analyticsSection: String? = null,
        broadcast: Boolean? = null,
        contentItemType: String? = null,
        contentType: String? = null,
        authors: List<Author>? = ArrayList(),
        description: String? = null,
        displayPublishedDate: Long? = null,
        _duration: String? = null,
        _durationSeconds: Int? = null,
        getDurationSeconds: Int? = null,
        episodeNumber: String? = null,
        id: String? = null,
        image: Thumbnail? = null,
        largeThumbnail: Thumbnail? = null,
        largeVideo: Boolean? = null,
        _link: String? = null,
        mediaPublicId: String? = null,
        mediumThumbnail: Thumbnail? = null,
        omnitureTitle: String? = null,
        pageType: String? = null,
        publishTitle: String? = null,
        publishedDate: Long? = null,
        _relatedContentRef: String? = null,
        _relatedVideosDataRef: String? = null,
        season: String? = null,
        seriesTitle: String? = null,
        shortDescription: String? = null,
        shortTitle: String? = null,
        snipe: String? = null,
        smallThumbnail: Thumbnail? = null,
        socialTitle: String? = null,
        staticUrl: String? = null,
        summary: String? = null,
        thumbnail: Thumbnail? = null,
        thumbnailSource: String? = null,
        title: String? = null,
        text: String? = null,
        uri: String? = null,
        url: String? = null,
        useWebView: Boolean? = null,
        widgetType: String? = null,
        timestampsEnabled: Boolean? = null,
        authorBylineEnabled: Boolean? = null,
        indexPosition: Int? = null,
        isEndOfList: Boolean? = null,
        xsmallThumbnail: Thumbnail? = null,
        parentVideoId: String? = null,
        currentIndexInArray: Int? = null,
        deviceLink: DeviceLink? = null,
        galleryItemsDataDeviceRef: DeviceLink? = null,
        relatedContentDeviceRef: DeviceLink? = null,
        mpsAPI: MpsAPI? = null,
        branding: Branding? = null,
        _adKeyword: String? = null,
        _adkeyword: String? = null,
        analytics: AdobeAnalytics? = null,
        widgetAnalytics: WidgetAnalytics? = null,
        isTopFour: Boolean? = true,
        caption: String? = null,
        isFirstItem: Boolean? = false,
        isVertical: Boolean = false,
        paginationUri: String? = null
    ) : super() {
        // Property initializers in the class body run before this body, so each assignment here
        // replaces them. For example, authors ends up as an empty ArrayList by default, not the
        // null from its declaration.
        this.displayDate = displayDate
        this._galleryItemsDataRef = _galleryItemsDataRef
        this.analyticsSection = analyticsSection
        this.broadcast = broadcast
        this.contentItemType = contentItemType
        this.contentType = contentType
        this.authors = authors
        this.description = description
        this.displayPublishedDate = displayPublishedDate
        this._duration = _duration
        this._durationSeconds = _durationSeconds
        // Despite the get prefix, this is a plain stored value from the "getDurationSeconds" key.
        // It is only the fallback for durationSeconds.
        this.getDurationSeconds = getDurationSeconds
        this.episodeNumber = episodeNumber
        this.id = id
        this.image = image
        this.largeThumbnail = largeThumbnail
        this.largeVideo = largeVideo
        this._link = _link
        this.mediaPublicId = mediaPublicId
        this.mediumThumbnail = mediumThumbnail
        this.omnitureTitle = omnitureTitle
        this.pageType = pageType
        this.publishTitle = publishTitle
        this.publishedDate = publishedDate
        this._relatedContentRef = _relatedContentRef
        this._relatedVideosDataRef = _relatedVideosDataRef
        this.season = season
        this.seriesTitle = seriesTitle
        this.shortDescription = shortDescription
        this.shortTitle = shortTitle
        this.snipe = snipe
        this.smallThumbnail = smallThumbnail
        this.socialTitle = socialTitle
        this.staticUrl = staticUrl
        this.summary = summary
        this.thumbnail = thumbnail
        this.thumbnailSource = thumbnailSource
        this.title = title
        this.text = text
        this.uri = uri
        this.url = url
        this.useWebView = useWebView
        this.widgetType = widgetType
        this.timestampsEnabled = timestampsEnabled
        this.authorBylineEnabled = authorBylineEnabled
        this.indexPosition = indexPosition
        this.isEndOfList = isEndOfList
        this.xsmallThumbnail = xsmallThumbnail
        this.parentVideoId = parentVideoId
        this.currentIndexInArray = currentIndexInArray
        this.deviceLink = deviceLink
        this.galleryItemsDataDeviceRef = galleryItemsDataDeviceRef
        this.relatedContentDeviceRef = relatedContentDeviceRef
        this.mpsAPI = mpsAPI
        this.branding = branding
        // Both spellings are stored separately. They are merged only by the adKeyword getter, so
        // setting one does not change the other.
        this._adKeyword = _adKeyword
        this._adkeyword = _adkeyword
        this.analytics = analytics
        this.widgetAnalytics = widgetAnalytics
        // A caller may pass null explicitly here, which overrides the true default. isTopFour is
        // declared nullable, so readers must handle null as well as true and false.
        this.isTopFour = isTopFour
        this.caption = caption
        this.isFirstItem = isFirstItem
        this.isVertical = isVertical
        this.paginationUri = paginationUri
    }

    /**
     * Delegates with every default. The result has authors as an empty list, isTopFour true,
     * isFirstItem false, isVertical false, and every other property null.
     */
    constructor() : this(displayDate = null)

    /**
     * The copy comes from super.clone(). If that throws CloneNotSupportedException, the trace is
     * printed and a default item from the no-arg constructor is returned. That item carries none
     * of this item's values, so callers cannot rely on the result matching the original.
     */
    public override fun clone(): FrontdoorItem {
        var clone: FrontdoorItem
        try {
            clone = super.clone() as FrontdoorItem
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            clone = FrontdoorItem()
        }

        // clone always returns a non-null item, either the copy or the blank fallback.
        return clone
    }

    /**
     * The following properties prefer the device-specific or primary value and fall back to the alternate field.
     */

    val link: String?
        get() = deviceLink?.android ?: _link


    /**
     * The fallback happens when the device ref is null or when its android value is null. For
     * example, a DeviceLink whose android is null still yields _galleryItemsDataRef.
     */
    val galleryItemsDataRef: String?
        get() = galleryItemsDataDeviceRef?.android ?: _galleryItemsDataRef


    /**
     * This is also the second and third step of the relatedVideosDataRef chain, so changing it
     * changes that getter too.
     */
    val relatedContentRef: String?
        get() = relatedContentDeviceRef?.android ?: _relatedContentRef


    /**
     * A stored duration string always wins. Otherwise durationSeconds is formatted through the
     * getmmssFromss extension brought into scope by with(Calculations). The result is null only
     * when the string and both seconds fields are null.
     */
    val duration: String?
        get() = _duration ?: durationSeconds?.let { with(Calculations) { it.getmmssFromss() } }

    /**
     * In effect there are three sources in order: _relatedVideosDataRef, then
     * relatedContentDeviceRef.android, then _relatedContentRef.
     */
    val relatedVideosDataRef: String?
        get() = _relatedVideosDataRef ?: relatedContentRef

    /**
     * The camel-case "adKeyword" key wins when both keys are present. The lower-case "adkeyword"
     * is used only when the first is null.
     */
    val adKeyword: String?
        get() = _adKeyword ?: _adkeyword

    /**
     * For example, when _durationSeconds is null and getDurationSeconds is 90, this returns 90,
     * which duration then formats as its fallback.
     */
    val durationSeconds: Int?
        get() = _durationSeconds ?: getDurationSeconds

    /**
     * The underscore-prefixed properties map to JSON keys without the underscore, such as
     * "duration" and "link". This keeps the unprefixed names free for the merged getters above.
     */
    @SerializedName("displayDate")
    var displayDate: String?
    @SerializedName("galleryItemsDataRef")
    var _galleryItemsDataRef: String?
    @SerializedName("analyticsSection")
    var analyticsSection: String?
    @SerializedName("broadcast")
    var broadcast: Boolean?
    @SerializedName("contentItemType")
    var contentItemType: String?
    @SerializedName("contentType")
    var contentType: String?
    @SerializedName("authors")
    var authors: List<Author>? = null
    /**
     * Properties with an initializer and those without behave the same at runtime, because the
     * constructor assigns every one of them.
     */
    @SerializedName("description")
    var description: String?
    @SerializedName("displayPublishedDate")
    var displayPublishedDate: Long?
    @SerializedName("duration")
    var _duration: String?
    @SerializedName("durationSeconds")
    var _durationSeconds: Int?
    @SerializedName("getDurationSeconds")
    var getDurationSeconds: Int?
    @SerializedName("episodeNumber")
    var episodeNumber: String?
    @SerializedName("id")
    var id: String?
    @SerializedName("image")
    var image: Thumbnail? = null
    @SerializedName("largeThumbnail")
    var largeThumbnail: Thumbnail? = null
    @SerializedName("largeVideo")
    var largeVideo: Boolean?
    @SerializedName("link")
    var _link: String?
    @SerializedName("mediaPublicId")
    var mediaPublicId: String?
    @SerializedName("mediumThumbnail")
    var mediumThumbnail: Thumbnail? = null
    @SerializedName("omnitureTitle")
    var omnitureTitle: String?
    @SerializedName("pageType")
    var pageType: String?
    @SerializedName("publishTitle")
    var publishTitle: String?
    @SerializedName("publishedDate")
    var publishedDate: Long?
    @SerializedName("relatedContentRef")
    var _relatedContentRef: String?
    @SerializedName("relatedVideosDataRef")
    var _relatedVideosDataRef: String?
    @SerializedName("season")
    var season: String?
    @SerializedName("seriesTitle")
    var seriesTitle: String?
    @SerializedName("shortDescription")
    var shortDescription: String?
    @SerializedName("shortTitle")
    var shortTitle: String?
    @SerializedName("snipe")
    var snipe: String?
    @SerializedName("smallThumbnail")
    var smallThumbnail: Thumbnail? = null
    @SerializedName("socialTitle")
    var socialTitle: String?
    @SerializedName("staticUrl")
    var staticUrl: String?

    @SerializedName("summary")
    var summary: String?

    @SerializedName("thumbnail")
    var thumbnail: Thumbnail?
    @SerializedName("thumbnailSource")
    var thumbnailSource: String?
    @SerializedName("title")
    var title: String?
    @SerializedName("text")
    var text: String?
    @SerializedName("uri")
    var uri: String?
    @SerializedName("url")
    var url: String?
    @SerializedName("useWebView")
    var useWebView: Boolean?
    @SerializedName("widgetType")
    var widgetType: String?
    @SerializedName("timestampsEnabled")
    var timestampsEnabled: Boolean?

    @SerializedName("authorBylineEnabled")
    var authorBylineEnabled: Boolean?
    @SerializedName("indexPosition")
    var indexPosition: Int?
    @SerializedName("isEndOfList")
    var isEndOfList: Boolean?
    @SerializedName("xsmallThumbnail")
    var xsmallThumbnail: Thumbnail? = null
    /**
     * parentVideoId and currentIndexInArray are stored as given. Nothing in this class reads or
     * derives from them.
     */
    @SerializedName("parentVideoId")
    var parentVideoId: String?
    @SerializedName("currentIndexInArray")
    var currentIndexInArray: Int?
    // Android/iOS specific link
    @SerializedName("deviceLink")
    var deviceLink: DeviceLink? = null
    // Android specific galleryItemsDataRef
    @SerializedName("galleryItemsDataDeviceRef")
    var galleryItemsDataDeviceRef: DeviceLink? = null
    // Android specific relatedContentRef
    @SerializedName("relatedContentDeviceRef")
    var relatedContentDeviceRef: DeviceLink? = null

    /**
     * The mpsAPI and branding objects are held by reference. The constructor assigns whatever
     * instance the caller passes.
     */
    @SerializedName("mpsAPI")
    var mpsAPI: MpsAPI? = null
    @SerializedName("branding")
    var branding: Branding? = null
    @SerializedName("adKeyword")
    var _adKeyword: String?
    @SerializedName("adkeyword")
    var _adkeyword: String?

    @SerializedName("analytics")
    var analytics: AdobeAnalytics? = null

    /**
     * The widgetAnalytics type comes from the uimodel package, unlike analytics, which holds an
     * AdobeAnalytics.
     */
    @SerializedName("widgetAnalytics")
    var widgetAnalytics: WidgetAnalytics? = null

    /**
     * The class-body initializer is overwritten by the constructor, so the effective default is
     * the constructor parameter's true.
     */
    @SerializedName("isTopFour")
    var isTopFour: Boolean? = true

    @SerializedName("caption")
    var caption: String?

    @SerializedName("isFirstItem")
    var isFirstItem: Boolean? = false

    /**
     * This is the only non-nullable Boolean here. It defaults to false both in the constructor
     * parameter and in its initializer.
     */
    @SerializedName("isVertical")
    var isVertical: Boolean = false

    /**
     * paginationUri is assigned only by the constructor or directly. None of the computed getters
     * read it.
     */
    @SerializedName("paginationUri")
    var paginationUri: String?
}
