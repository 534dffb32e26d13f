/*
 * Empty marker interface with no methods for track types.
 */
package com.rendalor.cn.media.track;

public interface MediaTrack {

}
