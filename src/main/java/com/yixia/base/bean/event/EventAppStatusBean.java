/*
 * Event payload carrying one Status value; the no-argument constructor leaves status null, so
 * getStatus() then returns null.
 */
package com.yixia.base.bean.event;

public class EventAppStatusBean {

    private Status status;

    public EventAppStatusBean(Status status) {
        this.status = status;
    }

    public EventAppStatusBean() {
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 程序切到后台或前台事件状态
     */
    public enum Status {
        INITIALIZATION,
        FOREGROUND,
        BACKGROUND
    }
}
