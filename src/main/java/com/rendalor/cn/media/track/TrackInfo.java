/*
 * Empty marker interface that track descriptions such as DemoTrackInfo implement.
 */
package com.rendalor.cn.media.track;

public interface TrackInfo {

}
