/*
 * Immutable event that pairs an enabled flag with an integer count, both fixed when the
 * constructor runs.
 */
package com.yixia.hetun.bean.event;

public class StateEvent {

    private boolean enabled;

    private int count;

    public StateEvent(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }
}
