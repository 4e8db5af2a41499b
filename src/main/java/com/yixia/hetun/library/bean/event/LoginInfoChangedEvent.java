/*
 * Event object that carries one Status value: the user logged in, logged out, or had account info
 * change.
 */
package com.yixia.hetun.library.bean.event;

public class LoginInfoChangedEvent {
    private Status status;

    public LoginInfoChangedEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {LOGIN, LOGOUT, INFO_CHANGED}
}
