package com.yixia.base.http;

/**
 * 进度回调，用于上传进度及文件下载进度
 */
interface ProgressListener {

    /**
     * 传输开始时回调上传/下载数据总量
     *
     * @param total 字节总数
     */
    void onTotal(long total);

    /**
     * 此方法在上传/下载期间连续调用，
     * 可在回调中更新进度条
     *
     * @param speed 此次上传/下载的字节数
     */
    void onProgress(long speed);
}
