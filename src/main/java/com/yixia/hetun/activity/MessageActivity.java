/*
 * Shows a message hub with four fixed rows, one each for followers, praise, comments and official
 * notices, and opens the matching list screen when a row is tapped. initData puts placeholder rows
 * on screen at once, then loadMessages fetches a MessageInfoBean and rebuilds the rows through the
 * fill*Item helpers, which also stamp each row with a type code from 1 to 4 that onItemClick reads
 * back. The title's right button posts a MessageReadEvent, and onEvent turns any such event into a
 * report to the server followed by a reload of the rows.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.log.LogRouter;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.util.AppPreferences;
import com.yixia.hetun.R;
import com.yixia.hetun.adapter.message.MessageAdapter;
import com.yixia.hetun.api.message.MessageListRequest;
import com.yixia.hetun.api.message.ReportReadTimeRequest;
import com.yixia.hetun.bean.event.MessageReadEvent;
import com.yixia.hetun.bean.message.MessageBean;
import com.yixia.hetun.bean.message.MessageInfoBean;
import com.yixia.hetun.dialog.notice.PermissionNoticeDialog;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.view.CommonTitleView;
import com.yixia.hetun.view.ptr.PtrClassicFrameLayout;
import com.yixia.hetun.view.ptr.PtrFrameLayout;
import com.yixia.hetun.view.ptr.RefreshHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements MessageAdapter.MessageItemClickListener,
        CommonTitleView.OnTitleClickListener {

    private CommonTitleView titleView;
    private View emptyView;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Server timestamp kept by the last refreshing load; it stays 0 until one succeeds, and
     * onRightClick posts a read event only when it is above 0.
     */
    private long latestMsgId;
    /**
     * Created on first need and then reused, so repeated checks never stack a second dialog.
     */
    private PermissionNoticeDialog notificationDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void findViews() {
        titleView = (CommonTitleView) findViewById(R.id.view_title);
        emptyView = findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_view);
    }

    @Override
    protected boolean initTitle() {
        titleView.setLeft(getString(R.string.message_cancel), false);
        titleView.setRight(getString(R.string.message_ignore_unread));
        titleView.setTitle(getString(R.string.message_title));
        return true;
    }

    @Override
    protected void initViews() {
        adapter = new MessageAdapter(context);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override
    protected void bindListeners() {
        titleView.setOnTitleClickListener(this);
        adapter.setItemClickListener(this);
        refreshLayout.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                View listView = frame.findViewById(android.R.id.list);
                // Pull-to-refresh may start only when the list cannot scroll further up, meaning
                // its first row is at the top; if the list view is not found, refresh is refused.
                return listView != null && !ViewCompat.canScrollVertically(listView, -1);
            }
        });
    }

    @Override
    protected boolean initData() {
        // Placeholders give the screen its four rows before the network answers;
        // loadMessages(true) then clears and replaces them, and if that request fails they stay as
        // shown.
        adapter.addMessages(createDefaultMessages());
        adapter.notifyDataSetChanged();
        loadMessages(true);
        checkNotificationEnabled();
        return true;
    }

    private void checkNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Nothing is shown when notifications are on.
        if (manager != null && !manager.areNotificationsEnabled()) {
            if (notificationDialog == null) {
                notificationDialog = new PermissionNoticeDialog(this, R.style.Dialog);
                notificationDialog.setCanceledOnTouchOutside(false);
            }
            // While the notice is still open, a second check neither shows it again nor rewrites
            // the stored time.
            if (!notificationDialog.isShowing()) {
                notificationDialog.showNotice(2);
                notificationDialog.showIfNeeded();
                AppPreferences.getInstance().putLong("NOTICE_FIRST_SHOW", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(MessageAdapter adapter, MessageAdapter.MessageViewHolder holder, int position) {
        MessageBean message = adapter.getMessage(position);
        if (message == null) {
            return;
        }
        // The row's amount is zeroed and only that position is redrawn before its screen opens.
        message.setAmount(0);
        adapter.notifyItemChanged(position);
        // getUnreadCount holds the type code set by the fill*Item helpers, not a count: 1 opens
        // followers, 2 praise, 3 comments and 4 official; any other value opens nothing.
        if (1 == message.getUnreadCount()) {
            openFansMsg(message);
        } else if (2 == message.getUnreadCount()) {
            openPraiseMsg(message);
        } else if (3 == message.getUnreadCount()) {
            openCommentMsg(message);
        } else if (4 == message.getUnreadCount()) {
            openOfficialMsg(message);
        }
    }

    /**
     * Logs this row's event id, then starts its screen with show_back set, which
     * OfficialMsgActivity reads to show a back icon instead of the cancel text; the three openers
     * below repeat this with their own ids and screens.
     */
    private void openFansMsg(MessageBean message) {
        LogRouter.log(1, pageName, 10000037, null);
        Intent intent = new Intent(this, FansMsgActivity.class);
        intent.putExtra("show_back", true);
        startActivity(intent);
    }

    private void openPraiseMsg(MessageBean message) {
        LogRouter.log(1, pageName, 10000038, null);
        Intent intent = new Intent(this, PraiseMsgActivity.class);
        intent.putExtra("show_back", true);
        startActivity(intent);
    }

    private void openOfficialMsg(MessageBean message) {
        LogRouter.log(1, pageName, 10000041, null);
        Intent intent = new Intent(this, OfficialMsgActivity.class);
        intent.putExtra("show_back", true);
        startActivity(intent);
    }

    private void openCommentMsg(MessageBean message) {
        LogRouter.log(1, pageName, 10000039, null);
        Intent intent = new Intent(this, CommentMsgActivity.class);
        intent.putExtra("show_back", true);
        startActivity(intent);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Zeroes every row's amount and redraws, then, once a refresh has recorded a server timestamp,
     * posts a type-5 read event that onEvent below receives, reports and follows with a reload.
     */
    @Override
    public void onRightClick() {
        if (adapter != null && adapter.getMessages() != null && adapter.getMessages().size() > 0) {
            for (MessageBean bean : adapter.getMessages()) {
                bean.setAmount(0);
            }
            adapter.notifyDataSetChanged();
        }
        if (latestMsgId > 0) {
            EventBus.getDefault().post(new MessageReadEvent(5, latestMsgId));
        }
    }

    /**
     * A list read up to a time (or the hub's "ignore unread") is reported to the server, and the
     * rows reload with what is left unread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReadEvent event) {
        ReportReadTimeRequest request = new ReportReadTimeRequest();
        request.setReadInfo(event.getType(), event.getTimestamp());
        request.setCallback(new ApiRequest.ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadMessages(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loadMessages(true);
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    /**
     * With refresh true the rows are cleared first and the server timestamp is stored in
     * latestMsgId; with false four more rows would be appended after the existing ones. Every call
     * in this class passes true.
     */
    public void loadMessages(final boolean refresh) {
        MessageListRequest request = new MessageListRequest();
        request.setCallback(new ApiRequest.ApiCallback<MessageInfoBean>() {
            @Override
            public void onSuccess(final MessageInfoBean responseData) {
                // The spinner stops before the null check, so a null response still ends the pull
                // animation but leaves the current rows untouched.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (responseData == null) {
                    return;
                }
                if (refresh) {
                    latestMsgId = responseData.getServerTimestamp();
                    if (adapter.getMessages() != null) {
                        adapter.getMessages().clear();
                    }
                }
                adapter.setUserId(responseData.getServerTimestamp());
                List<MessageBean> messages = new ArrayList<>();
                // This order fixes the row order, the same as in createDefaultMessages.
                messages.add(fillFansItem(responseData.getFollowers()));
                messages.add(fillPraiseItem(responseData.getPraise()));
                messages.add(fillCommentItem(responseData.getComment()));
                messages.add(fillOfficialItem(responseData.getOfficial()));
                adapter.addMessages(messages);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                // On failure only the spinner stops; rows already shown, placeholders included,
                // stay in place.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.add(RequestManager.getInstance().submit(request));
    }

    /**
     * Passing null to each helper gives four fresh beans that carry the no-items text for their
     * kind.
     */
    private List<MessageBean> createDefaultMessages() {
        List<MessageBean> list = new ArrayList<>();
        list.add(fillFansItem(null));
        list.add(fillPraiseItem(null));
        list.add(fillCommentItem(null));
        list.add(fillOfficialItem(null));
        return list;
    }

    /**
     * Fills the followers row, creating a bean when given null; the same bean is returned, so a
     * server object is changed in place. The summary goes through setLastIcon: with no nickname it
     * is the msg_no_followers string, otherwise the nickname plus the followers suffix.
     * setTotalCount takes the row's drawable id, setLastText its title and setUnreadCount the type
     * code 1.
     */
    private MessageBean fillFansItem(MessageBean messages) {
        if (messages == null) {
            messages = new MessageBean();
        }
        if (TextUtils.isEmpty(messages.getNickname())) {
            messages.setLastIcon(getString(R.string.msg_no_followers));
        } else {
            messages.setLastIcon(messages.getNickname() + getString(R.string.txt_suffix_followers));
        }
        messages.setTotalCount(R.drawable.ic_message_fans);
        messages.setLastText(getString(R.string.msg_title_followers));
        messages.setUnreadCount(1);
        return messages;
    }

    /**
     * Same steps as fillFansItem, using the praise strings and drawable and type code 2.
     */
    private MessageBean fillPraiseItem(MessageBean messages) {
        if (messages == null) {
            messages = new MessageBean();
        }
        if (TextUtils.isEmpty(messages.getNickname())) {
            messages.setLastIcon(getString(R.string.msg_no_praise));
        } else {
            messages.setLastIcon(messages.getNickname() + getString(R.string.txt_suffix_praise));
        }
        messages.setTotalCount(R.drawable.ic_message_praise);
        messages.setLastText(getString(R.string.msg_title_praise));
        messages.setUnreadCount(2);
        return messages;
    }

    /**
     * Type code 3; a non-empty nickname gives a summary of nickname, colon and message, e.g.
     * nickname nick and message hi give "nick:hi".
     */
    private MessageBean fillCommentItem(MessageBean messages) {
        if (messages == null) {
            messages = new MessageBean();
        }
        if (TextUtils.isEmpty(messages.getNickname())) {
            messages.setLastIcon(getString(R.string.msg_no_comment));
        } else {
            messages.setLastIcon(messages.getNickname() + ":" + messages.getMessage());
        }
        messages.setTotalCount(R.drawable.ic_message_comment);
        messages.setLastText(getString(R.string.msg_title_comment));
        messages.setUnreadCount(3);
        return messages;
    }

    /**
     * Type code 4; unlike the other three helpers it tests getMessage instead of the nickname and
     * uses the message text alone as the summary.
     */
    private MessageBean fillOfficialItem(MessageBean messages) {
        if (messages == null) {
            messages = new MessageBean();
        }
        if (TextUtils.isEmpty(messages.getMessage())) {
            messages.setLastIcon(getString(R.string.msg_no_official));
        } else {
            messages.setLastIcon(messages.getMessage());
        }
        messages.setTotalCount(R.drawable.ic_message_official);
        messages.setLastText(getString(R.string.msg_title_official));
        messages.setUnreadCount(4);
        return messages;
    }
}
