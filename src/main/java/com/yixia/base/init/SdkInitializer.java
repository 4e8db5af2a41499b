/*
 * Holds an init(Context) entry point for SDK setup; calling it runs no statements.
 */
package com.yixia.base.init;

import android.content.Context;

public class SdkInitializer {

    public void init(Context context) {
    }
}
