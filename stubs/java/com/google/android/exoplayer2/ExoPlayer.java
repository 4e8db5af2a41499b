/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
