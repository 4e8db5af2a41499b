package com.yixia.hetun.player2;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

/**
 * A {@link LoadControl} implementation.
 */
public class BufferLoadControl implements LoadControl {

    private final DefaultAllocator allocator;

    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final int targetBufferBytesOverride;
    private final boolean prioritizeTimeOverSizeThresholds;
    private final PriorityTaskManager priorityTaskManager;

    /**
     * Recomputed on every onTracksSelected and zeroed by reset.
     */
    private int targetBufferSize;
    private boolean buffering;

    /**
     * Constructs a new instance with a 64 KB allocation length.
     */
    public BufferLoadControl() {
        // Allocator built with trimOnReset on and 64 KB (65,536 byte) segments.
        this(new DefaultAllocator(true, 64 * 1024));
    }

    @Deprecated
    public BufferLoadControl(DefaultAllocator allocator) {
        // Defaults: 5000 ms minimum, 10000 ms maximum, 100 ms to start, 3000 ms after a rebuffer,
        // -1 so target bytes are computed from the tracks, and time thresholds ahead of size.
        this(allocator, 5000, 10000, 100, 3000,
                -1,
                true);
    }

    @Deprecated
    public BufferLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds) {
        this(
                allocator,
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
                targetBufferBytes,
                prioritizeTimeOverSizeThresholds,
                null);
    }

    /**
     * Constructs a new instance.
     * @param allocator The {@link DefaultAllocator}.
     * @param minBufferMs The minimum duration of media that the player will attempt to ensure is
     *     buffered at all times, in milliseconds.
     * @param maxBufferMs The maximum duration of media that the player will attempt to buffer, in
     *     milliseconds.
     * @param bufferForPlaybackMs The duration of media that must be buffered for playback to start
     *     or resume following a user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The default duration of media that must be buffered
     *     for playback to resume after a rebuffer, in milliseconds.
     * @param targetBufferBytes The target buffer size in bytes. If -1, the
     *     target buffer size field will be calculated using {@link #calculateTargetBufferBytes}.
     * @param prioritizeTimeOverSizeThresholds Whether the load control should prioritize buffer time
     *     constraints over buffer size constraints.
     * @param priorityTaskManager If not null, the threads of the player will be registered with this
     *     {@link PriorityTaskManager} while they are buffering, and unregistered when no longer
     *     buffering.
     */
    @Deprecated
    public BufferLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds,
            PriorityTaskManager priorityTaskManager) {
        // Enforces 0 <= both start thresholds <= minBufferMs <= maxBufferMs; the defaults satisfy
        // 100 and 3000 <= 5000 <= 10000.
        assertGreaterOrEqual(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
        assertGreaterOrEqual(
                bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
        assertGreaterOrEqual(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
        assertGreaterOrEqual(
                minBufferMs,
                bufferForPlaybackAfterRebufferMs,
                "minBufferMs",
                "bufferForPlaybackAfterRebufferMs");
        assertGreaterOrEqual(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
        this.allocator = allocator;
        // The 1000L factor makes the product long, so large millisecond values cannot overflow
        // int; 5000 ms becomes 5,000,000 us.
        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.targetBufferBytesOverride = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.priorityTaskManager = priorityTaskManager;
    }

    /**
     * Clears buffering state but keeps the allocator; b() and c() below also reset it.
     */
    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0L;
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Only -1 triggers calculation from the tracks; any other value, including 0, is used as
        // given.
        targetBufferSize =
                targetBufferBytesOverride == -1
                        ? calculateTargetBufferBytes(renderers, trackSelections)
                        : targetBufferBytesOverride;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // Hysteresis: loading starts below minBufferUs and then continues until maxBufferUs is
        // passed or the byte target is reached; between the two the previous decision holds.
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = buffering;
        long minBufferUs = this.minBufferUs;
        if (playbackSpeed > 1) {
            // The playback speed is faster than real time, so scale up the minimum required media
            // duration to keep enough media buffered for a playout duration of minBufferUs.
            long mediaDurationMinBufferUs = Util.getMediaDurationForPlayoutDuration(minBufferUs, playbackSpeed);
            // Capped so a high speed never raises the minimum above maxBufferUs.
            minBufferUs = Math.min(mediaDurationMinBufferUs, maxBufferUs);
        }
        if (bufferedDurationUs < minBufferUs) {
            // With time prioritised, a full byte target does not stop loading while under the
            // minimum duration.
            buffering = prioritizeTimeOverSizeThresholds || !targetBufferSizeReached;
        } else if (bufferedDurationUs > maxBufferUs || targetBufferSizeReached) {
            buffering = false;
        }
        // priorityTaskManager is told only on a change of state, so its calls stay paired.
        if (priorityTaskManager != null && (buffering != wasBuffering)) {
            if (buffering) {
                priorityTaskManager.add(0);
            } else {
                priorityTaskManager.remove(0);
            }
        }
        return buffering;
    }

    @Override
    public boolean shouldStartPlayback(
            long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        long minBufferDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        long minBufferUs =
                rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        // A threshold of zero or less starts at once; otherwise enough buffered duration is
        // needed, or, when time is not prioritised, allocator.getTotalBytesAllocated() reaching targetBufferSize.
        return minBufferUs <= 0
                || minBufferDurationUs >= minBufferUs
                || (!prioritizeTimeOverSizeThresholds && allocator.getTotalBytesAllocated() >= targetBufferSize);
    }

    /**
     * Calculate target buffer size in bytes based on the selected tracks. The player will try not to
     * exceed this target buffer. Only used when {@code targetBufferBytes} is -1.
     *
     * @param renderers The renderers for which the track were selected.
     * @param trackSelectionArray The selected tracks.
     * @return The target buffer size in bytes.
     */
    protected int calculateTargetBufferBytes(Renderer[] renderers, TrackSelectionArray trackSelectionArray) {
        // Sums a value only for renderers that have a selection at the same index; with nothing
        // selected the target is 0.
        int targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionArray.get(i) != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = 0;
        // Unregistering only while buffering keeps these calls balanced with those in
        // shouldContinueLoading.
        if (priorityTaskManager != null && buffering) {
            priorityTaskManager.remove(0);
        }
        buffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    private static void assertGreaterOrEqual(int value1, int value2, String name1, String name2) {
        Assertions.checkArgument(value1 >= value2, name1 + " cannot be less than " + name2);
    }

}
