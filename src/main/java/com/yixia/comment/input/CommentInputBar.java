/*
 * Drives a comment input bar in a host activity: an EditText, an emoji panel hosted in an
 * EmojiFragment, a send button and a send-bar layout. The constructor installs a KeyboardWatcher
 * on the content view, then looks up views and binds listeners; each layout change estimates
 * whether the soft keyboard is up and either posts a keyboard-show event or collapses the bar via
 * refreshSendBar. The emoji button's tag (0 panel closed, 1 panel open) and the emojiSwitching
 * flag keep the keyboard closing for the emoji panel from also collapsing the bar. sendComment
 * posts a YXAddCommentParamsBean through CommentQueryService and, when the server allows immediate
 * display, hands a locally built CommentBean to onCommentSent.
 */
package com.yixia.comment.input;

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
import com.yixia.base.http.ApiRequest;
import com.yixia.base.util.DeviceUtil;
import com.yixia.comment.CommentQueryService;
import com.yixia.comment.R;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.bean.model.AddCommentResponseBean;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.bean.paramsBean.YXAddCommentParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.host.CommentActivityHelper;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.utils.StringUtils;
import com.yixia.comment.view.comment.YXCommentListItemReplylistView;
import com.yixia.comment.view.emoji.Emoji;
import com.yixia.comment.view.emoji.EmojiFragment;
import com.yixia.comment.view.emoji.EmojiProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论输入框
 */
public abstract class CommentInputBar implements EmojiFragment.EmojiSelectListener {

    private Activity activity;
    private View rootView;
    private LinearLayout emojiLayout;
    private EditText editText;
    private FrameLayout emojiContentFrame;
    private ImageView emojiButton;
    private TextView sendButton;
    private LinearLayout sendBarLayout;
    private EmojiFragment emojiFragment;
    private int keyboardHeight = 0;
    /**
     * True while the bar switches from keyboard to emoji panel; refreshSendBar will not collapse
     * the bar while it is set, and the public setEmojiPanelVisible clears it 200 ms after being
     * called.
     */
    private boolean emojiSwitching;
    private boolean fullScreen;
    private YXCommentInfoGenerateBean commentInfo;
    private CommentActivityHelper activityHelper;
    /**
     * Reply target: sendComment takes its id and member id when the reply list is visible and
     * clears it otherwise.
     */
    private CommentBaseBean currentComment;
    /**
     * Its visibility decides reply versus top-level in sendComment, which reads it without a null
     * check, so it must be set through setReplyListView before the first send.
     */
    private YXCommentListItemReplylistView replyListView;
    /**
     * Asked through onItemTouched(sendButton, 3) before each send: false cancels the send, while
     * an exception is logged and the send goes on.
     */
    private CommentItemListener sendInterceptor;

