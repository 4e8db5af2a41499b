/*
 * Marker subtype of TaskProtocol that declares no members of its own.
 */
package com.yixia.base.network;

public interface YXTaskProtocol extends TaskProtocol {

}
