/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    /** The file that holds the cached start of the given key's content. */
    File fileFor(String key);

    boolean isCached(String key, long position, long length);

    void onWritten(File file);
}
