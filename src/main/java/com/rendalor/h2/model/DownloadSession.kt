/*
 * Serializable session entry whose downloadWrapper getter fills the wrapper from download on first
 * read.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DownloadSession(
    @SerializedName("session_id")
    val sessionId: Int = 0,
    val title: String = "",
    val download: Download = Download(),
) : Serializable {

    // Filled lazily from the download info when no resource id is set yet
    var downloadWrapper: DownloadWrapper = DownloadWrapper()
        get() {
            // The check runs on every read, but resourceId becomes the non-empty sessionId text,
            // so the copy happens once and later changes to download are not picked up.
            if (field.resourceId.isNullOrEmpty()) {
                download.also {
                    field.apply {
                        pkg = it.packageName
                        vc = it.version
                        urls = DownloadWrapper.denoise(it.link)
                        resourceType = 1
                        resourceId = sessionId.toString()
                        resourceObjId = ""
                        resourceTitle = title
                    }
                }
            }
            return field
        }

}
