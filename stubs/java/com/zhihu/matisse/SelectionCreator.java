/* Stand-in for the Matisse media picker (not served; see README, stubs/): only what this app calls. */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

/** The picker's options; forResult opens it. Only the media type and the count change what it shows. */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> types;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        this.types = types;
    }

    /**
     * Ignored in this stub, as are countable, capture, captureStrategy, restrictOrientation,
     * thumbnailScale, theme and imageEngine; in Matisse each sets a picker option.
     */
    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * Unchecked here; Matisse throws IllegalArgumentException for a value below one.
     */
    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int theme) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        ArrayList<String> mimes = new ArrayList<>();
        for (MimeType type : types) mimes.add(type.type);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, mimes);
        intent.putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
