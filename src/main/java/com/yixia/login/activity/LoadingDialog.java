/*
 * A dialog that cannot be cancelled, showing a spinner beside a message and built in code with 16
 * dp padding. The message is empty until setMessage is called.
 */
package com.yixia.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message while the login works.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        // 16 dp in pixels, e.g. 48 at density 3; the same value also separates the text from the
        // spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
