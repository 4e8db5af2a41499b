/*
 * Keeps one shared disk cache for video bytes and a data source factory that reads through it, so
 * players built from getDataSourceFactory reuse downloaded data. precache can fetch the start of a
 * video ahead of playback. The cache lives in a "videos" folder under the external cache directory
 * and evicts least-recently-used content beyond 256 MiB.
 */
package com.yixia.hetun.player2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.yixia.base.log.Logger;
import com.yixia.hetun.R;

import java.io.File;
import java.io.IOException;

public class VideoCacheManager implements CacheDataSource.EventListener {

    private static volatile VideoCacheManager instance;

    /**
     * Double-checked locking on the volatile field builds the instance once. Only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static VideoCacheManager getInstance(Context context){
        if(instance==null){
            synchronized (VideoCacheManager.class){
                if(instance==null){
                    instance = new VideoCacheManager(context);
                }
            }
        }
        return instance;
    }

    private SimpleCache cache;
    private DataSource.Factory dataSourceFactory;

    public VideoCacheManager(Context context){
        File path = new File(context.getExternalCacheDir(), "videos");
        cache = new SimpleCache(path, new LeastRecentlyUsedCacheEvictor(256 * 1024 * 1024));
        // On a miss, data comes from the network through DefaultDataSourceFactory, and on a hit,
        // from cache files through FileDataSourceFactory. The sink writes fetched bytes into the
        // same cache, and Long.MAX_VALUE lets each cached file grow without being split.
        dataSourceFactory = new CacheDataSourceFactory(cache,
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)), new DefaultBandwidthMeter()),
                new FileDataSourceFactory(),
                new CacheDataSinkFactory(cache, Long.MAX_VALUE),
                0,
                null);
    }

    public DataSource.Factory getDataSourceFactory(){
        return dataSourceFactory;
    }

    public void precache(String remote){
        if(TextUtils.isEmpty(remote)){
            return;
        }

        Uri uri = Uri.parse(remote);
        // With no key in the DataSpec, the URI string serves as the cache key, so this check
        // matches what precaching stores. It returns early when the first 204,800 bytes are
        // already held.
        if(cache.isCached(uri.toString(), 0, (long) (200 * 1024))){
            return;
        }

        DataSpec dataSpec = new DataSpec(uri, 0, 200 * 1024, null);
        CacheUtil.CachingCounters listener = new CacheUtil.CachingCounters();

        try {
            // CacheUtil.cache blocks the calling thread until the range is fetched. I/O and
            // interrupt failures are only printed, so callers get no sign that precaching failed.
            CacheUtil.cache(dataSpec, cache, dataSourceFactory.createDataSource(), listener, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
        Logger.info("ExoPlay", "cacheSizeBytes: " + cacheSizeBytes + "\t cachedBytesRead: " + cachedBytesRead);
    }

    @Override
    public void onCacheIgnored(int reason) {
        Logger.warn("ExoPlay", "onCacheIgnored: " + reason);
    }

}
