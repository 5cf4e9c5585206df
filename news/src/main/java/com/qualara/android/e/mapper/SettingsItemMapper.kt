/*
 * Builds the settings screen rows as SettingItemUI models, either as one toggle per subscription
 * list or as a full screen made of identity header rows, rows from the settings sections, fixed
 * privacy rows and an optional Debug Info row. Both modelMapping overloads send each row through
 * createSettingItemUI or createNotificationSettingItemUI. Those set flags from the row type, and
 * getLayoutId turns the flags into a layout. Some rows depend on the fragment's OneTrust SDK data
 * and on the application's Nielsen SDK, so the fragment must be attached to an ENewsApplication
 * for those links to be filled.
 */
package com.qualara.android.e.mapper

import com.qualara.android.e.ENewsApplication
import com.qualara.android.e.R
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.extensions.isDebugInfoBuild
import com.qualara.android.e.extensions.removeSpace
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.model.Setting
import com.qualara.android.e.model.SubscriptionListsItem
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.uimodel.SettingItemUI
import com.qualara.android.e.utils.AppData

object SettingsItemMapper {

    /**
     * Reads the CookieSettingButtonText key from the OneTrust domain group data. If the SDK, the
     * data or the value is missing or empty, it falls back to "Load Preference Center".
     */
    private fun getOneTrustString(eNewsFragment: ENewsFragment): String {
        val oneTrustSDKString =
            eNewsFragment.otPublishersHeadlessSDK?.domainGroupData?.optString("CookieSettingButtonText")
        return if (oneTrustSDKString.isNullOrEmpty()) {
            "Load Preference Center"
        } else {
            oneTrustSDKString
        }
    }

    /**
     * Makes one toggle row for each non-null subscription and keeps the input order; an empty list
     * gives an empty result.
     */
    fun modelMapping(list: List<SubscriptionListsItem>): ArrayList<ListItemModel> {
        val listItemModel = arrayListOf<ListItemModel>()
        list.filterNotNull().forEach {
            createNotificationSettingItemUI(
                name = it.name,
                settingRef = it.listId,
                isChecked = it.isChecked
            ).let { data ->
                listItemModel.add(data)
            }
        }
        return listItemModel
    }

    /**
     * Row order is the identity header rows for the auth state, then a header plus link rows for
     * each non-null Setting, then the privacy rows unless AppData.isFeedV2, then Debug Info last.
     */
    fun modelMapping(
        list: List<Setting>?,
        eNewsFragment: ENewsFragment,
        firstName: String? = null,
        isAuthenticated: Boolean = false
    ): ArrayList<ListItemModel> {
        val listItemModel = arrayListOf<ListItemModel>()
        if (isAuthenticated) {
            // Add greeting header item
            SettingItemUI().apply {
                // trim drops the trailing space when firstName is null, so null gives "Hi," and
                // "Ann" gives "Hi Ann,".
                title = "Hi ".plus(firstName ?: "").trim() + ","
                layoutId = R.layout.identity_loggedin_header
                listItemModel += this
            }

            // Add "GET E! INSIDER" item
            SettingItemUI().apply {
                layoutId = R.layout.identity_loggedin_e_insider
                listItemModel += this
            }

            // Add "MANAGE PROFILE" item
            SettingItemUI().apply {
                layoutId = R.layout.identity_loggedin_manage_profile
                listItemModel += this
            }

            // Add "EMAIL PREFERENCES" item
            SettingItemUI().apply {
                layoutId = R.layout.identity_loggedin_email_prefs
                listItemModel += this
            }

            // Add "SIGN OUT" item
            SettingItemUI().apply {
                layoutId = R.layout.identity_loggedin_signout
                listItemModel += this
            }
        } else {
            SettingItemUI().apply {
                layoutId = R.layout.identity_loggedout_header
                listItemModel += this
            }
        }
        list?.filterNotNull()?.forEach { settingsItems ->
            createSettingItemUI(
                name = settingsItems.header,
                type = "header",
                link = "", ref = ""
            ).also {
                listItemModel += it
            }
            // An incoming "onetrust" type is renamed to "sdk" before the empty-link check, because
            // "sdk" rows are exempt from being skipped.
            settingsItems.sections.orEmpty().forEach { linkItems ->
                if (linkItems?.type == "onetrust")
                    linkItems.type = "sdk"
                // Only an explicitly empty link is skipped; a missing link is kept
                if (linkItems != null && linkItems.link?.isEmpty() == true && linkItems.type != "sdk") {
                    return@forEach
                }
                // The link is replaced with the Nielsen opt-out URL, which becomes null if the
                // application is not an ENewsApplication or has no SDK. deviceLink.android is kept
                // equal to it.
                if (linkItems?.ref == "nielsen") {
                    linkItems._link =
                        ((eNewsFragment.activity?.application) as? ENewsApplication)?.nielsenSDK?.userOptOutURLString()
                    linkItems.deviceLink?.android = linkItems._link
                    linkItems.type = "externalLink"
                } else if (linkItems?.ref == "onetrust") {
                    linkItems.title = getOneTrustString(eNewsFragment)
                    linkItems.type = "onetrust"
                }
                // A "Watch E! News" stream link is inserted directly above the "Cellular Data Use"
                // row.
                if (linkItems?.title == "Cellular Data Use") {
                    listItemModel += createSettingItemUI(
                        name = "Watch E! News",
                        type = "externalLink",
                        link = eNewsFragment.getString(R.string.stream_uri),
                        ref = ""
                    )
                }
                // A null section still adds a row: its null type makes it display text with an
                // empty title.
                listItemModel += createSettingItemUI(
                    name = linkItems?.title,
                    type = linkItems?.type,
                    link = linkItems?.link,
                    ref = linkItems?.ref
                )
            }
        }
        // Each index is checked against the current size after the previous insert; a short list
        // puts the row at index 0. A row goes to its fixed index only when the list is at least
        // that long.
        if (!AppData.isFeedV2) {
            // With 13 rows before these inserts, Ad Choices goes to index 12 (size 14), the
            // OneTrust row to 14 (size 15) and CA Notice to 15 (size 16).
            listItemModel.add(
                if (listItemModel.size >= 12) 12 else 0,
                createSettingItemUI(
                    name = "Ad Choices",
                    type = "externalLink",
                    link = "https://www.company.example/privacy/cookies#accordionheader2"
                )
            )

            listItemModel.add(
                if (listItemModel.size >= 14) 14 else 0,
                createSettingItemUI(
                    name = getOneTrustString(eNewsFragment),
                    type = "onetrust",
                    link = ""
                )
            )

            listItemModel.add(
                if (listItemModel.size >= 15) 15 else 0,
                createSettingItemUI(
                    name = "CA Notice",
                    type = "externalLink",
                    link = "https://www.company.example/privacy/california-consumer-privacy-act"
                )
            )

            // Continuing that example, the size is 16, which is below 18, so the Nielsen row goes
            // to index 0.
            listItemModel.add(
                if (listItemModel.size >= 18) 18 else 0,
                createSettingItemUI(
                    name = "About Nielsen Measurement",
                    type = "externalLink",
                    link = ((eNewsFragment.activity?.application) as? ENewsApplication)?.nielsenSDK?.userOptOutURLString()
                )
            )
        }
        if ("playStoreRelease".isDebugInfoBuild()) {
            listItemModel += createSettingItemUI(
                name = "Debug Info",
                type = "debugInfo",
                link = "",
                ref = ""
            )
        }
        return listItemModel
    }

