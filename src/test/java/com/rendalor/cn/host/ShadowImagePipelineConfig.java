package com.rendalor.cn.host;

import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Fresco's setup: Fresco's native memory chunks need its Android library
 * (libimagepipeline.so), which the tests' JVM can't load, so on this host the pipeline keeps its
 * encoded images in Fresco's own Java-heap chunks (memory-type-java), as Fresco lets a config choose.
 * (With java.io closed to the app, Robolectric can't close a resource's file descriptor, so a res:// fetch
 * failed before it reached the chunks; with it open, the fetch reached the native chunk, whose
 * UnsatisfiedLinkError, an Error, ended Fresco's thread, and the crash reporter then ended the JVM.)
 */
@Implements(className = "com.facebook.imagepipeline.core.ImagePipelineConfig", isInAndroidSdk = false)
public class ShadowImagePipelineConfig {

    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
