// Stand-in for small-video-record2's BaseMediaBitrateConfig (com.mabeijianxi; not served): how a video would
// be re-encoded.
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
}
