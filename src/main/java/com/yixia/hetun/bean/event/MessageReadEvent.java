package com.yixia.hetun.bean.event;

/**
 * A message list was read: its type (1 fans, 2 praise, 3 comments, 4 official, 5 the message hub)
 * and how far, as the server's time or id that list was read up to.
 */
public class MessageReadEvent {

    private final int type;
    private final long timestamp;

    public MessageReadEvent(int type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
