/*
 * Holds the id for a comment query and a memberInfo flag that defaults to true and has only a
 * getter, so it reads true here.
 */
package com.yixia.comment.bean.paramsBean;

public class CommentQueryParamsBean {
    private String id;
    private boolean memberInfo = true;     //是否返回用户信息

    public CommentQueryParamsBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMemberInfo() {
        return memberInfo;
    }


    @Override
    public String toString() {
        return "YXCommentQueryParamsBean{" +
                "id='" + id + '\'' +
                ", isMemberInfo=" + memberInfo +
                '}';
    }
}
