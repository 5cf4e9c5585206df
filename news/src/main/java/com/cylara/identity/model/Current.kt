/*
 * Makes Platform.current always resolve to ANDROID in this build.
 */
package com.cylara.identity.model

val Platform.Companion.current: Platform
    get() {
        return Platform.ANDROID
    }
