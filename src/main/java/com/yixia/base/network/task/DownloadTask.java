/*
 * Minimal FileTaskProtocol holding a URL and destination File for RequestExecutor downloads; its
 * progress callbacks do nothing, so downloads made with it report no progress.
 */
package com.yixia.base.network.task;

import com.yixia.base.network.FileTaskProtocol;

import java.io.File;

public class DownloadTask implements FileTaskProtocol {
    /**
     * Leaves url and path null.
     */
    public DownloadTask(){

    }

    public DownloadTask(String url,File path){
        this.url=url;
        this.path=path;
    }
    private String url;
    private File path;
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public File getPath() {
        return path;
    }

    @Override
    public void onTotalSize(long totalSize) {

    }
    @Override
    public void onProgressChanged(long progress) {

    }
}
