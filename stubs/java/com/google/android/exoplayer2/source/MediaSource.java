/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {
    /** Finds the media's length off the main thread and answers on the given handler. */
    void prepareSource(Listener listener, Handler handler);

    interface Listener {
        void onPrepared(MediaSource source, Timeline timeline);

        void onError(MediaSource source, IOException error);
    }
}
