/*
 * Abstract base whose onSubscribe does nothing, so the Disposable passed in at subscription is
 * dropped.
 */
package com.yixia.base.observer;

import com.yixia.base.http.DownloadTask;

import io.reactivex.i;

public abstract class UploadObserver implements i<DownloadTask> {

  @Override
  public void onSubscribe(io.reactivex.disposables.Disposable d) {

  }
}
