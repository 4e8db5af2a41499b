/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** One file per key in a directory. */
public final class SimpleCache implements Cache {
    private final File directory;
    private final CacheEvictor evictor;

    public SimpleCache(File directory, CacheEvictor evictor) {
        this.directory = directory;
        this.evictor = evictor;
        directory.mkdirs();
    }

    @Override
    public File fileFor(String key) {
        return new File(directory, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    @Override
    public boolean isCached(String key, long position, long length) {
        File f = fileFor(key);
        return f.exists() && f.length() >= position + length;
    }

    @Override
    public void onWritten(File file) {
        file.setLastModified(System.currentTimeMillis());
        evictor.evict(directory);
    }
}
