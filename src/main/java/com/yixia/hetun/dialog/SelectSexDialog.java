/*
 * Offers man, woman and cancel buttons. A choice is passed to the optional OnSexSelectListener,
 * and every tap then closes the dialog.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.yixia.hetun.R;
import com.yixia.hetun.view.BaseDialog;

/**
 * 选择性别对话框
 */
public class SelectSexDialog extends BaseDialog implements View.OnClickListener {

    private Button manButton;
    private Button womanButton;
    private Button cancelButton;
    /**
     * May be null, in which case a tap only dismisses the dialog.
     */
    private OnSexSelectListener listener;

    public SelectSexDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_selecte_sex);

        manButton = (Button) findViewById(R.id.tv_man);
        womanButton = (Button) findViewById(R.id.tv_woman);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Cancel and any other id fall to the default branch and notify nothing. dismiss runs after
     * the switch for every id, so the listener is called before the dialog closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                if (listener != null) {
                    listener.onManSelected();
                }
                break;
            case R.id.tv_woman:
                if (listener != null) {
                    listener.onWomanSelected();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Receives one callback per choice from onClick; cancel has no callback.
     */
    public interface OnSexSelectListener {

        void onManSelected();

        void onWomanSelected();
    }
}