    /**
     * The listId "-1" marks a non-Airship list. Airship toggles are enabled only while
     * Prefs.pushNotifications is set, and all others are always enabled. The list id is stored in
     * link.
     */
    private fun createNotificationSettingItemUI(
        name: String?,
        settingRef: String?,
        isChecked: Boolean
    ): SettingItemUI =
        SettingItemUI().apply {
            type = "toggle"
            isSwitch = true
            isAirship = settingRef != "-1"
            isEnabled = if (isAirship) {
                Prefs.pushNotifications
            } else {
                true
            }
            // type is "toggle", so the OneTrust layout never applies here.
            layoutId = getLayoutId(isHeader, isSwitch, isDisplayText, isLink, type == "onetrust")
            title = name.orEmpty()
            toggleValue = isChecked
            link = settingRef.orEmpty()
        }

    /**
     * Each flag comes from type alone. Because getLayoutId checks the flags in a fixed order, a
     * type of "onetrust" sets both isLink and the sdkLink argument, and the OneTrust layout wins.
     */
    private fun createSettingItemUI(
        name: String?,
        type: String?,
        link: String?,
        ref: String? = null
    ): SettingItemUI =
        SettingItemUI().apply {
            this.ref = ref.orEmpty()
            isHeader = type == "header"
            isSwitch = type == "toggle"
            isDisplayText = type == null
            isLink = type == "internalLink"
                    || type == "externalLink"
                    || type == "onetrust"
                    || type == "sdk"
                    || type == "debugInfo"
            layoutId = getLayoutId(isHeader, isSwitch, isDisplayText, isLink, type == "onetrust")
            title = name.orEmpty()
            // Any title starting with "Version" is replaced by the fixed text "Version 7.1.5".
            if (title.startsWith("Version")) {
                title = "Version 7.1.5"
            }
            // A toggle's initial value is read from Prefs under the title after removeSpace, so
            // renaming a title changes which preference it reads.
            if (isSwitch) {
                val settingName = title.removeSpace()
                toggleValue = Prefs.getBoolean(settingName)
            }
            this.type = type.orEmpty()
            this.link = link.orEmpty()
            // This runs after the layout has been chosen. A ref of "onetrust" changes only the
            // stored type, and the layout picked from the original type stays.
            if (ref == "onetrust"){
                this.type = "onetrust"
            }
        }

    /**
     * The first true flag wins, in the order sdkLink, header, switch, display text, link. If no
     * flag is true, R.layout.empty is used.
     */
    private fun getLayoutId(
        isHeader: Boolean,
        isSwitch: Boolean,
        isDisplayText: Boolean,
        isLink: Boolean,
        sdkLink: Boolean = false
    ): Int =
        when {
            sdkLink -> R.layout.home_explore_settings_onetrust
            isHeader -> R.layout.home_explore_settings_item_header
            isSwitch -> R.layout.home_explore_settings_item_toggle
            isDisplayText -> R.layout.home_explore_settings_item_display_text
            isLink -> R.layout.home_explore_settings_item_link
            else -> R.layout.empty
        }
}
