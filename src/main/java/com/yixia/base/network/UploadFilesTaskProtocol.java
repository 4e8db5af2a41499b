/*
 * Joins request callbacks with file progress callbacks for RequestExecutor's upload path.
 */
package com.yixia.base.network;

import java.util.Map;

public interface UploadFilesTaskProtocol  extends FileTaskProtocol,TaskProtocol  {

    /**
     * 获取上传的文件
     */
    Map<String,String> getFiles();

}
