/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2;

/** One media item of the given length in ms. */
public class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
