/*
 * Dialog that asks for the text shown in an image code and checks it with the server.
 * loadPictureCode clears the input and loads a new image through ImageVerifyCodeManager; it runs
 * on setup, on "change" and on some error codes. Confirm sends the trimmed input with that
 * manager's checksum sign through AccountManager.loginWithChecksum. On success the code is handed
 * to OnPictureCodeInputListener. Cancel only notifies the listener and does not close the dialog
 * here.
 */
package com.yixia.login.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.account.AccountManager;
import com.yixia.account.model.ChecksumBean;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.library.network.Constant;
import com.yixia.comment.util.Px2Dip;
import com.yixia.comment.view.dialog.BaseDialog;
import com.yixia.login.R;
import com.yixia.login.utils.ImageVerifyCodeManager;

import java.util.Locale;

/**
 * 输入图片验证码弹窗
 */

public class PictureCodeDialog extends BaseDialog {

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView changeButton;
    private EditText codeInput;
    private ImageView codeImage;
    private OnPictureCodeInputListener inputListener;

    public PictureCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_picture_code);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        changeButton = (TextView) findViewById(R.id.tv_change);
        codeInput = (EditText) findViewById(R.id.et_pitcure_code);
        codeImage = (ImageView) findViewById(R.id.iv_picture_code);
        // Back presses and outside touches do not close the dialog, so leaving it goes through the
        // cancel button and the listener.
        setCancelable(false);
    }


    @Override
    protected void initDialogSize() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The vertical offset is 0 dp. The width is the full screen width, and gravity centers
            // the window.
            params.y = Px2Dip.dip2px(mContext, 0);
            params.width = Px2Dip.getScreenWidth(mContext);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    @Override
    protected void setDialogAnim() {
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogCenter);
        }
    }

    @Override
    protected void initData() {
        loadPictureCode();
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel does not dismiss the dialog itself; the listener decides what happens next, and
        // nothing happens if no listener is set.
        if (id == R.id.tv_cancel) {
            if (inputListener != null) {
                inputListener.onPictureCodeCancel();
            }
        } else if (id == R.id.tv_confirm) {
            // Blank or whitespace-only input shows a hint toast and sends no request.
            if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.picture_code_tips));
                return;
            }
            verifyPictureCode();
        } else if (id == R.id.tv_change) {
            loadPictureCode();
        }
    }

    private void verifyPictureCode() {
        // Pairs the user's trimmed input with the sign held by ImageVerifyCodeManager, which
        // loadPictureCode also goes through.
        ChecksumBean checkSumBean = new ChecksumBean(codeInput.getText().toString().trim(), ImageVerifyCodeManager.getInstance().getImageCheckSumSign());
        AccountManager.getInstance().loginWithChecksum(checkSumBean, new ApiRequest.ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response) {
                onVerifySuccess(response);
            }

            // The input is read again at callback time and passed on trimmed. If no listener is
            // set, success has no effect.
            public void onVerifySuccess(EmptyResponse response) {
                if (inputListener != null) {
                    inputListener.onPictureCodeFinish(codeInput.getText().toString().trim());
                }
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast(mContext, msg);
                // Every error shows the server message. For codes 11070 and 11071 the dialog also
                // clears the input and loads a new image.
                if (error == 11070 || error == 11071) {
                    loadPictureCode();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void showPictureCodeDialog() {
        // Before the first show() the views are not bound yet; initData() loads the image then.
        if (codeInput != null) {
            loadPictureCode();
        }
        show();
    }

    /**
     * Clears the previous answer so that it is not sent against a new image. It needs codeInput
     * and codeImage to be bound already.
     */
    private void loadPictureCode() {
        codeInput.setText("");
        // The scheme, host and path are joined with nothing between them. The locale does not
        // affect plain %s arguments.
        String validateUrl = String.format(Locale.CHINA, "%s%s%s", Constant.SCHEME, Constant.HOST, "/checkSum");
        ImageVerifyCodeManager.getInstance().loadImageVerifyCode(validateUrl, codeImage);
    }

    public void setPictureCodeInputListener(OnPictureCodeInputListener listener) {
        inputListener = listener;
    }

    /**
     * onPictureCodeFinish runs only after the server has accepted the code, and receives the
     * trimmed input. onPictureCodeCancel runs when the cancel button is tapped.
     */
    public interface OnPictureCodeInputListener {
        void onPictureCodeFinish(String code);

        void onPictureCodeCancel();
    }
}
