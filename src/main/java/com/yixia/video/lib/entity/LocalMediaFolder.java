/*
 * Groups videos under one display name, with a checked flag that the folder list uses to mark the
 * selected folder.
 */
package com.yixia.video.lib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of videos, with the one shown checked.
 */
public class LocalMediaFolder {

    private final String name;
    /**
     * Returned live: the loader fills it through getImages.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private boolean checked;

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
