/* Stand-in for ExoPlayer 2.8, which no registry here serves (see README, stubs/): only the members this app calls. */
package com.google.android.exoplayer2;

import android.content.Context;

/** A video and an audio renderer (track types 2 and 1); nothing is decoded. */
public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
    }

    @Override
    public Renderer[] createRenderers() {
        return new Renderer[]{() -> 2, () -> 1};
    }
}
