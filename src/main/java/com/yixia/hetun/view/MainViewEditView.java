/*
 * The send button's enabled state follows the trimmed text through a TextWatcher, and it is
 * switched off while a comment is being sent. sendComment reads the VideoBean given to
 * setVideoBean and builds the comment parameters for the comment service. On success it increments
 * that video's own comment count, posts the count as an IndexedText event, clears the field and
 * shows a toast. setVideoBean must be called first, or taps on send do nothing.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.view.ToastUtils;
import com.yixia.comment.CommentQueryService;
import com.yixia.comment.bean.model.AddCommentResponseBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.data.IndexedText;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.utils.Router;

import org.greenrobot.eventbus.EventBus;

/**
 * The quick comment box under a video: a text field and a send button, off while the text is
 * blank. Sending asks for a login first, adds the comment to the video and posts the video's new
 * comment count.
 */
public class MainViewEditView extends LinearLayout {

    private final EditText input;
    private final TextView send;
    private VideoBean videoBean;

    public MainViewEditView(Context context) {
        this(context, null);
    }

    public MainViewEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setHint("说点什么…");
        input.setSingleLine(true);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new TextView(context);
        send.setText("发送");
        // Padding is given in raw pixels, not dp.
        send.setPadding(24, 12, 24, 12);
        send.setEnabled(false);
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as blank, so a comment of spaces can't be
                // sent.
                send.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        send.setOnClickListener(v -> sendComment());
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public void reset() {
        input.setText("");
        input.clearFocus();
    }

    public void showInput() {
        setVisibility(VISIBLE);
        // Focus is requested first because the input method shows for the focused view.
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void sendComment() {
        final String text = input.getText().toString().trim();
        if (videoBean == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A logged-out user is sent to the login page, and the text stays in the field for a later
        // tap.
        if (!MemberSession.isLoggedIn()) {
            Router.pageLogin(getContext());
            return;
        }
        // The video is captured in a local so the callback updates the one the comment went to,
        // even if setVideoBean swaps it while the request is out.
        final VideoBean video = videoBean;
        YXCommentInfoGenerateBean info = new YXCommentInfoGenerateBean();
        info.setContentId(video.getVideoId());
        info.setAuthorId(String.valueOf(video.getMemberId()));
        YXAddCommentParamsBean params = new YXAddCommentParamsBean();
        params.setCommentInfo(info);
        params.setContents(text);
        params.setCurrentTimeSeconds(System.currentTimeMillis() / 1000);
        // The button is turned off so a second tap can't post the same comment again while the
        // request is in flight.
        send.setEnabled(false);
        CommentQueryService.getInstance().addComment(params, new ApiRequest.ApiCallback<AddCommentResponseBean>() {
            @Override
            public void onSuccess(AddCommentResponseBean data) {
                video.setCommentSum(video.getCommentSum() + 1);
                EventBus.getDefault().post(new IndexedText(video.getVideoId(), (int) video.getCommentSum()));
                reset();
                ToastUtils.showToast(getContext(), "评论成功");
            }

            @Override
            public void onComplete() {
                // Re-enabled only if the field still holds non-blank text, so once reset has
                // cleared it after a success the button stays off.
                send.setEnabled(!TextUtils.isEmpty(input.getText().toString().trim()));
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showToast(getContext(), msg);
            }
        });
    }
}
