/*
 * Renders one comment row: nickname, emoji-converted content, circular avatar, verify badge,
 * author tag, like icon and count, timestamp, reply count, delete button and reply button. bind
 * fills all of these from a CommentBaseBean and registers the click handlers; onClick routes
 * reply, delete, like and profile clicks. A like updates the bean and the view at once, then calls
 * CommentQueryService, and that request's error callback undoes the change. The inReplyList and
 * isReplyHeader flags decide which controls are shown and what type value is sent to the server.
 * bind must run before the delete or like handlers, since those read infoBean and commentBean.
 */
package com.yixia.comment.view.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.http.ApiRequest;
import com.yixia.comment.CommentQueryService;
import com.yixia.comment.R;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.bean.model.CommentBaseBean;
import com.yixia.comment.bean.paramsBean.AddPraiseParamsBean;
import com.yixia.comment.bean.paramsBean.RemovePraiseParamsBean;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.delete.DeleteCommentDialog;
import com.yixia.comment.theme.ThemeManager;
import com.yixia.comment.listener.CommentItemListener;
import com.yixia.comment.net.task.CommentConfigManager;
import com.yixia.comment.utils.StringUtils;
import com.yixia.comment.utils.TimeFormatter;
import com.yixia.comment.view.emoji.EmojiProvider;

/**
 * 评论列表评论项目
 */
