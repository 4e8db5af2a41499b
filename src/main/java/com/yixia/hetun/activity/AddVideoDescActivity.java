/*
 * Lets the user type a short video description and hands it back to the calling screen. A
 * TextWatcher cuts the input to maxLength characters. Confirm rejects empty text with a toast;
 * otherwise it hides the keyboard and returns the trimmed text under the "desc" extra with
 * RESULT_OK. Cancel finishes without setting a result.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;

public class AddVideoDescActivity extends BaseActivity implements View.OnClickListener {
    //输入框
    private EditText descInput;
    /**
     * Character limit applied in afterTextChanged; changing it changes only that cut.
     */
    private int maxLength = 50;
    private TextView cancelView;
    private TextView confirmView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_add_desc;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {
        descInput = (EditText) findViewById(R.id.et_desc);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 60 characters keeps the first 50. setText fires this watcher again, but
                // the length is then 50, so the branch is skipped and nothing loops. The cursor is
                // moved to the end because setText resets the selection.
                if (editable.length() > maxLength) {
                    descInput.setText(editable.subSequence(0, maxLength));
                    Editable editable1 = descInput.getText();
                    Selection.setSelection(editable1, editable1.length());
                }
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // The emptiness check runs on the untrimmed text, so input of only spaces passes and
            // is returned as an empty string after trim.
            if (TextUtils.isEmpty(descInput.getText().toString())) {
                ToastUtils.showToast(AddVideoDescActivity.this, getString(R.string.string_add_desc_tips));
                return;
            }
            hideKeyboard(descInput);
            Intent intent = new Intent();
            intent.putExtra("desc", descInput.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void hideKeyboard(View view) {
        // _activity comes from BaseActivity; when it is null the keyboard is left as it is.
        if (_activity == null) return;
        InputMethodManager imm = (InputMethodManager) _activity.getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
