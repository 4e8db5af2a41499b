/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheUtil {

    /** Reads the start of the content that dataSpec names into the cache. */
    public static void cache(DataSpec dataSpec, Cache cache, DataSource dataSource, CachingCounters counters,
                             AtomicBoolean isCanceled) throws IOException, InterruptedException {
        // Keys the file by the URI alone and ignores dataSpec.key and dataSpec.position;
        // ExoPlayer's CacheUtil uses dataSpec.key when set and caches the requested range.
        String key = dataSpec.uri.toString();
        File file = cache.fileFor(key);
        long already = file.exists() ? file.length() : 0;
        if (counters != null) counters.alreadyCachedBytes = already;
        if (dataSpec.length >= 0 && already >= dataSpec.length) return;
        dataSource.open(new DataSpec(dataSpec.uri, already, dataSpec.length < 0 ? -1 : dataSpec.length - already, null));
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = dataSource.read(buffer, 0, buffer.length)) > 0; ) {
                if (isCanceled != null && isCanceled.get()) throw new InterruptedException();
                out.write(buffer, 0, n);
                if (counters != null) counters.newlyCachedBytes += n;
            }
        } finally {
            dataSource.close();
        }
        cache.onWritten(file);
    }

    public static class CachingCounters {
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
    }
}
