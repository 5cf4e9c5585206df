/*
 * Holds page metadata that Gson fills from JSON, taking each property from the snake_case key in
 * its annotation. Every property is nullable and defaults to null, so a key missing from the JSON
 * leaves its property null. Because all parameters have defaults, the class also gets a
 * no-argument constructor.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Some fields are Int? rather than String?, so Gson expects JSON numbers there, and a non-numeric
 * value makes parsing throw.
 */
data class Page(
        @SerializedName("content_id")
        var contentId: String? = null,

        @SerializedName("db_modified")
        var dbModified: String? = null,

        @SerializedName("freewheel")
        var freewheel: String? = null,

        @SerializedName("generated")
        var generated: String? = null,

        @SerializedName("gpt_adid")
        var gptAdid: String? = null,

        @SerializedName("id")
        var id: String? = null,

        @SerializedName("multislot")
        var multislot: Int? = null,

        @SerializedName("no_update")
        var noUpdate: Int? = null,

        @SerializedName("omniture")
        var omniture: Int? = null,

        @SerializedName("path")
        var path: String? = null,

        @SerializedName("read_only")
        var readOnly: Int? = null,

        @SerializedName("site")
        var site: String? = null,

        @SerializedName("turtle")
        var turtle: Int? = null
) : Serializable
