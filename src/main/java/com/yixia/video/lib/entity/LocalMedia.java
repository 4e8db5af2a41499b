package com.yixia.video.lib.entity;

/**
 * A video on the device: its file, size in pixels and length in ms.
 */
public class LocalMedia {

    private final String path;
    private final int width;
    private final int height;
    private final int duration;

    public LocalMedia(String path, int width, int height, int duration) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }
}
