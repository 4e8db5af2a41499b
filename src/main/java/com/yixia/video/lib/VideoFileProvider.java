/*
 * Empty FileProvider subclass; all behavior comes from the support-library FileProvider.
 */
package com.yixia.video.lib;

import android.support.v4.content.FileProvider;

public class VideoFileProvider extends FileProvider {
}
