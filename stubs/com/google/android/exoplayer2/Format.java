// Stand-in for ExoPlayer 2.13's Format (com.google.android.exoplayer2; not served): what a track holds.
package com.google.android.exoplayer2;

public final class Format {

    public static final int NO_VALUE = -1;

    public final String sampleMimeType;
    public final String codecs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int channelCount;
    public final int sampleRate;

    private Format(Builder builder) {
        sampleMimeType = builder.sampleMimeType;
        codecs = builder.codecs;
        width = builder.width;
        height = builder.height;
        frameRate = builder.frameRate;
        channelCount = builder.channelCount;
        sampleRate = builder.sampleRate;
    }

    @Override
    public String toString() {
        return "Format(" + sampleMimeType + ", " + codecs + ", [" + width + ", " + height + ", " + frameRate + "], ["
                + channelCount + ", " + sampleRate + "])";
    }

    public static final class Builder {
        private String sampleMimeType;
        private String codecs;
        private int width = NO_VALUE;
        private int height = NO_VALUE;
        private float frameRate = NO_VALUE;
        private int channelCount = NO_VALUE;
        private int sampleRate = NO_VALUE;

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setCodecs(String codecs) {
            this.codecs = codecs;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
