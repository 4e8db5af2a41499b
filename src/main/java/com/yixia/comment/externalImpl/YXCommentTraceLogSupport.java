/*
 * Callback interface the host implements to record tracking events: the event id is required,
 * while the map of extra string parameters may be null.
 */
package com.yixia.comment.externalImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface YXCommentTraceLogSupport {

    /**
     * 添加数据埋点
     * @param eventId 埋点所需要的唯一id
     * @param requestParams 埋点所需要携带的额外参数
     */
    void addTraceLog(@NonNull String eventId, @Nullable Map<String, String> requestParams);
}
