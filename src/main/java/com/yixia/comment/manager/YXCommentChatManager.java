/*
 * Drives a comment input bar inside a view the caller has already inflated: a text field, an emoji
 * panel hosted in a fragment, and a send button. Emoji-button taps, touches outside the bar, back
 * presses and window layout changes all end in toggleEmojiPanel, hideKeyBoardAndEmoji or
 * hideChatEdit. These share three pieces of state: the emoji button's tag, the emojiSwitching flag
 * and the chat-edit layout's visibility. Sending trims the text and chooses between a top-level
 * comment and a reply from the reply list's visibility. It lets the external UI support veto the
 * send, then posts through YXComment. A successful response marked for immediate display becomes a
 * locally built comment passed to the subclass's onCommentSuccess.
 */
package com.yixia.comment.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.base.bean.event.UIKeyboardDidChangeEventBean;
import com.yixia.base.network.BasicTask;
import com.yixia.comment.R;
import com.yixia.comment.YXComment;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.bean.responseBean.YXAddCommentReponseBean;
import com.yixia.comment.bean.responseBean.YXCommentBaseBean;
import com.yixia.comment.bean.responseBean.YXCommentBean;
import com.yixia.comment.externalImpl.YXCommentUISupportCeneter;
import com.yixia.comment.listener.CommentViewManagerListener;
import com.yixia.comment.util.DeviceUtil;
import com.yixia.comment.util.Log;
import com.yixia.comment.util.StringUtils;
import com.yixia.comment.view.comment.YXCommentListItemReplylistView;
import com.yixia.comment.view.emoji.Emoji;
import com.yixia.comment.view.emoji.EmojiFragment;
import com.yixia.comment.view.emoji.EmojiParser;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论聊天控制
 *
 */
public abstract class YXCommentChatManager implements EmojiFragment.OnEmojiClickListener {
    private View chatView;
    private Activity activity;
    private FrameLayout emojiContainer;
    private TextView sendButton;
    private LinearLayout chatEditLayout;
    private LinearLayout emojiLayout;
    private EditText editText;
    private ImageView emojiButton;
    /**
     * Picks how toggleInput and closing the emoji panel set the window's soft-input mode. Above 0
     * they switch between adjust-resize and adjust-nothing; at 0 the window is always set to
     * adjust-resize.
     */
    private int softInputMode = 0;
    private EmojiFragment emojiFragment;
    /**
     * Reply target. sendComment reads its id and member id only when the reply list is visible,
     * and clears it to null when sending a top-level comment.
     */
    private YXCommentBaseBean commentBean;
    private YXCommentUISupportCeneter uiSupportCenter;
    private YXCommentInfoGenerateBean commentInfo;
    private YXCommentListItemReplylistView replyListView;
    /**
     * Only when true does hideChatEdit move chatView's bottom margin; it needs chatView's layout
     * params to be FrameLayout.LayoutParams.
     */
    private boolean adjustBottomMargin;
    private CommentViewManagerListener managerListener;
    /**
     * True from the moment the emoji panel starts opening, while the keyboard hides. It stops
     * hideChatEditWhenEmojiOut from collapsing the input bar when that keyboard hide shows up as a
     * layout change.
     */
    private boolean emojiSwitching;

    /**
     * @param activity activity 上下文
     * @param mainView inflate之后的view
     * @param commentData 评论内容信息
     * @param uiSupportCenter 外部UI支持
     */
    public YXCommentChatManager(Activity activity, View mainView, YXCommentInfoGenerateBean
            commentData, YXCommentUISupportCeneter uiSupportCenter) {
        // chatView must be set before the KeyboardWatcher is built, because the watcher looks up
        // its content view inside chatView.
        chatView = mainView;
        this.activity = activity;
        this.commentInfo = commentData;
        this.uiSupportCenter = uiSupportCenter;
        new KeyboardWatcher(activity);
        // initViews casts the activity to FragmentActivity to add the emoji fragment, so any other
        // Activity type throws here.
        initViews();
    }

