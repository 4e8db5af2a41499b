/* Stand-in for the Matisse media picker (not served; see README, stubs/): only what this app calls. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), MP4("video/mp4");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> of(MimeType first, MimeType... others) {
        return EnumSet.of(first, others);
    }
}
