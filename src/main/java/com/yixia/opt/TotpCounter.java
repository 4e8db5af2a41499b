package com.yixia.opt;

/**
 * The time step a moment falls in: the number of whole steps since the epoch.
 */
public class TotpCounter {

    private final long timeStepSeconds;

    public TotpCounter(long timeStepSeconds) {
        if (timeStepSeconds < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + timeStepSeconds);
        }
        this.timeStepSeconds = timeStepSeconds;
    }

    public long getTimeStep() {
        return timeStepSeconds;
    }

    /** The step of the given time in seconds since the epoch. */
    public long getValueAtTime(long time) {
        return Math.floorDiv(time, timeStepSeconds);
    }
}
