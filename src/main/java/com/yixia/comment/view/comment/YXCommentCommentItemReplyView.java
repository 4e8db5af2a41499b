/*
 * Shows a one-reply preview under a comment in the comment list. bind hides the whole view when
 * the comment's reply count is not positive; otherwise it shows a formatted count line and the
 * first reply as "nickname:contents", with emoji conversion and two color spans. Colors come from
 * resources, and the server config from CommentConfigManager overrides them when it is present and
 * its color strings are non-empty. Clicks go to the listener's onReplyClick with the bound comment
 * and position, or to the config callback's openProfile for the reply author. Both setListener and
 * bind write position, so whichever runs last decides the position the listener receives.
 */
package com.yixia.comment.view.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.comment.R;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.model.CommentBean;
import com.yixia.comment.theme.ThemeManager;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.net.task.CommentConfigManager;
import com.yixia.comment.view.emoji.EmojiProvider;

/**
 * 评论列表评论项目查看回复
 */
public class YXCommentCommentItemReplyView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept for resource lookups; onClick also casts it to Activity to open a profile, so that path
     * expects an Activity context.
     */
    private Context context;

    /**
     * Inflating with this view as the root attaches the layout and returns this view itself, so
     * hiding rootView hides the whole reply preview.
     */
    private View rootView;
    private TextView contentView;
    private TextView replyCountView;

    /**
     * Set only by a bind whose reply count is positive; it stays null before that, and onClick's
     * profile branch reads it.
     */
    private CommentBaseBean replyBean;
    private CommentItemListener listener;
    private CommentBean commentBean;
    private int position;

    public YXCommentCommentItemReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YXCommentCommentItemReplyView(Context context) {
        super(context);
        init(context);
    }

    public YXCommentCommentItemReplyView(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor: it inflates the layout into this view, routes root clicks to
     * onClick and applies the theme color to the count text.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.yxcomment_view_list_item_reply_view, this);
        rootView.setOnClickListener(this);
        contentView = findViewById(R.id.yxcomemnt_list_item_area_comment_reply_content_tv);
        replyCountView = findViewById(R.id.yxcomment_list_item_area_comment_reply_number_tips_tv);
        applyTextStyle();
    }

    /**
     * A null comment returns before any field is touched, so the view keeps whatever an earlier
     * bind showed.
     */
    public void bind(CommentBean tempCommentBean, int position) {
        if (tempCommentBean == null) {
            return;
        }
        this.commentBean = tempCommentBean;
        this.position = position;
        // A count of 0 or below returns early, so replyBean and the content text keep values from
        // an earlier bind while hidden. For a count of 3, the tip string is formatted with "3".
        if (tempCommentBean.getReplyCount() <= 0) {
            rootView.setVisibility(GONE);
            replyCountView.setVisibility(GONE);
            return;
        } else {
            rootView.setVisibility(VISIBLE);
            replyCountView.setVisibility(VISIBLE);
            replyCountView.setText(String.format(context.getResources().getString(
                    R.string.yxcomment_list_item_area_comment_reply_number_tips_tv), "" + tempCommentBean.getReplyCount()));
        }
        // Only the first reply is shown. This line runs only when the reply count is positive, so the
        // reply list is expected to hold at least one entry.
        replyBean = this.commentBean.getReplyList().get(0);//保持一条回复在前端显示即可
        // Span building can throw, for example when Color.parseColor rejects a config color. The
        // fallback then shows plain text, and unlike the span path it always inserts the colon.
        try {
            setContentSpans(contentView);
        } catch (Exception e) {
            contentView.setText(replyBean.getNickname() + ":" + replyBean.getContents());
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view carries the reply-area id reaches the listener.
        if (v.getId() == R.id.yxcomment_list_item_area_comment_reply_view) {
            if(listener != null){
                listener.onReplyClick(commentBean, position);
            }
        } else if (v.getId() == R.id.yxcomment_list_item_area_comment_reply_nickname_tv) {
            try {
                if(YXCommentConfig.getInstance().getCallback() != null){
                    // The member id is turned into a string by concatenation, so 42 becomes "42";
                    // a YXCommentException from the config is only printed.
                    YXCommentConfig.getInstance().getCallback().openProfile((Activity) context, "" + replyBean.getMemberId(),
                            replyBean.getNickname(), replyBean.getAvatar());
                }
            } catch (YXCommentException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * position is overwritten here and again in bind, so the caller should pass the same adapter
     * position to both.
     */
    public void setListener(CommentItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * Public so it can be rerun after a theme change; it only recolors the count text, not the
     * content spans.
     */
    public void applyTextStyle() {
        ThemeManager.getInstance().applySubtitleColor(replyCountView);
    }

    /**
     * Spans are set on the emoji-converted text, so the nickname prefix is expected to keep its
     * length after conversion. Example: nickname "Ann", contents "hello" gives "Ann:hello". The
     * nickname span covers 0 to 4 ("Ann:") and the content span starts at 4. An empty nickname
     * adds no prefix.
     */
    private void setContentSpans(TextView messageContent) {
        String nickName = replyBean.getNickname();
        // An empty or null nickname gives no prefix at all, so the nickname span below has zero
        // length.
        nickName = TextUtils.isEmpty(nickName) ? "" : nickName + ":";
        String content = nickName + replyBean.getContents();

        CharSequence withEmojiText = EmojiProvider.toEmojiText(content, context);
        SpannableStringBuilder spanBuilderOld = new SpannableStringBuilder(withEmojiText);

        // Resource defaults that are used whenever the config is missing or leaves a color string
        // empty.
        int nicknameColor = context.getResources().getColor(R.color.yxcomment_base_white_color_70);
        int contentColor = context.getResources().getColor(R.color.yxcomment_base_white_color);
        //获取主题里的字体颜色
        if (CommentConfigManager.getInstance().getConfig() != null) {
            String nicknameColorStr;
            nicknameColorStr = CommentConfigManager.getInstance().getConfig().getNickColor();
            if (!TextUtils.isEmpty(nicknameColorStr)) {
                // A malformed color string throws here, and bind's catch turns that into plain
                // text.
                nicknameColor = Color.parseColor(nicknameColorStr);
            }

            String contentColorStr;
            contentColorStr = CommentConfigManager.getInstance().getConfig().getMyCommentColor();
            if (!TextUtils.isEmpty(contentColorStr)) {
                contentColor = Color.parseColor(contentColorStr);
            }
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(nicknameColor);
        spanBuilderOld.setSpan(foregroundColorSpan, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan commentColorSpan = new ForegroundColorSpan(contentColor);
        // The content span runs from the end of the prefix to the end of the emoji-converted text,
        // not the raw text.
        spanBuilderOld.setSpan(commentColorSpan, nickName.length(), withEmojiText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageContent.setText(spanBuilderOld);
    }
}
