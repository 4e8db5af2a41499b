/*
 * Declares one callback, reHandshake, for objects able to redo a handshake.
 */
package com.yixia.base.network;

public interface HandshakeProtocol {
    void reHandshake();
}
