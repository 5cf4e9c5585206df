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

/**
 * One row of the settings lists; the is* flags pick how the row renders and onClick decides what a
 * tap or toggle does.
 */
class SettingItemUI : ListItemModel, View.OnClickListener {
    var isHeader: Boolean = false
    var isSwitch: Boolean = false
    var isDisplayText: Boolean = false
    var isLink: Boolean = false
    var isAirship: Boolean = false
    var isEnabled: Boolean = true
    var toggleValue: Boolean = false
    override var layoutId: Int = -1
    var title: String = ""
    /**
     * The two rows matched by exact title get View.GONE for this icon and every other row gets
     * View.VISIBLE, so renaming either title changes the result.
     */
    fun isOneTrustIconEnabled() = if (title == "Cookie Notice" || title == "Load Preference Center") View.GONE else View.VISIBLE
    var type: String = ""
    var link: String = ""
    var ref: String = ""
    // data binding variable id for this item
    override val bindingVariable: Int = 7

    /**
     * isAirship, isEnabled and ref are left out, so two rows differing only in those compare
     * equal; hashCode uses the same fields to stay consistent.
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
     * Each field is folded in with the usual 31 multiplier, in the same order and over the same
     * fields as equals.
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

    fun loginClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.loginClick()
    }

    fun createAccountClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.createAccountClick()
    }

    fun eInsiderClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.eInsiderClick()
    }

    fun myNewsCategories(p0: View?) {
        // Unlike the other handlers, findFragment here is not null-safe and throws if the view is
        // not inside an ENewsFragment.
        p0?.let {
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

    fun manageProfileClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.manageProfileClick()
    }

    fun emailPrefsClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.emailPrefsClick()
    }

    fun signOutClick(p0: View?) {
        p0?.findFragment<HomeExploreSettingsFragment>()?.signOutClick()
    }

    override val widgetTypeForThis: String? = null

    override val contentDataForThis: ContentData? = null

    override val exploreItem: String? = null

    override fun onClick(p0: View?) {
        // Any view other than the toggle counts as a row tap: it is tracked, then routed by title;
        // the toggle branch changes a setting instead.
        if (p0?.id != R.id.explore_setting_toggle) {
            (p0?.context as? ENewsActivity)?.trackOmnitureWidgetClicks(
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

            // Matching is on the exact title text, so a renamed row falls through to
            // goToDestination.
            when (title) {
                "Watch E! News" -> p0?.findFragment<ENewsFragment>()?.findNavController()
                    ?.navigate(R.id.fragment_home_stream)

                "Push Notifications" -> p0?.findFragment<ENewsFragment>()?.findNavController()?.navigate(R.id.fragment_explore_notification_settings)

                else -> p0?.findFragment<ENewsFragment>()
                    ?.goToDestination(isLink, type, link, link, title)
            }
        } else {
            // Airship rows use link as the subscription list id and follow the switch state
            // directly.
            if (isAirship) {
                if ((p0 as SwitchMaterial).isChecked) {
                    UAirship.shared().channel.editSubscriptionLists().subscribe(link)
                        .apply()
                } else {
                    UAirship.shared().channel.editSubscriptionLists().unsubscribe(link)
                        .apply()
                }
            } else {
                // A link of "-1" marks the master push switch, stored in Prefs.pushNotifications
                // rather than under a per-row key.
                if (link == "-1") {
                    Prefs.pushNotifications = (p0 as SwitchMaterial).isChecked
                    if (Prefs.pushNotifications) {
                        p0.findFragment<HomeExploreNotificationSettingsFragment>()?.reloadFrontdoorData()
                    } else {
                        // Turning push off fetches the subscription lists and unsubscribes each
                        // one whose scopes include "app"; this only runs while the fragment view
                        // has a lifecycle owner.
                        p0.findFragment<ENewsFragment>()?.viewLifecycleOwner?.let {
                            ENewsRepo.getAirshipSubscriptionList().observe(it) { result ->
                                when (result.status) {
                                    Status.SUCCESS -> {
                                        result.data?.subscriptionLists?.filter {
                                            it?.scopes?.contains("app") == true
                                        }?.forEach { list ->
                                            UAirship.shared().channel.editSubscriptionLists()
                                                .unsubscribe(list?.listId).apply()
                                        }
                                        p0.findFragment<HomeExploreNotificationSettingsFragment>()?.reloadFrontdoorData()
                                    }

                                    // On failure the error is shown but the screen still reloads,
                                    // so the switch reflects the stored state.
                                    Status.FAILURE -> {
                                        (p0.context as? ENewsActivity)?.showError(result.message)
                                        p0.findFragment<HomeExploreNotificationSettingsFragment>()
                                            ?.reloadFrontdoorData()
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
                } else {
                    // Other toggles are stored under the title with spaces removed, so the title
                    // must stay stable for the value to be found again.
                    Prefs.put(
                        title.removeSpace(),
                        (p0 as SwitchMaterial).isChecked
                    )
                }
            }
            ((p0 as SwitchMaterial).context as? ENewsActivity)?.trackOmnitureWidgetClicks(
                "settings",
                "settings",
                "",
                p0.isChecked.toString(),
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
