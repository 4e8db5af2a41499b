/*
 * Combines DownloadTask and Request and adds the headers that RequestManager.upload sends.
 */
package com.yixia.base.http;

import java.util.Map;

public interface UploadRequest extends DownloadTask, Request{

Map<String, String> getHeaders();
}
