/*
 * Blank activity whose whole content is a single empty View built in code, with no layout resource
 * or further behaviour.
 */
package com.yixia.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Description:  空主页
 */

public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = new View(this);
        setContentView(contentView);
    }
}
