package com.yixia.statistics.model;

/**
 * An event reported before the statistics service was bound; sent once it is.
 */
public class PendingEvent {

    private final int level;
    private final String tag;
    private final String data;

    public PendingEvent(int level, String tag, String data) {
        this.level = level;
        this.tag = tag;
        this.data = data;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getData() {
        return data;
    }
}
