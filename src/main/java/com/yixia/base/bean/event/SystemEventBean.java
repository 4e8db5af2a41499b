/*
 * Event payload exposing a system Action, LOGOUT or EXIT, read through getAction().
 */
package com.yixia.base.bean.event;

public class SystemEventBean {
    private Action action;

    public Action getAction() {
        return action;
    }

    /**
     * 系统事件行为
     */
    public enum Action {
        LOGOUT,
        EXIT
    }
}