    public void setCommentInfo(YXCommentInfoGenerateBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setReplyListView(YXCommentListItemReplylistView replyListView) {
        this.replyListView = replyListView;
    }
    public void setSendInterceptor(CommentItemListener sendInterceptor) {
        this.sendInterceptor = sendInterceptor;
    }

    public void setCurrentComment(CommentBaseBean currentComment) {
        this.currentComment = currentComment;
    }

    /**
     * The activity must be a FragmentActivity, since initViews casts it to add the emoji fragment,
     * and rootView must contain every id looked up in initViews and KeyboardWatcher. rootView is
     * assigned before the watcher is created because the watcher looks up its chat view in it.
     */
    public CommentInputBar(Activity context, View rootView,
                           YXCommentInfoGenerateBean commentInfo, CommentActivityHelper helper) {
        this.rootView = rootView;
        this.activity = context;
        this.commentInfo = commentInfo;
        this.activityHelper = helper;

        // No field holds the watcher; the layout listener it registers on the content view keeps
        // it reachable.
        new KeyboardWatcher(context);
        initViews();
    }

    private void initViews() {
        emojiLayout = rootView.findViewById(R.id.yxcomment_emoji_layout);
        editText = rootView.findViewById(R.id.edit_view);
        emojiContentFrame = rootView.findViewById(R.id.yxcomment_emoji_content_frame);

        emojiButton = rootView.findViewById(R.id.yxcomment_emoji);
        // Tag 0 means the emoji panel is closed; toggleEmojiPanel and focusInputWithText cast the
        // tag to int, so it must always hold an Integer.
        emojiButton.setTag(0);

        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the commit runs later, but the listener is set on the instance right away.
        emojiFragment = EmojiFragment.newInstance();
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction().add(R.id.yxcomment_emoji_content_frame, emojiFragment)
                .commitAllowingStateLoss();
        emojiFragment.setListener(this);
        sendButton = rootView.findViewById(R.id.yxcomment_send_btn);
        sendBarLayout = rootView.findViewById(R.id.yxcomment_list_send_commnt_ll);
        // Every non-EditText view under this area gets a touch listener that closes the input
        // panels while the send bar is visible.
        bindTouchToChildren(rootView.findViewById(R.id.yxcomment_fragment_list_area_0));

        bindListeners();
    }

    private void bindListeners() {
        emojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel();
            }
        });

        // Besides the length warning, this watcher enables or disables the send button on each
        // text change.
        editText.addTextChangedListener(new MaxLengthWatcher());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key-up closes the panels only while the send bar is visible; returning
                // true consumes the key so it is not handled further.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && isSendBarVisible()) {
                    hideInputPanels();
                    return true;
                }
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    editText.setSelection(editText.getText().length());
                    sendComment();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * From tag 0, emojiSwitching is raised before the keyboard is hidden so the resulting layout
     * change does not collapse the bar, then the panel is shown 100 ms later and the tag set to 1.
     * From tag 1 with keyboardHeight 0, the panel is hidden at once, the tag returns to 0,
     * toggleKeyboard flips the keyboard back, and emojiSwitching is cleared.
     */
    private void toggleEmojiPanel() {
        int stat = (int) emojiButton.getTag();
        if (stat == 0) {
            emojiSwitching = true;
            hideKeyboard(activity, editText);
            setEmojiPanelVisible(true);
            emojiButton.setTag(1);
            emojiFragment.restoreVisibility();
        } else if (stat == 1) {
            // With a positive keyboard height the panel is left in place and the window switches
            // to ADJUST_NOTHING, so the keyboard no longer resizes the window.
            if (keyboardHeight > 0) {
                emojiButton.setImageResource(R.drawable.yxcomment_biaoqing_img_black);
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                setEmojiPanelVisible(false);
            }
            emojiButton.setTag(0);
            toggleKeyboard(activity, false);
            emojiSwitching = false;
        }
    }


    /**
     * 弹出或者隐藏键盘
     * @param show 是否弹出
     */
    public void toggleKeyboard(Activity act, boolean show) {
        if (keyboardHeight > 0) {
            if (show) {
                act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        } else {
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides by the view's window token with flags 0, so the keyboard is hidden even if it was
     * shown explicitly.
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Showing is posted 100 ms later on the frame, while hiding is immediate; the button icon
     * changes together with the panel.
     */
    private void setEmojiPanelVisible(boolean visible) {
        if (visible) {
            emojiContentFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiContentFrame.setVisibility(View.VISIBLE);
                    emojiButton.setImageResource(R.drawable.yxcomment_jianpan_img);
                }
            }, 100);
        } else {
            emojiContentFrame.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.yxcomment_biaoqing_img_black);
        }
    }

    /**
     * A token ending in ']' is removed as one unit back to the nearest '[' before the cursor;
     * otherwise a synthetic DEL key deletes one character. Example: text "ab[xy]" with the cursor
     * at 6 finds '[' at 2, deletes range 2 to 6 and leaves "ab". A negative selection start is
     * treated as the end of the text, and empty text returns at once.
     */
    @Override
    public void onDeleteClick() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int cursor = editText.getSelectionStart();
        if (cursor < 0) {
            cursor = text.length();
        }
        String strIndexStr = cursor > 0 ? text.substring(cursor - 1, cursor) : "";
        if ("]".equals(strIndexStr)) {
            int backIndex = text.lastIndexOf("[", cursor - 1);
            // A ']' with no '[' before it falls back to a single-character delete.
            if (backIndex == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else {
                Editable et = editText.getText();
                et.delete(backIndex, cursor);
            }
        } else {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    /**
     * Inserts the emoji's content at the cursor, or appends it when there is no cursor, re-parses
     * the whole text through EmojiProvider (logging any failure), and then moves the cursor to the
     * end wherever the insert happened.
     */
    @Override
    public void onEmojiSelected(Emoji emoji) {
        if (emoji != null) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
            try {
                EmojiProvider.parseEmojis(editText, editText.getText().toString(), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Spannable spanText = editText.getText();
            Selection.setSelection(spanText, spanText.length());
        }
    }

    private void sendComment() {
        if (sendInterceptor != null) {
            try {
                if (!sendInterceptor.onItemTouched(sendButton, 3)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Whitespace-only input is dropped; the trimmed text is what gets sent.
        final String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The field is cleared and the panels closed before the request is made and before
        // isSameAuthor is checked.
        editText.setText("");
        hideInputPanels();
        final YXAddCommentParamsBean params = new YXAddCommentParamsBean();
        int type;
        // A visible reply list means a reply (type 1) to currentComment, with its member id turned
        // into text by concatenation; otherwise currentComment is cleared and the comment is
        // top-level (type 0).
        if (replyListView.getVisibility() == View.VISIBLE) {
            type = 1;
            if (this.currentComment != null) {
                params.setCommentId(this.currentComment.getId());
                params.setToMemberId(this.currentComment.getMemberId() + "");
            }
        } else {
            this.currentComment = null;
            type = 0;
        }
        params.setCommentInfo(commentInfo);
        params.setContents(content);
        params.setType(type);
        // isSameAuthor gets the trimmed text and the reply target's id, or an empty string for a
        // top-level comment; false aborts the send before any request is made.
        if (activityHelper != null) {
            params.setStayTimeMs(activityHelper.getExitTime(activity));
            params.setCurrentTimeSeconds(activityHelper.getEnterTime(activity));
            String commentId = currentComment != null ? currentComment.getId() : "";
            if (!activityHelper.isSameAuthor(content, commentId)) {
                return;
            }
        }

        CommentQueryService.getInstance().addComment(params, new ApiRequest.ApiCallback<AddCommentResponseBean>() {
                    @Override
                    public void onSuccess(AddCommentResponseBean result) {
                        if (result == null) {
                            return;
                        }
                        // The comment is added locally only when the server returns "1" here; any
                        // other value leaves the list unchanged.
                        if (result.getShowImmediately().equals("1")) {
                            submitComment(result.getId(),  params.getType(),  params.getContents());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors appear as a toast only when the server sends a non-empty message.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onComplete() {
                        //Ignore
                    }
                }
        );
    }


    /**
     * Unlike the private overload, this one toggles the send bar: senderActive true hides
     * sendBarLayout and false shows it. A pending emojiSwitching is cleared 200 ms later. In
     * fullScreen mode with senderActive, rootView's bottom margin becomes minus the gap between
     * the real screen height and the display height, e.g. 2340 - 2200 gives -140; otherwise it is
     * 0.
     */
    public void setEmojiPanelVisible(boolean senderActive, int targetBarType) {
        if (sendBarLayout == null) {
            return;
        }

        if (emojiSwitching) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiSwitching = false;
                }
            }, 200);
        }

        sendBarLayout.setVisibility(senderActive ? View.GONE : View.VISIBLE);
        int bottomMargin = 0;
        if (fullScreen) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) rootView.getLayoutParams();
            if (senderActive) {
                bottomMargin = DeviceUtil.getRealScreenHeight(activity) - DeviceUtil.getDisplayMetrics(activity).heightPixels;
                bottomMargin = -bottomMargin;
            } else {
                bottomMargin = 0;
            }
            params.bottomMargin = bottomMargin;
        }
    }

    /**
     * Called with true from hideInputPanels and from KeyboardWatcher when the keyboard looks
     * hidden.
     */
    public void refreshSendBar(boolean senderActive, int targetBarType) {
        // 当键盘消失时，根据是否具有表情输入layout显示与现实选择收起表情键盘
        if (emojiContentFrame.getVisibility() != View.VISIBLE && !emojiSwitching) {
            setEmojiPanelVisible(senderActive, targetBarType);
        }
    }


    /**
     * Back key, touch handlers and panel hiding use this to decide whether there is an open bar to
     * close.
     */
    public boolean isSendBarVisible() {
        return sendBarLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the emoji panel first when the tag is 1, shows the send bar, toggles the soft input,
     * then focuses the field and asks for the keyboard explicitly. Non-empty text is appended to
     * what the field already holds, with the cursor moved to the end.
     */
    public void focusInputWithText(String text) {
        int stat = (int) emojiButton.getTag();
        if (stat == 1) {
            toggleEmojiPanel();
        }
        setEmojiPanelVisible(false, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager
                .HIDE_NOT_ALWAYS);

        //获取焦点并弹出键盘
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);

        if (!TextUtils.isEmpty(text)) {
            editText.append(text);
            editText.setSelection(editText.getText().length());
        }
    }


    /**
     * Emoji state is reset (frame hidden at once, tag 0, emojiSwitching false) before
     * refreshSendBar, because that method skips the collapse while the frame is visible or a
     * switch is in progress.
     */
    public void hideInputPanels() {
        if (emojiContentFrame.getVisibility() == View.VISIBLE) {
            setEmojiPanelVisible(false);
            emojiButton.setTag(0);
            emojiSwitching = false;
        }
        refreshSendBar(true, 0);
        hideKeyboard(activity, editText);
    }

    /**
     * Builds the local comment from the server-assigned id and the type and text that were sent.
     */
    private void submitComment(String commentId, int type, String contents) {
        onCommentSent(buildComment(commentId, type, contents));
    }

    /**
     * Subclasses receive the locally built comment once the server reports it can show
     * immediately.
     */
    protected abstract void onCommentSent(CommentBean comment);

    /**
     * Fills avatar, nickname, level and member id from the configured callback when one exists,
     * stamps the creation time from the device clock in milliseconds, and copies contentId,
     * authorId and sort from commentInfo when present. Any exception is logged and the partly
     * filled bean is still returned.
     */
    private CommentBean buildComment(String commentId, int type, String contents) {
        CommentBean comment = new CommentBean();
        comment.setId(commentId);
        comment.setType(type);
        comment.setContents(contents);
        try {
            if (YXCommentConfig.getInstance().getCallback() != null) {
                comment.setAvatar(YXCommentConfig.getInstance().getCallback().getUserAvatar());
                comment.setNickname(YXCommentConfig.getInstance().getCallback().getUserName());
                comment.setCertType(YXCommentConfig.getInstance().getCallback().getUserLevel());
                comment.setMemberId(StringUtils.parseLongSafe(YXCommentConfig.getInstance().getCallback().getUserId()));
            }
            comment.setCreateTimestamp(System.currentTimeMillis());
            if ( commentInfo != null) {
                comment.setContentId(commentInfo.getContentId());
                comment.setAuthorId(commentInfo.getAuthorId());
                comment.setSort(commentInfo.getSort());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }

    /**
     * Infers keyboard visibility from layout: on each global layout of the content view it
     * compares the visible window height with the root view height, and acts only when the visible
     * height differs from the last check.
     */
    private class KeyboardWatcher {
        private boolean keyboardShowing;
        private int lastVisibleHeight;
        private View chatView;
        private RelativeLayout.LayoutParams chatParams;

        private KeyboardWatcher(Activity activity) {
            View content = ((FrameLayout) activity.findViewById(android.R.id.content));
            chatView = rootView.findViewById(R.id.yxcomment_chat_rl);
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboardHeight();
                }
            });
            if (chatView != null) {
                chatParams = (RelativeLayout.LayoutParams) chatView.getLayoutParams();
            }
        }

        /**
         * The keyboard counts as shown when more than a quarter of the root height is covered.
         * Example: root 2000 px and visible 1200 gives k = 800 > 500, so a SHOW event carrying
         * 1200 is posted; visible 1900 gives k = 100, so refreshSendBar(true, 0) runs.
         */
        private void checkKeyboardHeight() {
            if (chatView == null) {
                return;
            }
            int bottomCur = getVisibleFrameHeight();
            if (bottomCur != lastVisibleHeight) {
                int mDefaultMarginTop = chatView.getRootView().getHeight();
                int k = mDefaultMarginTop - bottomCur;
                if (k > mDefaultMarginTop / 4) {
                    // 软键盘已弹出
                    EventBus.getDefault().post(new UIKeyboardDidChangeEventBean(UIKeyboardDidChangeEventBean.Action.SHOW, bottomCur));
                    keyboardShowing = true;
                } else {// 软键盘未弹出
                    refreshSendBar(true, 0);
                    keyboardShowing = false;
                }

                // lastVisibleHeight starts at 0, so the first layout with a non-zero visible
                // height always runs one of the branches.
                chatView.requestLayout();
                lastVisibleHeight = bottomCur;
            }
        }

        /**
         * Height of the window area left visible, which shrinks when the keyboard covers part of
         * the window.
         */
        private int getVisibleFrameHeight() {
            Rect rect = new Rect();
            chatView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom - rect.top;
        }
    }

    /**
     * The button becomes clickable with color_1 only when the text has a non-whitespace character;
     * otherwise it uses color_0 and is unclickable, matching the trim check in sendComment.
     */
    private void updateSendButton(CharSequence text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
            sendButton.setTextColor(activity.getResources().getColor(R.color.yxcomment_send_btn_color_1));
            sendButton.setClickable(true);
        } else {
            sendButton.setTextColor(activity.getResources().getColor(R.color.yxcomment_send_btn_color_0));
            sendButton.setClickable(false);
        }
    }

    /**
     * lastInput is captured in beforeTextChanged and checked in afterTextChanged: a toast appears
     * when it has at least MAX_LENGTH (300) characters and differs from warnInput, the text that
     * last triggered a toast, so identical text does not warn twice in a row. Exceptions during
     * the check are swallowed.
     */
    class MaxLengthWatcher implements TextWatcher {
        private CharSequence lastInput = "";
        private final int MAX_LENGTH = 300;
        private CharSequence warnInput = "";

        @Override
        public void beforeTextChanged(CharSequence text, int start, int oldLength,
                                      int newLength) {
            lastInput = text;
            updateSendButton(text);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSendButton(s);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (!TextUtils.isEmpty(lastInput) && !lastInput.toString().equals(warnInput.toString()) && lastInput.length() >= MAX_LENGTH) {
                    warnInput = lastInput.toString();
                    Toast.makeText(activity, activity.getResources().getString(R.string.yxcomment_comment_input_max_toast), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks the view tree recursively, giving every non-EditText view, ViewGroups included, a
     * touch listener that consumes the touch and closes the panels while the send bar is visible;
     * otherwise the touch passes on. Views added after construction get no listener, and any
     * listener already set on a view is replaced.
     */
    private void bindTouchToChildren(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isSendBarVisible()) {
                        hideInputPanels();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindTouchToChildren(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private View.OnTouchListener touchFocusListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.requestFocus();
            if (event.getAction() == MotionEvent.ACTION_UP && emojiContentFrame.getVisibility() == View.VISIBLE) {
                return false;
            }
            return false;
        }
    };

}
