/*
 * Pairs a name with a file as a DownloadTask. getUrl returns the name given to the constructor,
 * and both progress callbacks are empty, so transfers using this class report no progress.
 */
package com.yixia.base.request.upload;

import com.yixia.base.http.DownloadTask;

import java.io.File;

public class FileUpload implements DownloadTask {

  private String name;
  private File file;

  public FileUpload(String name, File file) {
    this.name = name;
    this.file = file;
  }

  @Override
  public String getUrl() {
    return name;
  }

  @Override
  public File getFile() {
    return file;
  }

  @Override
  public void onTotal(long total) {

  }

  @Override
  public void onProgress(long current) {

  }
}
