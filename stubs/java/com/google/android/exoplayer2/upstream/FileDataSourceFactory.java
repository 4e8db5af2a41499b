/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private RandomAccessFile file;
            private long remaining;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
                file.seek(dataSpec.position);
                // A start past the end of the file leaves a negative count here, while ExoPlayer's
                // FileDataSource fails the open.
                long available = file.length() - dataSpec.position;
                remaining = dataSpec.length < 0 ? available : Math.min(available, dataSpec.length);
                return remaining;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                if (remaining == 0) return -1;
                int n = file.read(buffer, offset, (int) Math.min(readLength, remaining));
                if (n > 0) remaining -= n;
                return n;
            }

            @Override
            public void close() throws IOException {
                if (file != null) file.close();
                file = null;
            }
        };
    }
}
