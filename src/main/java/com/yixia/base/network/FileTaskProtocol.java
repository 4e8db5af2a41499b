package com.yixia.base.network;

import java.io.File;

/**
 * Supplies a download URL and a target file, plus progress callbacks.
 */
public interface FileTaskProtocol extends ProgressListener {

    String getUrl();

    File getPath();
}
