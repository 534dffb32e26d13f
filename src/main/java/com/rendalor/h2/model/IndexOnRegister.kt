/*
 * Wraps the download session strategy read from the JSON key download_session_strategy, with an
 * empty default.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IndexOnRegister (
    @SerializedName("download_session_strategy")
    val downloadSessionStrategy: DownloadSessionStrategy = DownloadSessionStrategy()
) : Serializable
