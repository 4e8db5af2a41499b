/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
