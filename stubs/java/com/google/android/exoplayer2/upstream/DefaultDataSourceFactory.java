/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** http(s) through HttpURLConnection, anything else as a local file. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * The context and the bandwidth meter are ignored here, while ExoPlayer's factory uses the
     * context for other schemes and reports transfers to the meter.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource file;
            private HttpURLConnection connection;
            private InputStream in;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    file = new FileDataSourceFactory().createDataSource();
                    return file.open(dataSpec);
                }
                connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                if (dataSpec.position > 0 || dataSpec.length >= 0) {
                    connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-"
                            + (dataSpec.length >= 0 ? String.valueOf(dataSpec.position + dataSpec.length - 1) : ""));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    // This stub throws a plain IOException, while ExoPlayer throws its
                    // InvalidResponseCodeException, a subclass, for a code outside 2xx.
                    throw new IOException("HTTP " + code + " " + dataSpec.uri);
                }
                in = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return file != null ? file.read(buffer, offset, readLength) : in.read(buffer, offset, readLength);
            }

            @Override
            public void close() throws IOException {
                if (file != null) file.close();
                if (in != null) in.close();
                if (connection != null) connection.disconnect();
                file = null;
                in = null;
                connection = null;
            }
        };
    }
}
