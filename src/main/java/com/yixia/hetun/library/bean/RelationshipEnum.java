/*
 * Follow relation between two users, stored as 0 to 3. Gson maps the wire values "0" to "3"
 * through the SerializedName annotations, and the two static helpers convert between ints and
 * constants. Declaring the constants in value order keeps each ordinal equal to its value, and
 * UserBean's parcel format depends on those ordinals.
 */
package com.yixia.hetun.library.bean;

import com.google.gson.annotations.SerializedName;

public enum RelationshipEnum {
    @SerializedName("0")
    UN_FOLLOW(0),
    @SerializedName("1")
    FOLLOWED(1),
    @SerializedName("2")
    MUTUAL_FOLLOW(2),
    @SerializedName("3")
    FOLLOW_ME_JUST(3);

    private int value;

    RelationshipEnum(int relation) {
        this.value = relation;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any value outside 0 to 3 falls back to UN_FOLLOW through the initial value and the empty
     * default case. For example, 7 yields UN_FOLLOW.
     */
    public static RelationshipEnum getRelationshipEnum(int relation) {
        RelationshipEnum result = RelationshipEnum.UN_FOLLOW;
        switch (relation) {
            case 0:
                result = RelationshipEnum.UN_FOLLOW;
                break;
            case 1:
                result = RelationshipEnum.FOLLOWED;
                break;
            case 2:
                result = RelationshipEnum.MUTUAL_FOLLOW;
                break;
            case 3:
                result = RelationshipEnum.FOLLOW_ME_JUST;
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * relationshipEnum must not be null, because the field is read directly.
     */
    public static int getRelation(RelationshipEnum relationshipEnum) {
        return relationshipEnum.value;
    }

}
