package com.yixia.base.http;

import java.io.File;

/**
 * 下载任务及进度回调
 */
public interface DownloadTask extends ProgressListener {
    /**
     * 接收下载文件路径
     *
     * @return 文件
     */
    File getFile();

    /**
     * 接收下载地址
     *
     * @return 地址
     */
    String getUrl();
}
