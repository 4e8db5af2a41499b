/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;

public interface LoadControl {
    void onPrepared();

    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onStopped();

    void onReleased();

    Allocator getAllocator();

    long getBackBufferDurationUs();

    boolean retainBackBufferFromKeyframe();

    boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed);

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering);
}
