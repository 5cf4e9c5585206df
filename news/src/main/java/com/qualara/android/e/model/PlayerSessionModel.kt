/*
 * Open, Serializable base holding a video player's playback position, container id and started
 * flag, plus a JSON-mapped source URL.
 */
package com.qualara.android.e.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class PlayerSessionModel : Serializable{

    /**
     * Gson skips these three fields only when built with excludeFieldsWithoutExposeAnnotation.
     * Java serialization still writes them because they are not transient.
     */
    @Expose(serialize = false , deserialize = false)
    var videoPosition: Long = 0

    @Expose(serialize = false, deserialize = false)
    var containerId: Int = 0

    @Expose(serialize = false, deserialize = false)
    var playerStarted = false

    @SerializedName(value = "videoSrcUrl", alternate = [])
    var videoSrcUrl: String? = null
}
