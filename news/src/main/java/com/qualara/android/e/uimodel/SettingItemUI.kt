/*
 * Models one row of the settings list and handles its clicks. The kind flags and title, type and
 * link decide what a click does. A tap on the row is tracked, then routed by title either to a
 * navigation destination or to ENewsFragment.goToDestination. A tap on the toggle switch updates a
 * subscription or a preference, then tracks the new checked state. The other click methods, bound
 * from layouts, find the hosting fragment from the clicked view and delegate to it.
 */
package com.qualara.android.e.uimodel

import android.view.View
import androidx.fragment.app.findFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.extensions.removeSpace
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeExploreNotificationSettingsFragment
import com.qualara.android.e.fragment.HomeExploreSettingsFragment
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Status
import com.urbanairship.UAirship

class SettingItemUI : ListItemModel, View.OnClickListener {
    var isHeader: Boolean = false
    var isSwitch: Boolean = false
    var isDisplayText: Boolean = false
    var isLink: Boolean = false
    var isAirship: Boolean = false
    var isEnabled: Boolean = true
    var toggleValue: Boolean = false
    /**
     * Stays -1 until the list builder assigns the row's layout.
     */
    override var layoutId: Int = -1
    var title: String = ""
    /**
     * Returns a View visibility constant rather than a boolean: GONE for the two exact,
     * case-sensitive titles, and VISIBLE for every other title.
     */
    fun isOneTrustIconEnabled() = if (title == "Cookie Notice" || title == "Load Preference Center") View.GONE else View.VISIBLE
    var type: String = ""
    var link: String = ""
    var ref: String = ""
    // data binding variable id for this item
    override val bindingVariable: Int = 7

    /**
     * Compares layoutId, the four kind flags, toggleValue, title, type and link. isAirship,
     * isEnabled and ref are left out, so rows that differ only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SettingItemUI

        if (layoutId != other.layoutId) return false
        if (isHeader != other.isHeader) return false
        if (isSwitch != other.isSwitch) return false
        if (isDisplayText != other.isDisplayText) return false
        if (isLink != other.isLink) return false
        if (toggleValue != other.toggleValue) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (link != other.link) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, which keeps equal rows at
     * equal hashes. A field added to equals must be added here too.
     */
    override fun hashCode(): Int {
        var result = layoutId
        result = 31 * result + isHeader.hashCode()
        result = 31 * result + isSwitch.hashCode()
        result = 31 * result + isDisplayText.hashCode()
        result = 31 * result + isLink.hashCode()
        result = 31 * result + toggleValue.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

    /**
     * A null view makes this a no-op. Otherwise the fragment that hosts the view receives the
     * call.
     */
    fun loginClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.loginClick()
    }

    fun createAccountClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.createAccountClick()
    }

    fun eInsiderClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.eInsiderClick()
    }

    /**
     * Passes isLink false and empty type and link values, so the destination is chosen only by the
     * localized categories title.
     */
    fun myNewsCategories(view: View?) {
        view?.let {
            it.findFragment<ENewsFragment>()
                .goToDestination(
                    false,
                    "",
                    "",
                    "",
                    it.context.getString(R.string.my_news_categories)
                )
        }
    }

    fun manageProfileClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.manageProfileClick()
    }

    fun emailPrefsClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.emailPrefsClick()
    }

    fun signOutClick(view: View?) {
        view?.findFragment<HomeExploreSettingsFragment>()?.signOutClick()
    }

    /**
     * Settings rows carry no widget type, content data or explore item, so all three stay null.
     */
    override val widgetTypeForThis: String? = null

    override val contentDataForThis: ContentData? = null

    override val exploreItem: String? = null

    /**
     * Splits on the clicked view's id: any view other than the toggle counts as a row tap. In the
     * toggle branch the view is cast to SwitchMaterial, and that smart cast lets the final
     * tracking call read isChecked.
     */
    override fun onClick(view: View?) {
        // Row taps are tracked with the label "settings-" plus the title before any navigation
        // happens.
        if (view?.id != R.id.explore_setting_toggle) {
            (view?.context as? ENewsActivity)?.trackOmnitureWidgetClicks(
                "settings",
                "settings-menu",
                "",
                "settings-$title",
                title,
                "text-block",
                "",
                "",
                "",
                "",
                "",
                "widgetClick",
                "settings-menu",
                type
            )

            // Matches the exact title text. Two titles open fixed nav-graph destinations. Any
            // other title goes to goToDestination with the row's own isLink, type and title, with
            // link passed for both link arguments.
            when (title) {
                "Watch E! News" -> view?.findFragment<ENewsFragment>()?.findNavController()
                    ?.navigate(R.id.fragment_home_stream)

                "Push Notifications" -> view?.findFragment<ENewsFragment>()?.findNavController()?.navigate(R.id.fragment_explore_notification_settings)

                else -> view?.findFragment<ENewsFragment>()
                    ?.goToDestination(isLink, type, link, link, title)
            }
        } else {
            // For Airship rows, link holds a subscription list id. Checking subscribes and
            // unchecking unsubscribes, and apply commits the edit.
            if (isAirship) {
                if ((view as SwitchMaterial).isChecked) {
                    UAirship.shared().channel.editSubscriptionLists().subscribe(link)
                        .apply()
                } else {
                    UAirship.shared().channel.editSubscriptionLists().unsubscribe(link)
                        .apply()
                }
            } else {
                // A link of "-1" marks the master push row. Its preference is saved first, so the
                // reload that follows sees the new value.
                if (link == "-1") {
                    Prefs.pushNotifications = (view as SwitchMaterial).isChecked
                    if (Prefs.pushNotifications) {
                        view.findFragment<HomeExploreNotificationSettingsFragment>()?.reloadFrontdoorData()
                    } else {
                        // Turning push off fetches the subscription lists and unsubscribes every
                        // list whose scopes contain "app". The observer is bound to the view
                        // lifecycle, so it can fire again on later emissions.
                        view.findFragment<ENewsFragment>()?.viewLifecycleOwner?.let {
                            ENewsRepo.getAirshipSubscriptionList().observe(it) { result ->
                                when (result.status) {
                                    Status.SUCCESS -> {
                                        result.data?.subscriptionLists?.filter {
                                            it?.scopes?.contains("app") == true
                                        }?.forEach { list ->
                                            UAirship.shared().channel.editSubscriptionLists()
                                                .unsubscribe(list?.listId).apply()
                                        }
                                        view.findFragment<HomeExploreNotificationSettingsFragment>()?.reloadFrontdoorData()
                                    }

                                    // On failure the error is shown and the screen is still
                                    // reloaded. Loading and other statuses are ignored.
                                    Status.FAILURE -> {
                                        (view.context as? ENewsActivity)?.showError(result.message)
                                        view.findFragment<HomeExploreNotificationSettingsFragment>()
                                            ?.reloadFrontdoorData()
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
                } else {
                    // Any other toggle stores its checked state under the title passed through
                    // removeSpace.
                    Prefs.put(
                        title.removeSpace(),
                        (view as SwitchMaterial).isChecked
                    )
                }
            }
            (view.context as? ENewsActivity)?.trackOmnitureWidgetClicks(
                "settings",
                "settings",
                "",
                view.isChecked.toString(),
                title,
                "widget",
                "",
                "",
                "",
                "",
                "",
                "widgetClick",
                "settings",
                type
            )
        }
    }
}
