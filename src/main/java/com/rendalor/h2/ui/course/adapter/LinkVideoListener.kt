/*
 * Receives video taps, plays and progress; onVideoPlay takes a nullable video and does nothing by
 * default.
 */
package com.rendalor.h2.ui.course.adapter

import com.rendalor.h2.model.LinkVideo

interface LinkVideoListener {
    fun onVideoClick(video: LinkVideo)
    fun onVideoPlay(video: LinkVideo?, position: Int) {}

    fun onVideoProgress(video: LinkVideo, progress: Int)

}
