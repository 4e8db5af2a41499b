/*
 * Used as the payload type where only success matters. It has no fields, so Gson turns any JSON
 * object in the data into an empty instance and ignores its keys.
 */
package com.yixia.account.model.response;

public class EmptyResponse {
    // 请求为空的数据所用。
}
