/*
 * Event that reports a user ID together with the relationship to that user, converted from a
 * numeric type code when the event is built.
 */
package com.yixia.hetun.library.bean.event;

import com.yixia.hetun.library.bean.RelationshipEnum;

public class RelationshipChangedEvent {
    private long userId;
    private RelationshipEnum relationship;

    public RelationshipChangedEvent(long userId, int type) {
        this.userId = userId;

        // 1, 2 and 3 each map to their own constant; every other code, including 0 and negative
        // values, becomes UN_FOLLOW.
        if (type == 1) {
            this.relationship = RelationshipEnum.FOLLOWED;
        } else if (type == 2) {
            this.relationship = RelationshipEnum.MUTUAL_FOLLOW;
        } else if (type == 3) {
            this.relationship = RelationshipEnum.FOLLOW_ME_JUST;
        } else {
            this.relationship = RelationshipEnum.UN_FOLLOW;
        }
    }

    public long getUserId() {
        return userId;
    }

    public RelationshipEnum getRelationship() {
        return relationship;
    }
}
