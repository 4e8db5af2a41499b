/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Opens the media through its data source and takes its length from its size: this stand-in
 * decodes nothing, and counts BYTES_PER_SECOND bytes of media as one second.
 */
public final class ExtractorMediaSource implements MediaSource {
    public static final long BYTES_PER_SECOND = 4096;

    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void prepareSource(final Listener listener, final Handler handler) {
        new Thread(() -> {
            DataSource source = dataSourceFactory.createDataSource();
            try {
                long length = source.open(new DataSpec(uri, 0, -1, null));
                if (length < 0) {
                    length = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = source.read(buffer, 0, buffer.length)) > 0; ) length += n;
                }
                final long durationMs = length * 1000 / BYTES_PER_SECOND;
                handler.post(() -> listener.onPrepared(ExtractorMediaSource.this, new Timeline(durationMs)));
            } catch (final IOException e) {
                handler.post(() -> listener.onError(ExtractorMediaSource.this, e));
            } finally {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }, "media-source").start();
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
