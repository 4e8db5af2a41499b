/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2.util;

import java.util.PriorityQueue;

/** Keeps the priorities of the running tasks. */
public final class PriorityTaskManager {
    private final PriorityQueue<Integer> queue = new PriorityQueue<>();

    public synchronized void add(int priority) {
        queue.add(priority);
    }

    public synchronized void remove(int priority) {
        queue.remove(priority);
    }
}
