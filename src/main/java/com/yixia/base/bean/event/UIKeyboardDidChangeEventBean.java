/*
 * Event payload pairing a keyboard Action, SHOW or HIDE, with an integer height, both fixed at
 * construction.
 */
package com.yixia.base.bean.event;

public class UIKeyboardDidChangeEventBean {

    public enum Action {
        SHOW,
        HIDE
    }

    private Action action;
    private int height;     //高度

    public UIKeyboardDidChangeEventBean(Action action, int height) {
        this.action = action;
        this.height = height;

    }
}
