/*
 * Pairs a user id with the relationship to that user, built from either an enum value or a numeric
 * code, and never changed after construction.
 */
package com.yixia.hetun.library.bean.event;

import com.yixia.hetun.library.bean.RelationshipEnum;

public class FollowEvent {
    private long uid;
    private RelationshipEnum relationship;

    public FollowEvent(long uid, int relationship) {
        this.uid = uid;
        // Code mapping: 1 gives FOLLOWED, 2 gives MUTUAL_FOLLOW and 3 gives FOLLOW_ME_JUST; any
        // other number, such as 0 or 7, becomes UN_FOLLOW.
        if (relationship == 1) {
            this.relationship = RelationshipEnum.FOLLOWED;
        } else if (relationship == 2) {
            this.relationship = RelationshipEnum.MUTUAL_FOLLOW;
        } else if (relationship == 3) {
            this.relationship = RelationshipEnum.FOLLOW_ME_JUST;
        } else {
            this.relationship = RelationshipEnum.UN_FOLLOW;
        }
    }

    public FollowEvent(long uid, RelationshipEnum relationship) {
        this.uid = uid;
        this.relationship = relationship;
    }

    public long getUid() {
        return uid;
    }

    public RelationshipEnum getRelationship() {
        return relationship;
    }
}
