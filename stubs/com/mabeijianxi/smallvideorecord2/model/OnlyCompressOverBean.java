// Stand-in for small-video-record2's OnlyCompressOverBean (com.mabeijianxi; not served): the compressed video.
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {

    private final String videoPath;
    private final boolean succeed;

    public OnlyCompressOverBean(String videoPath, boolean succeed) {
        this.videoPath = videoPath;
        this.succeed = succeed;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
