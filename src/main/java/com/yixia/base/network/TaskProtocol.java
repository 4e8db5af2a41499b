/*
 * Contract that RequestExecutor drives in order: onStartRequest, the network call, onResponse with
 * the body, onEndRequest, then onComplete. getParams must return a mutable list, because signing
 * appends to it.
 */
package com.yixia.base.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.network.bean.NameValuePair;

import java.io.Reader;
import java.util.List;
import java.util.Map;

public interface TaskProtocol {

    boolean onStartRequest();

    boolean onEndRequest();

    void onComplete();

    void onResponse(Reader reader) throws Exception;

    @NonNull
    List<NameValuePair> getParams();

    @Nullable
    Map<String, String> getSParams();

    @NonNull
    String getFrom();

    @Nullable
    String getVersion();

    @NonNull
    String getGatewayVersion();

    String getUrl();

    boolean zip();

}
