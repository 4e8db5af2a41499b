/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;

/**
 * Reads the cached start of a content from the cache, the rest (or all, when nothing is cached)
 * from upstream.
 */
public final class CacheDataSource implements DataSource {
    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheRead;
    private final EventListener eventListener;
    private DataSpec spec;
    private DataSource current;
    private long cachedLength;
    private long readFromCache;
    private boolean fromCache;

    CacheDataSource(Cache cache, DataSource upstream, DataSource cacheRead, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheRead = cacheRead;
        this.eventListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        spec = dataSpec;
        // The key is always the URI here, while ExoPlayer uses the spec's own key when one is set.
        File file = cache.fileFor(dataSpec.uri.toString());
        cachedLength = file.exists() ? file.length() : 0;
        readFromCache = 0;
        if (dataSpec.position < cachedLength) {
            fromCache = true;
            current = cacheRead;
            long length = dataSpec.length < 0 ? cachedLength - dataSpec.position
                    : Math.min(dataSpec.length, cachedLength - dataSpec.position);
            current.open(new DataSpec(Uri.fromFile(file), dataSpec.position, length, null));
            if (dataSpec.length >= 0 && length >= dataSpec.length) {
                return length;
            }
            // the total is only known from upstream
            DataSource probe = upstream;
            long total = probe.open(new DataSpec(dataSpec.uri, 0, -1, null));
            probe.close();
            return total < 0 ? -1 : total - dataSpec.position;
        }
        fromCache = false;
        // This stub reports the cache as ignored on every plain cache miss, while ExoPlayer
        // reports it only when it bypasses the cache, as after an error or for an unset length.
        if (eventListener != null) eventListener.onCacheIgnored(0);
        current = upstream;
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int n = current.read(buffer, offset, readLength);
        if (fromCache) {
            if (n > 0) {
                readFromCache += n;
                return n;
            }
            if (eventListener != null) eventListener.onCachedBytesRead(cachedLength, readFromCache);
            current.close();
            fromCache = false;
            current = upstream;
            long position = spec.position + readFromCache;
            long length = spec.length < 0 ? -1 : spec.length - readFromCache;
            if (length == 0) return -1;
            current.open(new DataSpec(spec.uri, position, length, null));
            return current.read(buffer, offset, readLength);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (current != null) current.close();
        current = null;
    }

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);

        void onCacheIgnored(int reason);
    }
}