    public void updateYXCommentInfoGenerateBean(YXCommentInfoGenerateBean commentData) {
        commentInfo = commentData;
    }

    public void setYXCommentListItemReplylistView(YXCommentListItemReplylistView replyListView) {
        this.replyListView = replyListView;
    }

    public void setOnCommentViewManagerListener(CommentViewManagerListener listener) {
        this.managerListener =listener;
    }

    public void setParams(YXCommentBaseBean commentBean) {
        this.commentBean = commentBean;

    }

    //初始化界面数据
    private void initViews() {
        emojiLayout = chatView.findViewById(R.id.yxcomment_emoji_layout);
        editText = chatView.findViewById(R.id.edit_view);
        emojiContainer = chatView.findViewById(R.id.yxcomment_emoji_content_frame);
        emojiButton = chatView.findViewById(R.id.yxcomment_emoji);
        // The tag holds the panel state that toggleEmojiPanel and showKeyboard read: 0 means the
        // emoji panel is closed, 1 means it is open.
        emojiButton.setTag(0);
        emojiFragment = EmojiFragment.Instance();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(R.id.yxcomment_emoji_content_frame, emojiFragment).commitAllowingStateLoss();
        emojiFragment.setListener(this);

        sendButton = chatView.findViewById(R.id.yxcomment_send_btn);
        chatEditLayout = chatView.findViewById(R.id.yxcomment_list_send_commnt_ll);
        // Every view under this list area gets a touch listener that dismisses the input bar.
        bindOutsideTouch(chatView.findViewById(R.id.yxcomment_fragment_list_area_0));
        bindListeners();
    }

