/*
 * Accessibility helpers for views. setAccessibilityRole installs a delegate that, whenever node
 * info is built, flags heading roles and may add a spoken role description from a ViewRole. The
 * touch-exploration checks read AccessibilityManager, so focus events are sent only while touch
 * exploration is on.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View.setAccessibilityRole(role: ViewRole) {
    // Replaces any delegate already set on this view.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            updateType(info)
            updateDescription(info)
        }

        private fun updateType(info: AccessibilityNodeInfoCompat) {
            // Below API 28 this step is skipped, so no heading flag is set there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.isHeading = role == ViewRole.Heading
            }
        }

        private fun updateDescription(info: AccessibilityNodeInfoCompat) {
            // The description is set only when the role asks for it and has a messageRes;
            // otherwise the node keeps its default.
            role.takeIf { it.shouldUpdateRoleDescription() }?.messageRes?.let { messageRes ->
                info.roleDescription = context.getString(messageRes)
            }
        }
    })
}

fun View.isTouchExplorationEnabled() = context.isTouchExplorationEnabled()

fun View.requestAccessibilityFocus() {
    // Does nothing unless touch exploration is enabled.
    if (isTouchExplorationEnabled()) sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

fun Context.isTouchExplorationEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.isTouchExplorationEnabled
}
