/*
 * Holds one process-wide debug controller, created lazily with double-checked locking, and an
 * IMProxy that stores an on/off flag plus a host and port for the IM long connection. The IMProxy
 * is created together with the controller, and getImProxy hands the same object to every caller,
 * so a value set through it is seen by all later readers.
 */
package com.yixia.base.controller;

/**
 * 调试面板统一管理控制器，需针对需求开发此类
 */
public class DebugController {

    private static volatile DebugController instance;

    public static DebugController getInstance() {
        if (instance == null) {
            synchronized (DebugController.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (instance == null) {
                    instance = new DebugController();
                }
            }
        }
        return instance;
    }

    private DebugController() {

    }


    /**
     * im服务切换
     */
    private IMProxy imProxy = new IMProxy();

    public IMProxy getImProxy() {
        return imProxy;
    }

    /**
     * im服务切换
     */
    public class IMProxy {

        //IM长连接地址
        private boolean open;
        private String host;
        private int port;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setHostAndPort(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }


}
