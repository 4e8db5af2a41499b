/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Deletes the least recently used files while the directory holds more than maxBytes. */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void evict(File directory) {
        File[] files = directory.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
