/*
 * Event payload holding a network Status of NON, MOBILE or WIFI, which is set only through the
 * constructor.
 */
package com.yixia.base.bean.event;

public class NetworkStatusEventBean {
    private Status status;

    public NetworkStatusEventBean(Status status) {
        this.status = status;
    }

    public NetworkStatusEventBean() {
    }

    /**
     * 网络状态
     */
    public enum Status {
        NON,        //无网络
        MOBILE,     //移动数据
        WIFI        //wifi链接
    }
}
