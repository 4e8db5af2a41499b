/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final DataSource.Factory cacheReadFactory;
    private final CacheDataSource.EventListener eventListener;

    /**
     * This stub drops the sink factory and flags; ExoPlayer writes through the sink and applies
     * the flags.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
                                  CacheDataSinkFactory cacheWriteDataSinkFactory, int flags, CacheDataSource.EventListener eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheReadFactory = cacheReadDataSourceFactory;
        this.eventListener = eventListener;
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource(), cacheReadFactory.createDataSource(), eventListener);
    }
}
