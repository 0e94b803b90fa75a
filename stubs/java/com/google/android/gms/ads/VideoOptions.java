// Stand-in for Google Mobile Ads (not served by any registry): video options of a native ad request; the
// placeholder ads have no video.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }

    private VideoOptions() {
    }
}
