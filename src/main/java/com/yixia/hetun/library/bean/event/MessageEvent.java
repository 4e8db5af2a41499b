/*
 * Event that pairs an integer type code with a content string; only the content has a getter.
 */
package com.yixia.hetun.library.bean.event;

public class MessageEvent {

    private int type;

    private String content;

    public MessageEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
