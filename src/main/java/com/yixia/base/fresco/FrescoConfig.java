/*
 * Exposes one instance method, initFrescoConfig, which takes an Android Context and has an empty
 * body.
 */
package com.yixia.base.fresco;

import android.content.Context;

public class FrescoConfig {

    public void initFrescoConfig(Context context) {

    }
}
