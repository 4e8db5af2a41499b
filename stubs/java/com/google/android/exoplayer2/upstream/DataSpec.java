/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;

    public DataSpec(Uri uri, long position, long length, String key) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
    }
}