public class YXCommentCommentItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView nicknameView;
    private TextView authorTagView;
    private ImageView avatarView;
    private View verifyView;
    private TextView praiseCountView;
    private TextView contentView;
    private TextView timestampView;
    private TextView replyCountView;
    private TextView replyView;
    private ImageView praiseIconView;
    private TextView deleteView;
    private RelativeLayout contentLayout;
    private RelativeLayout replyButtonLayout;
    private TextView pointView;
    /**
     * When true, the delete button is hidden, like changes are reported through onCommentPraise,
     * and like requests send type 0 even inside a reply list. It is read during bind, so set it
     * before binding.
     */
    private boolean isReplyHeader;
    /**
     * Built in each constructor before init, and reused for every avatar load to crop it to a
     * circle.
     */
    private RequestOptions requestOptions;

    private CommentBaseBean commentBean;
    private CommentItemListener listener;
    /**
     * True for rows inside a reply list: it hides the reply count and reply button, and it makes
     * the delete request send type 1.
     */
    private boolean inReplyList;
    private int position;
    /**
     * Supplies the context and authorId strings for like and delete requests; a null value here
     * would fail in those click handlers.
     */
    private YXCommentInfoGenerateBean infoBean;

    public YXCommentCommentItemView(Context context) {
        super(context);
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        init(context);
    }

    public YXCommentCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        init(context);
    }

    public YXCommentCommentItemView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.yxcomment_view_list_item_comment_view, this);
        nicknameView = findViewById(R.id.yxcomment_list_item_area_comment_view_1_nickname_tv);
        avatarView = findViewById(R.id.yxcomment_list_item_area_avatar);
        verifyView = findViewById(R.id.tag_is_verify);
        authorTagView = findViewById(R.id.yxcomment_list_item_area_comment_author_tag_tv);
        praiseIconView = findViewById(R.id.yxcomment_zan_img);
        praiseCountView = findViewById(R.id.yxcomment_list_item_comment_praise_num_tv);
        contentView = findViewById(R.id.yxcomment_list_item_content_tv);
        timestampView = findViewById(R.id.yxcomment_list_item_comment_timestamp_tv);
        replyCountView = findViewById(R.id.yxcomment_list_item_comment_reply_num_tv);
        replyView = findViewById(R.id.yxcomment_list_item_comment_reply_tv);
        replyButtonLayout = findViewById(R.id.yxcomment_list_item_reply_btn_lay);
        deleteView = findViewById(R.id.yxcomment_list_item_comment_delete_tv);
        contentLayout = findViewById(R.id.yxcomment_list_item_area_comment_view_1_1);
        pointView = findViewById(R.id.yxcomment_list_item_point_tv);
        applyTextStyles();
    }


    /**
     * A null dataBean returns before any field changes, so a recycled view keeps its earlier
     * content.
     */
    public void bind(YXCommentInfoGenerateBean infoGenerateBean, CommentBaseBean dataBean, boolean reply) {
        if (dataBean == null) {
            return;
        }
        this.infoBean = infoGenerateBean;
        this.commentBean = dataBean;
        this.inReplyList = reply;
        nicknameView.setText(dataBean.getNickname());
        // Plain text is set first, then replaced by the emoji version; if emoji conversion throws,
        // the plain text is set again.
        contentView.setText(dataBean.getContents());

        try {
            EmojiProvider.setEmojiText(contentView, dataBean.getContents(),context);
        } catch (Exception e) {
            contentView.setText(dataBean.getContents());
        }

        Glide.with(getContext()).load(dataBean.getAvatar()).apply(requestOptions).into(avatarView);
        updateReplyCount(dataBean);
        updateAuthorTag(dataBean);
        updateDeleteVisibility(dataBean);
        updatePraiseState(dataBean);
        updateTimestamp(dataBean);

        // Click listeners are registered only in bind, so the delete, nickname, avatar, reply and
        // like clicks do nothing before the first bind.
        replyButtonLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the badge's space in the layout when certType is 0 or
        // below.
        verifyView.setVisibility(dataBean.getCertType() > 0 ? VISIBLE : INVISIBLE);
        contentLayout.setOnClickListener(this);
        // Runs last, so the config and the reply flag decide the reply button and dot, overriding
        // what applyTextStyles set at init.
        updateReplyVisibility(inReplyList);
    }

    public void setListener(CommentItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The reply button hands the comment and the stored position to the listener; with no
        // listener the tap is ignored.
        if (v.getId() == R.id.yxcomment_list_item_reply_btn_lay) {
            if (listener != null) {
                listener.onCommentClick(commentBean, position);
            }
        } else if (v.getId() == R.id.yxcomment_list_item_comment_delete_tv) {
            if (listener != null) {
                // The listener can veto the delete with code 2 by returning false; with no
                // listener the dialog always opens.
                if (!listener.onItemTouched(deleteView, 2)) {
                    return;
                }
            }
            // The dialog's confirm hook sends the delete request with type 1 for a reply-list row
            // and 0 otherwise.
            DeleteCommentDialog deleteCommentDialog = new DeleteCommentDialog(context, R.style.YXCommentDialog) {
                @Override
                public void onConfirmDelete() {
                    //点击删除会把删除的评论id传给后端
                    deleteCommentRequest(infoBean.getContext(), infoBean.getAuthorId(), commentBean, inReplyList ? 1 : 0);
                }
            };
            deleteCommentDialog.show();
        } else if (v.getId() == R.id.yxcomment_list_item_area_comment_view_1_1) {
            if (listener != null) {
                // A tap on the content area toggles the like, unless the listener vetoes it with
                // code 1.
                if (!listener.onItemTouched(contentLayout, 1)) {
                    return;
                }
            }
            togglePraise(infoBean.getContext(), infoBean.getAuthorId(), commentBean);
        } else if (v.getId() == R.id.yxcomment_list_item_area_comment_view_1_nickname_tv) {
            // The nickname and avatar branches do the same thing: they open the comment author's
            // profile through the config callback.
            try {
                if (YXCommentConfig.getInstance().getCallback() != null) {
                    YXCommentConfig.getInstance().getCallback().openProfile((Activity) context, "" + commentBean.getMemberId(),
                            commentBean.getNickname(), commentBean.getAvatar());
                }
            } catch (YXCommentException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.yxcomment_list_item_area_avatar) {
            try {
                if (YXCommentConfig.getInstance().getCallback() != null) {
                    YXCommentConfig.getInstance().getCallback().openProfile((Activity) context, "" + commentBean.getMemberId(),
                            commentBean.getNickname(), commentBean.getAvatar());
                }
            } catch (YXCommentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown only when a callback exists, ThemeManager reports a login, and the callback's user id
     * equals the member id as a string (memberId 42 matches "42"). A reply header always hides it.
     */
    private void updateDeleteVisibility(CommentBaseBean dataBean) {
        try {
            if (YXCommentConfig.getInstance().getCallback() != null && ThemeManager.getInstance().isLoggedIn()) {
                if (YXCommentConfig.getInstance().getCallback().getUserId().equals("" + dataBean.getMemberId())) {
                    deleteView.setVisibility(VISIBLE);
                } else {
                    deleteView.setVisibility(GONE);
                }
            } else {
                deleteView.setVisibility(GONE);
            }
            if (isReplyHeader) {
                deleteView.setVisibility(GONE);
            }
        } catch (YXCommentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only when the bean's authorId is non-empty and equals the member id converted to a
     * string.
     */
    private void updateAuthorTag(CommentBaseBean dataBean) {
        if (!TextUtils.isEmpty(dataBean.getAuthorId()) && (StringUtils.toSafeString(dataBean.getMemberId()).equals(dataBean.getAuthorId()))) {
            authorTagView.setVisibility(VISIBLE);
        } else {
            authorTagView.setVisibility(GONE);
        }
    }

    /**
     * Color and icon follow the bean's like flag; the count is printed as it is, so a count of 0
     * shows "0".
     */
    private void updatePraiseState(CommentBaseBean dataBean) {
        if (dataBean.isPraise()) {
            praiseCountView.setTextColor(context.getResources().getColor(R.color.yxcomment_list_item_comment_praised_color));
            praiseIconView.setImageResource(R.drawable.yxcomment_praised_img);
        } else {
            praiseCountView.setTextColor(context.getResources().getColor(R.color.yxcomment_list_item_comment_praise_color));
            praiseIconView.setImageResource(R.drawable.yxcomment_praise_img);
        }
        if (dataBean.getTotalLikeCounts() != 0) {
            praiseCountView.setText("" + dataBean.getTotalLikeCounts());
        } else {
            praiseCountView.setText("0");
        }
    }

    /**
     * isSelf is passed so TimeFormatter can format the user's own comments differently.
     */
    private void updateTimestamp(CommentBaseBean dataBean) {
        timestampView.setText(TimeFormatter.formatTime(dataBean.getCreateTimestamp(), context, isSelf(dataBean)));
    }


    /**
     * The reply count shows only for a top-level row with at least one reply; rows in a reply list
     * never show it.
     */
    private void updateReplyCount(CommentBaseBean dataBean) {
        if (dataBean.getReplyCount() > 0 && !inReplyList) {
            replyCountView.setVisibility(VISIBLE);
            replyCountView.setText("" + dataBean.getReplyCount());
        } else {
            replyCountView.setVisibility(GONE);
        }
    }

    /**
     * Returns false for a null bean, a member id of 0 or below, a missing callback or a config
     * exception; otherwise it compares the string forms of the two ids.
     */
    private boolean isSelf(CommentBaseBean dataBean) {

        if (dataBean == null || dataBean.getMemberId() <= 0L) {
            return false;
        }
        try {
            if (YXCommentConfig.getInstance().getCallback() == null) {
                return false;
            }
            return StringUtils.toSafeString(dataBean.getMemberId()).
                    equals(YXCommentConfig.getInstance().getCallback().getUserId());
        } catch (YXCommentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 点赞事件
     */
    private void togglePraise(String context, String authorId, CommentBaseBean commentBaseBean) {
        // The bean is changed before the request is sent, so the UI reacts at once. A liked
        // comment with 5 likes becomes unliked with 4 and sends a remove request; an unliked one
        // with 5 becomes liked with 6 and sends an add request.
        if (commentBaseBean == null) {
            return;
        }
        if (commentBaseBean.isPraise()) {
            commentBaseBean.setIspraise(0);
            commentBaseBean.setTotalLikeCounts(commentBaseBean.getTotalLikeCounts() - 1);
            updatePraiseState(commentBaseBean);
            cancelPraise(context, authorId, commentBaseBean);
        } else {
            commentBaseBean.setIspraise(1);
            commentBaseBean.setTotalLikeCounts(commentBaseBean.getTotalLikeCounts() + 1);
            updatePraiseState(commentBaseBean);
            addPraise(context, authorId, commentBaseBean);
        }
        // Only a reply header reports the change, so the list holding the same comment can mirror
        // the new state.
        if(isReplyHeader && listener != null){
            listener.onCommentPraise(commentBaseBean, position);
        }



    }

    /**
     * With a config, the button and dot are hidden when replies are disabled or this is a reply
     * row. Without a config, only a reply row hides them.
     */
    private void updateReplyVisibility(boolean reply) {
        if (CommentConfigManager.getInstance().getConfig() != null) {
            if (!CommentConfigManager.getInstance().getConfig().isReplyEnabled() || reply) {
                replyButtonLayout.setVisibility(GONE);
                pointView.setVisibility(GONE);
            } else {
                replyButtonLayout.setVisibility(VISIBLE);
                pointView.setVisibility(VISIBLE);
            }
        } else if (reply) {
            replyButtonLayout.setVisibility(GONE);
            pointView.setVisibility(GONE);
        } else {
            replyButtonLayout.setVisibility(VISIBLE);
            pointView.setVisibility(VISIBLE);
        }
    }


    //点赞
    private void addPraise(String context, String authorId, final CommentBaseBean commentBaseBean) {
        AddPraiseParamsBean addPraiseParamsBean = new AddPraiseParamsBean();
        addPraiseParamsBean.setAuthorId(authorId);
        addPraiseParamsBean.setContext(context);
        addPraiseParamsBean.setId(commentBaseBean.getId());
        // Type 1 is sent only for a row inside a reply list that is not the header; headers and
        // top-level rows send 0.
        addPraiseParamsBean.setType(!isReplyHeader && inReplyList ? 1 : 0);
        CommentQueryService.getInstance().addPraise(addPraiseParamsBean, new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onError(int httpCode, String errorInfo) {
                // On error the like is undone on the bean. The view is redrawn only if it is still
                // bound to that same bean, because a recycled view may now show another comment.
                commentBaseBean.setIspraise(0);
                commentBaseBean.setTotalLikeCounts(commentBaseBean.getTotalLikeCounts() - 1);
                if (commentBaseBean == commentBean) {
                    updatePraiseState(commentBaseBean);
                }
            }

            @Override
            public void onSuccess(Object content) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    //取消点赞
    private void cancelPraise(String context, String authorId, final CommentBaseBean commentBaseBean) {
        RemovePraiseParamsBean removePraiseParamsBean = new RemovePraiseParamsBean();
        removePraiseParamsBean.setAuthorId(authorId);
        removePraiseParamsBean.setContext(context);
        removePraiseParamsBean.setId(commentBaseBean.getId());
        removePraiseParamsBean.setType(!isReplyHeader && inReplyList ? 1 : 0);
        CommentQueryService.getInstance().removePraise(removePraiseParamsBean, new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onError(int httpCode, String errorInfo) {
                // Mirror of the add case: the like flag and the count are restored on the bean,
                // and the view is redrawn only if it still shows it.
                commentBaseBean.setIspraise(1);
                commentBaseBean.setTotalLikeCounts(commentBaseBean.getTotalLikeCounts() + 1);
                if (commentBaseBean == commentBean) {
                    updatePraiseState(commentBaseBean);
                }
            }

            @Override
            public void onSuccess(Object content) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * bind reads this flag for delete visibility, so set it before bind; the like handlers read it
     * when they run.
     */
    public void setIsReplyHeader(boolean isReplyHeader) {
        this.isReplyHeader = isReplyHeader;
    }


    /**
     * 删除评论
     */
    private void deleteCommentRequest(String context, String authorId, final CommentBaseBean commentBaseBean, int type) {
        // The listener and position are captured when the request starts, so rebinding or a later
        // setListener cannot change where the success result goes.
        final CommentItemListener deleteListener = listener;
        final int deletePosition = position;
        CommentQueryService.getInstance().deleteComment(context, authorId, commentBaseBean.getId(), type, new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(Object o) {
                if (deleteListener != null) {
                    deleteListener.onCommentDelete(commentBaseBean, deletePosition);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新主题样式
     */
    private void applyTextStyles() {
        ThemeManager.getInstance().applyHintColor(contentView);
        ThemeManager.getInstance().applyTitleColor(nicknameView);
        //通过获取配置来动态设置是否显示回复
        if (CommentConfigManager.getInstance().getConfig() != null &&
                !CommentConfigManager.getInstance().getConfig().isReplyEnabled()) {
            replyButtonLayout.setVisibility(GONE);
            pointView.setVisibility(GONE);
        }
    }
}
