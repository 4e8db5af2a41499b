/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private final Object[] selections;

    public TrackSelectionArray(Object[] selections) {
        this.selections = selections;
    }

    public Object get(int index) {
        return selections[index];
    }
}
