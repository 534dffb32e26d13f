// Stand-in for small-video-record2's LocalMediaCompress (com.mabeijianxi; not served). The library re-encodes
// a video with its own FFmpeg build, which no served package gives: here the video is handed back as it is,
// uncompressed.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;

public class LocalMediaCompress {

    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        String path = config.getVideoPath();
        return new OnlyCompressOverBean(path, path != null && new File(path).isFile());
    }
}
