/*
 * Shows up to four users from a search as avatar and nickname pairs with a verification badge,
 * plus a fifth nickname slot that appears once four users are bound. Nickname widths are computed
 * at construction so that five equal columns span the screen. bindUsers stores the list, and a
 * click on the avatar or nickname of slot i passes user i to the callback and logs the slot and
 * member id.
 */
package com.yixia.hetun.scene;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yixia.base.util.DensityUtils;
import com.yixia.base.util.DeviceUtil;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.report.AuthorLocationBean;
import com.yixia.hetun.fragment.SearchFragment;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.utils.TextFormatter;
import com.yixia.hetun.callback.ActionListener;
import com.yixia.base.log.LogRouter;

import java.util.List;

public class SearchVideoHeaderView extends ConstraintLayout implements View.OnClickListener{
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private ImageView avatar4;
    private ImageView verifyIcon1;
    private ImageView verifyIcon2;
    private ImageView verifyIcon3;
    private ImageView verifyIcon4;
    private TextView nickname1;
    private TextView nickname2;
    private TextView nickname3;
    private TextView nickname4;
    private TextView nickname5;
    private List<UserBean> users;
    private ActionListener callBack;
    private RequestOptions avatarOptions;

    public SearchVideoHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public SearchVideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchVideoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_video_header, this, true);

        avatar1 = (ImageView) findViewById(R.id.iv_avatar_1);
        avatar2 = (ImageView) findViewById(R.id.iv_avatar_2);
        avatar3 = (ImageView) findViewById(R.id.iv_avatar_3);
        avatar4 = (ImageView) findViewById(R.id.iv_avatar_4);

        verifyIcon1 = (ImageView) findViewById(R.id.tag_is_verify_1);
        verifyIcon2 = (ImageView) findViewById(R.id.tag_is_verify_2);
        verifyIcon3 = (ImageView) findViewById(R.id.tag_is_verify_3);
        verifyIcon4 = (ImageView) findViewById(R.id.tag_is_verify_4);

        nickname1 = (TextView) findViewById(R.id.tv_nickname_1);
        nickname2 = (TextView) findViewById(R.id.tv_nickname_2);
        nickname3 = (TextView) findViewById(R.id.tv_nickname_3);
        nickname4 = (TextView) findViewById(R.id.tv_nickname_4);
        nickname5 = (TextView) findViewById(R.id.tv_nickname_5);

        // Avatars decode as RGB_565 at 50 dp square, are cropped to a circle, use Glide's ALL disk
        // cache, and show the basic_white_50 color when loading fails.
        avatarOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                               .circleCrop()
                               .diskCacheStrategy(DiskCacheStrategy.ALL)
                               .priority(Priority.NORMAL)
                               .error(R.color.basic_white_50)
                               .override(DensityUtils.dpToPx(context, 50), DensityUtils.dpToPx(context, 50));

        // Only slots one to four get click handling; nickname5 has no listener.
        nickname1.setOnClickListener(this);
        nickname2.setOnClickListener(this);
        nickname3.setOnClickListener(this);
        nickname4.setOnClickListener(this);
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
        avatar4.setOnClickListener(this);

        // Five columns share the width left after four 7 dp gaps and another 24 dp. At 1080 px and
        // density 3, (1080 - 84 - 72) / 5 gives 184 px per column.
        int spanCW = (DeviceUtil.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 7) * 4 - DensityUtils
                .dpToPx(context, 12) * 2) / 5;
        int margin = DensityUtils.dpToPx(getContext(), 7);
        layoutNickname1(spanCW, margin);
        layoutNickname2(spanCW, margin);
        layoutNickname3(spanCW, margin);
        layoutNickname4(spanCW, margin);
        layoutNickname5(spanCW, margin);
    }

    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Each avatar and its nickname map to the same zero-based user index; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_nickname_1:
            case R.id.iv_avatar_1:
                onUserClick(0);
                break;
            case R.id.tv_nickname_2:
            case R.id.iv_avatar_2:
                onUserClick(1);
                break;
            case R.id.tv_nickname_3:
            case R.id.iv_avatar_3:
                onUserClick(2);
                break;
            case R.id.tv_nickname_4:
            case R.id.iv_avatar_4:
                onUserClick(3);
                break;
            default:
        }
    }

    /**
     * users must hold at least one entry, since the first is read without a size check and get
     * would throw.
     */
    public void bindUsers(String keys, List<UserBean> users) {
        // Kept for onUserClick, which reads the clicked user from this list.
        this.users = users;

        loadAvatar(avatar1, users.get(0).getAvatar());
        setNickname(nickname1, keys, users.get(0).getNickname());
        // A badge shows when certType is above 0; otherwise INVISIBLE hides it but keeps its
        // space.
        verifyIcon1.setVisibility(users.get(0).getCertType() > 0 ? VISIBLE : INVISIBLE);

        if (users.size() > 1) {
            avatar2.setVisibility(VISIBLE);
            nickname2.setVisibility(VISIBLE);
            verifyIcon2.setVisibility(users.get(1).getCertType() > 0 ? VISIBLE : INVISIBLE);
            loadAvatar(avatar2, users.get(1).getAvatar());
            setNickname(nickname2, keys, users.get(1).getNickname());
        } else {
            // Slots for missing users are GONE so they take no room, unlike the badge rule above.
            avatar2.setVisibility(GONE);
            nickname2.setVisibility(GONE);

            verifyIcon2.setVisibility(GONE);
        }
        if (users.size() > 2) {
            avatar3.setVisibility(VISIBLE);
            nickname3.setVisibility(VISIBLE);
            verifyIcon3.setVisibility(users.get(2).getCertType() > 0 ? VISIBLE : INVISIBLE);
            loadAvatar(avatar3, users.get(2).getAvatar());
            setNickname(nickname3, keys, users.get(2).getNickname());
        } else {
            avatar3.setVisibility(GONE);
            nickname3.setVisibility(GONE);

            verifyIcon3.setVisibility(GONE);
        }
        if (users.size() > 3) {
            avatar4.setVisibility(VISIBLE);
            nickname4.setVisibility(VISIBLE);
            verifyIcon4.setVisibility(users.get(3).getCertType() > 0 ? VISIBLE : INVISIBLE);
            loadAvatar(avatar4, users.get(3).getAvatar());
            setNickname(nickname4, keys, users.get(3).getNickname());
        } else {
            avatar4.setVisibility(GONE);
            nickname4.setVisibility(GONE);

            verifyIcon4.setVisibility(GONE);
        }
        // The fifth nickname appears only when four or more users are bound; this method sets no
        // text on it.
        nickname5.setVisibility(users.size() < 4 ? GONE : VISIBLE);
    }

    private void loadAvatar(ImageView view, String url) {
        // Glide ties the load to the view, so a newer load into the same view replaces an older
        // one.
        Glide.with(view).load(url).apply(avatarOptions).into(view);
    }

    private void setNickname(TextView view, String keys, String name) {
        // The text is whatever TextFormatter builds from the search keys and the name.
        view.setText(TextFormatter.format(keys, name));
    }

    /**
     * position comes from onClick and only from visible slots, so users holds that index once
     * bindUsers has run. The callback is optional, but the log entry is always sent.
     */
    private void onUserClick(int position) {
        if (callBack != null) {
            callBack.onUserAction(users.get(position));
        }
        // The log entry names the search fragment as its source and carries the clicked member id
        // with the slot index, 0 to 3.
        LogRouter.log(1,
                SearchFragment.class.getName(),
                10000025,
                new AuthorLocationBean(users.get(position).getMemberId(), position));
    }

    /**
     * The first column is pinned to the parent start, below avatar 1 with a 7 dp top margin.
     * Columns two to five each start after the previous one with a 7 dp gap and align their
     * bottoms with the first.
     */
    private void layoutNickname1(int spanCW, int margin) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(spanCW, LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.topToBottom = R.id.iv_avatar_1;
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 7);
        nickname1.setLayoutParams(layoutParams);
    }

    private void layoutNickname2(int spanCW, int margin) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(spanCW, LayoutParams.WRAP_CONTENT);
        layoutParams.startToEnd = R.id.tv_nickname_1;
        layoutParams.bottomToBottom = R.id.tv_nickname_1;
        layoutParams.leftMargin = margin;
        nickname2.setLayoutParams(layoutParams);
    }

    private void layoutNickname3(int spanCW, int margin) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(spanCW, LayoutParams.WRAP_CONTENT);
        layoutParams.startToEnd = R.id.tv_nickname_2;
        layoutParams.bottomToBottom = R.id.tv_nickname_1;
        layoutParams.leftMargin = margin;
        nickname3.setLayoutParams(layoutParams);
    }

    private void layoutNickname4(int spanCW, int margin) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(spanCW, LayoutParams.WRAP_CONTENT);
        layoutParams.startToEnd = R.id.tv_nickname_3;
        layoutParams.bottomToBottom = R.id.tv_nickname_1;
        layoutParams.leftMargin = margin;
        nickname4.setLayoutParams(layoutParams);
    }

    /**
     * Last column: the five widths and four gaps fill the screen width less 24 dp.
     */
    private void layoutNickname5(int spanCW, int margin) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(spanCW, LayoutParams.WRAP_CONTENT);
        layoutParams.startToEnd = R.id.tv_nickname_4;
        layoutParams.bottomToBottom = R.id.tv_nickname_1;
        layoutParams.leftMargin = margin;
        nickname5.setLayoutParams(layoutParams);
    }
}
