/*
 * The button keeps the member id and relationship last given to updateRelationship, and that
 * relationship decides which request a tap sends. Both request callbacks end in changed or failed.
 * changed updates the stored relationship and tells both the listener and the default EventBus,
 * while failed only tells the listener. memberId stays 0 until updateRelationship is called.
 */
package com.yixia.hetun.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.base.http.RequestManager;
import com.yixia.hetun.api.general.CancelFollowRequest;
import com.yixia.hetun.api.general.FollowFriendsRequest;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.hetun.library.bean.RelationshipEnum;
import com.yixia.hetun.library.bean.event.RelationshipChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Follows a member who is not followed yet (or who only follows us), and unfollows one who is
 * followed, through the server. The owner's listener may stop a tap (to ask for a login first),
 * hears when the request starts and gets the new relationship, which is also posted as a
 * RelationshipChangedEvent.
 */
public class FollowButton extends AppCompatTextView implements View.OnClickListener {

    private long memberId;
    private RelationshipEnum relationship = RelationshipEnum.UN_FOLLOW;
    private OnFollowEventListener listener;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnEventListener(OnFollowEventListener listener) {
        this.listener = listener;
    }

    public void updateRelationship(long memberId, RelationshipEnum relationship) {
        this.memberId = memberId;
        // A null relationship is stored as UN_FOLLOW, so the next tap sends a follow request.
        this.relationship = relationship == null ? RelationshipEnum.UN_FOLLOW : relationship;
    }

    public RelationshipEnum getRelationship() {
        return relationship;
    }

    @Override
    public void onClick(View v) {
        // When the listener returns true it has taken over the tap, and no request is sent;
        // onRequestStart is called only when a request follows.
        if (listener != null && listener.onClick(v)) {
            return;
        }
        if (listener != null) {
            listener.onRequestStart();
        }
        // Any other relationship, such as FOLLOWED, sends an unfollow.
        if (relationship == RelationshipEnum.UN_FOLLOW || relationship == RelationshipEnum.FOLLOW_ME_JUST) {
            follow();
        } else {
            unfollow();
        }
    }

    private void follow() {
        // The id is captured here so the reply is matched to the member this request was for.
        final long id = memberId;
        FollowFriendsRequest request = new FollowFriendsRequest();
        request.setFriendIds(id);
        request.setCallback(new ApiRequest.ApiCallback<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> data) {
                // The reply maps member ids to relationship codes. With no map, or no entry for
                // this id, FOLLOWED's value is assumed.
                Integer relation = data == null ? null : data.get(id);
                changed(id, relation == null ? RelationshipEnum.FOLLOWED.getValue() : relation, "关注成功");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                failed(msg);
            }
        });
        RequestManager.getInstance().submit(request);
    }

    private void unfollow() {
        final long id = memberId;
        CancelFollowRequest request = new CancelFollowRequest();
        request.setFriendId(id);
        request.setCallback(new ApiRequest.ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer relation) {
                // A null reply is taken as UN_FOLLOW's value.
                changed(id, relation == null ? RelationshipEnum.UN_FOLLOW.getValue() : relation, "已取消关注");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                failed(msg);
            }
        });
        RequestManager.getInstance().submit(request);
    }

    private void changed(long id, int relation, String msg) {
        RelationshipChangedEvent event = new RelationshipChangedEvent(id, relation);
        // The button may have been rebound to another member while the request was out. In that
        // case its relationship stays as it was, but the listener is still told and the event is
        // still posted for the old id.
        if (id == memberId) {
            relationship = event.getRelationship();
        }
        if (listener != null) {
            listener.onRelationshipChanged(relationship, true);
            listener.onFollowResult(true, msg);
        }
        EventBus.getDefault().post(event);
    }

    private void failed(String msg) {
        if (listener != null) {
            // On failure the listener gets the unchanged relationship with result false.
            listener.onRelationshipChanged(relationship, false);
            listener.onFollowResult(false, msg);
        }
    }

    public interface OnFollowEventListener {
        /** @return true when the tap is taken care of (a login was asked for) */
        boolean onClick(View v);

        void onRequestStart();

        void onRelationshipChanged(RelationshipEnum relationship, boolean result);

        void onFollowResult(boolean success, String msg);
    }
}
