/*
 * Holds the parameters for a comment query: a target ID and a flag that starts as true, read and
 * written through getters and setters and shown by toString.
 */
package com.yixia.comment.bean.paramsBean;

public class YXCommentQueryParamsBean {

    private String id;

    private boolean isMemberInfo = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMemberInfo() {
        return isMemberInfo;
    }

    public void setMemberInfo(boolean memberInfo) {
        isMemberInfo = memberInfo;
    }

    @Override
    public String toString() {
        return "YXCommentQueryParamsBean{" +
                "id='" + id + '\'' +
                ", isMemberInfo=" + isMemberInfo +
                '}';
    }
}
