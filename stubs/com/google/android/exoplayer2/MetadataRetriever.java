// Stand-in for ExoPlayer 2.13's MetadataRetriever (com.google.android.exoplayer2; not served): reads a media item's tracks,
// on a thread of its own, with the platform's MediaExtractor.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class MetadataRetriever {

    private MetadataRetriever() {
    }

    public static ListenableFuture<TrackGroupArray> retrieveMetadata(Context context, MediaItem mediaItem) {
        SettableFuture<TrackGroupArray> result = SettableFuture.create();
        new Thread(() -> {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(context, mediaItem.playbackProperties.uri, null);
                TrackGroup[] groups = new TrackGroup[extractor.getTrackCount()];
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = new TrackGroup(toFormat(extractor.getTrackFormat(i)));
                }
                result.set(new TrackGroupArray(groups));
            } catch (Exception e) {
                result.setException(e);
            } finally {
                extractor.release();
            }
        }).start();
        return result;
    }

    private static Format toFormat(MediaFormat format) {
        Format.Builder builder = new Format.Builder().setSampleMimeType(format.getString(MediaFormat.KEY_MIME));
        if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            builder.setWidth(format.getInteger(MediaFormat.KEY_WIDTH)).setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
        }
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            builder.setFrameRate(format.getInteger(MediaFormat.KEY_FRAME_RATE));
        }
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            builder.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            builder.setChannelCount(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        }
        return builder.build();
    }
}
