/*
 * Enumerates three video categories: detail, vertical, and everything else.
 */
package com.qualara.android.e.adapter.player

enum class VideoTypes {   VIDEO_DETAIL, EVERYTHING_ELSE, VERTICAL }
