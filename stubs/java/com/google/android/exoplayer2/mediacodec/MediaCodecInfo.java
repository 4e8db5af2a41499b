/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecInfo.CodecCapabilities;

public final class MediaCodecInfo {
    public final String name;
    private final CodecCapabilities capabilities;

    MediaCodecInfo(String name, CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }

    public int getMaxSupportedInstances() {
        return capabilities == null ? -1 : capabilities.getMaxSupportedInstances();
    }
}
