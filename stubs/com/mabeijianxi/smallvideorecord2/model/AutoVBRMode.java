// Stand-in for small-video-record2's AutoVBRMode (com.mabeijianxi; not served): variable-bitrate encoding at a
// given quality; nothing is re-encoded here (see LocalMediaCompress).
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode(int crfSize) {
    }
}