    private void bindListeners() {
        emojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel();
            }
        });

        editText.addTextChangedListener(new MaxLengthWatcher());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed, and only while the input bar is visible.
                // Back then closes the bar and emoji panel instead of reaching the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isChatEditShow()) {
                        hideKeyBoardAndEmoji();
                        return true;
                    }
                }
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The cursor is moved to the end before sending, so the IME's send action
                    // behaves like the send button.
                    editText.setSelection(editText.getText().length());
                    sendComment();
                    return true;
                }
                return false;
            }
        });


    }


    private void toggleEmojiPanel() {
        int flag = (int) emojiButton.getTag();
        if (flag == 0) {
            // 弹出表情面板
            emojiSwitching = true;
            hideSoftInput(activity, editText);
            setEmojiPanelVisible(true);
            emojiButton.setTag(1);
            // With the tag now 1, the next tap takes the closing branch.
            emojiFragment.showViewPager();
        } else if (flag == 1) {
            // 关闭表情面板 softInputMode>0时只恢复图标和输入模式，否则隐藏表情面板
            if (softInputMode > 0) {
                emojiButton.setImageResource(R.drawable.yxcomment_biaoqing_img_black);
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                setEmojiPanelVisible(false);
            }
            emojiButton.setTag(0);
            // The keyboard was hidden when the panel opened, so this toggle brings it back as the
            // panel closes.
            toggleInput(activity, false);
            emojiSwitching = false;

        }

    }


    public void toggleInput(Activity activity, boolean visible) {
        if (softInputMode > 0) {
            if (visible) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state: it shows the keyboard if hidden and
        // hides it if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


    }


    private void setEmojiPanelVisible(boolean visible) {
        if (visible) {
            // The 100 ms delay gives the keyboard time to go away before the panel appears in its
            // place. Hiding the panel happens at once.
            emojiContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiContainer.setVisibility(View.VISIBLE);
                    emojiButton.setImageResource(R.drawable.yxcomment_jianpan_img);

                }
            }, 100);
        } else {
            emojiContainer.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.yxcomment_biaoqing_img_black);
        }
    }


    @Override
    public void onEmojiDelete() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // When the text ends in a bracketed token, the whole span from the last "[" to the end is
        // removed in one step. For example, "ok[abc]" becomes "ok". This always trims from the end
        // of the text, wherever the cursor is.
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            if (index == -1) {
                // A "]" with no "[" before it is treated as plain text, so a single key-style
                // delete is used instead.
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                return;
            }
            editText.getText().delete(index, text.length());
            return;
        }
        // Any other trailing character is removed by sending a DEL key-down to the field, which
        // deletes at the cursor like a hardware backspace.
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getEditableText();
            // A selection start below 0 means the field has no cursor, so the emoji text goes at
            // the end instead.
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
            try {
                // The whole text is parsed again after each insertion; if parsing throws, the
                // plain inserted text stays and the error is only printed.
                EmojiParser
                        .parserEmojiText(editText, editText.getText().toString(), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Spannable spannable = editText.getText();
            // The cursor always moves to the end of the text, not to just after the inserted
            // emoji.
            Selection.setSelection(spannable, spannable.length());
        }

    }

    private void sendComment() {
        try {
            // Code 3 is passed to the listener's login check; a false result stops the send. If
            // the check throws, the send goes on as if it had passed.
            if (managerListener != null && !managerListener.onCommentLoginListener(sendButton, 3)) {
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final YXAddCommentParamsBean params = new YXAddCommentParamsBean();
        int type = 0;
        // A visible reply list means this send is a reply (type 1);
        // setYXCommentListItemReplylistView must have been called first, since the list is read
        // unconditionally.
        if (replyListView.getVisibility() == View.VISIBLE) {
            type = 1;
            if (null != commentBean) {
                params.setCommentId(commentBean.getId());
                params.setToMemberId(commentBean.getMemberId()+"");
            }
        } else {
            // Dropping the reply target here means the commentId passed to isCommentAllowSend
            // below is "" for top-level comments.
            commentBean = null;
            type = 0;
        }
        params.setYxCommentCreateInfo(commentInfo);
        params.setContents(content);
        params.setType(type);

        if (uiSupportCenter != null) {
            params.setStayTimeMs(uiSupportCenter.getStayTimeMs(activity));
            params.setCurrentTimeSeconds(uiSupportCenter.getCurrentPlayTimeSeconds(activity));

            // For a reply with no commentBean set, the id is also "".
            String commentId = (commentBean != null) ? commentBean.getId() : "";

            // A veto returns before the field is cleared, so the user keeps their text.
            if (!uiSupportCenter.isCommentAllowSend(content, commentId)) {
                Log.i("isCommentAllowSend false....return");
                return;
            }
        }

        // The field is cleared and the keyboard hidden here, after isCommentAllowSend runs above;
        // from this point the text exists only in content.
        editText.setText("");
        hideKeyBoardAndEmoji();
        YXComment.getInstance().addComment(params, new BasicTask.ResponseListener<YXAddCommentReponseBean>() {
            @Override
            public void onFailure(int errorCode, String errorTips) {
                if (!TextUtils.isEmpty(errorTips)) {
                    Toast.makeText(activity, errorTips, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(YXAddCommentReponseBean response) {
                Log.i("sendComment success:" + response);
                // Only a response whose isShowImmediately value is "1" adds a local copy. The copy
                // uses the contents and type captured in params, not the field, which is already
                // empty.
                if (response != null && response.isShowImmediately().equals("1")) {
                    notifyCommentAdded(response.getId(), params.getType(), params.getContents());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Detects the soft keyboard from global layout changes on the activity's content frame. It
     * compares the window's visible height with the root view's height.
     */
    private class KeyboardWatcher {
        private View contentView;
        /**
         * Starts at 0, so the first layout with a non-zero visible frame always runs the check.
         */
        private int lastVisibleHeight;
        private boolean keyboardShown;
        private RelativeLayout.LayoutParams contentParams;

        private KeyboardWatcher(Activity activity) {
            FrameLayout frameLayout = activity.findViewById(android.R.id.content);

            contentView = chatView.findViewById(R.id.yxcomment_chat_rl);
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboardVisibility();
                }
            });

            if (contentView != null) {
                contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            }
        }

        private void checkKeyboardVisibility() {
            // Without the yxcomment_chat_rl view, the watcher does nothing at all.
            if (contentView == null) {
                return;
            }
            final int visibleHeight = getVisibleHeight();

            if (visibleHeight == lastVisibleHeight) {
                // No layout change.
                return;
            }
            int screenHeight = contentView.getRootView().getHeight();

            lastVisibleHeight = visibleHeight;

            int keyboardSize = screenHeight - visibleHeight;

            // More than a quarter of the root height covered counts as an open keyboard. With a
            // root height of 2000 and a visible height of 1300, the 700 covered exceeds 500 and
            // SHOW is posted. With a visible height of 1900, only 100 is covered, so the input bar
            // is hidden unless the emoji panel is up or switching.
            if (keyboardSize > screenHeight / 4) {
                // 遮挡超过屏幕高度的1/4，认为键盘已弹出
                EventBus.getDefault().post(new UIKeyboardDidChangeEventBean(UIKeyboardDidChangeEventBean.Action.SHOW,
                        visibleHeight));
                keyboardShown = true;
            } else {
                hideChatEditWhenEmojiOut(true,0);
                keyboardShown = false;
            }

            contentView.requestLayout();
        }

        // Get the visible screen height
        private int getVisibleHeight() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // Height of the visible window frame; it shrinks when the keyboard covers part of the
            // window.
            int visibleHeight = r.bottom - r.top;
            return visibleHeight;
        }
    }

    /**
     * 点击外部隐藏
     */
    private void bindOutsideTouch(View view) {
        // EditTexts are skipped so typing is not intercepted. Every other view, ViewGroups
        // included, gets this listener, which replaces any touch listener it already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the bar is shown, the first touch only dismisses it and is consumed.
                    // Once it is hidden, touches pass through as normal.
                    if (isChatEditShow()) {
                        hideKeyBoardAndEmoji();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if (view instanceof ViewGroup) {
            // Recursion covers the whole subtree as it exists now; children added later get no
            // listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindOutsideTouch(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.requestFocus();
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(emojiContainer.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return false;
        }
    };


    public void hideChatEdit(boolean needResetBottomMargin, int softInputHeight) {
        if(chatEditLayout == null) {
            return;
        }
        // A pending emoji switch is cleared 200 ms later rather than at once, so the layout pass
        // that follows this call still sees it.
        if(emojiSwitching) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiSwitching = false;
                }
            }, 200);
        }
        // needResetBottomMargin doubles as the visibility switch: true hides the input bar, false
        // shows it.
        chatEditLayout.setVisibility(needResetBottomMargin ? View.GONE : View.VISIBLE);
        if(adjustBottomMargin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chatView.getLayoutParams();
            // On hide, the bottom margin becomes the negative difference between DeviceUtil's two
            // screen-height values; on show, it goes back to 0.
            lp.bottomMargin = needResetBottomMargin
                    ? -(DeviceUtil.getScreenHeight(activity) - DeviceUtil.getScreenSize(activity).heightPixels) : 0;
        }
    }

    public void hideChatEditWhenEmojiOut(boolean needResetBottomMargin, int softInputHeight) {
        // Keyboard-driven hides are skipped while the emoji panel is visible or opening, so the
        // bar stays up for emoji input.
        if(emojiContainer.getVisibility() != View.VISIBLE && !emojiSwitching) {
            hideChatEdit(needResetBottomMargin, softInputHeight);
        }
    }

    public boolean isChatEditShow() {
        return chatEditLayout.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard(String arg) {
        // An open emoji panel is closed first; toggleEmojiPanel's close branch also toggles the
        // keyboard.
        if ((int) emojiButton.getTag() == 1) {// 表情弹出页
            toggleEmojiPanel();
        }
        // Passing false makes the input bar visible.
        hideChatEdit(false, 0);
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

        // Optional text, such as a prefill, is appended after any existing input, with the cursor
        // moved to the end.
        if (!TextUtils.isEmpty(arg)) {
            editText.append(arg);
            editText.setSelection(editText.getText().length());
        }
    }

    public void hideKeyBoardAndEmoji() {
        // 如果当前表情打开 则关闭表情
        if (emojiContainer.getVisibility() == View.VISIBLE) {
            // Closing the panel also resets the tag to 0, so the next emoji tap opens it again.
            setEmojiPanelVisible(false);
            emojiButton.setTag(0);
        }
        hideChatEdit(true, 0);
        // 隐藏系统键盘
        hideSoftInput(activity, editText);
    }

    /**
     * 评论发送成功后生成本地数据并回调
     */
    private void notifyCommentAdded(String id, int type, String content) {
        // Builds the comment locally from the sent data rather than fetching it, so the subclass
        // can show it at once.
        YXCommentBean commentBean = createLocalComment(id, type, content);
        onCommentSuccess(commentBean);
    }

    /**
     * 创建本地数据
     */
    private YXCommentBean createLocalComment(String id, int type, String content) {
        YXCommentBean bean = new YXCommentBean();
        bean.setId(id);
        bean.setType(type);
        bean.setContents(content);
        // Any exception while filling user or content fields is printed and the partly filled bean
        // is still returned.
        try {
            if (YXCommentConfig.getInstance().getSupportCenter() != null) {
                bean.setAvatar(YXCommentConfig.getInstance().getSupportCenter().
                        getAvatar());
                bean.setNickName(
                        YXCommentConfig.getInstance().getSupportCenter().getNickName());
                // The member id from the support center is converted to a long by
                // StringUtils.toLong.
                bean.setMemberId(StringUtils.toLong(
                        YXCommentConfig.getInstance().getSupportCenter().
                                getMemberId()));
            }
            // The timestamp comes from the device clock at the moment the response arrives.
            bean.setCreateTimeStamp(System.currentTimeMillis());
            if (commentInfo != null) {
                bean.setContentId(commentInfo.getContentId());
                bean.setAuthorId(commentInfo.getAuthorId());
                bean.setSort(commentInfo.getSort());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Called on the thread that delivers YXComment's onSuccess, with the locally built comment.
     */
    protected abstract void onCommentSuccess(YXCommentBean commentBean);

    private void updateSendButton(CharSequence text) {
        // Whitespace-only text counts as empty, matching the trim in sendComment. For example, "
        // " greys out the button and makes it unclickable.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
            sendButton.setTextColor(
                    activity.getResources().getColor(R.color.yxcomment_send_btn_color_1));
            sendButton.setClickable(true);
        } else {
            sendButton.setTextColor(
                    activity.getResources().getColor(R.color.yxcomment_send_btn_color_0));
            sendButton.setClickable(false);
        }
    }

    /**
     * Warns with a toast once the input reaches 300 characters, without changing the text.
     */
    class MaxLengthWatcher implements TextWatcher {
        private final int maxLength = 300;
        private CharSequence lastToastedText = "";
        private CharSequence lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text is saved before the edit, so afterTextChanged checks the length the field
            // had before the change. For example, typing a character at 300 characters toasts, but
            // going from 299 to 300 does not until the next edit.
            lastText = s.toString();
            // beforeTextChanged sees the old text and onTextChanged the new text, so the button
            // ends up reflecting the new text.
            updateSendButton(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSendButton(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The same pre-edit text never toasts twice in a row, because it is remembered in
                // lastToastedText. Exceptions here are swallowed silently.
                if (!TextUtils.isEmpty(lastText) && !lastText.toString()
                        .equals(lastToastedText.toString()) && lastText.length() >= maxLength) {
                    lastToastedText = lastText;
                    Toast.makeText(activity, activity.getResources()
                            .getString(R.string.yxcomment_comment_input_max_toast), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

}
