/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.upstream;

/** Counts the bytes it is asked to hold; this stand-in buffers nothing. */
public final class DefaultAllocator implements Allocator {
    private final int individualAllocationSize;
    private int targetBufferSize;
    private int allocated;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    public synchronized void reset() {
        targetBufferSize = 0;
        allocated = 0;
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocated;
    }
}
