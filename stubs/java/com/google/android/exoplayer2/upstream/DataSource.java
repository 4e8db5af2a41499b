/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    /** Returns the number of bytes that can be read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
