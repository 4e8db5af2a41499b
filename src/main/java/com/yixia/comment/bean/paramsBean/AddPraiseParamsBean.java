/*
 * Carries the request fields for adding a praise: a target id, an integer type, a context string
 * and an author id, plus a robot value that starts at 0. Only robot lacks a setter, and toString
 * renders every field for logging.
 */
package com.yixia.comment.bean.paramsBean;

public class AddPraiseParamsBean {
    private String id;
    private int type;
    /**
     * Starts at 0 and has only a getter in this class, so callers using this class's API read 0.
     */
    private int robot = 0;
    private String context;
    private String authorId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRobot() {
        return robot;
    }


    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public String toString() {
        return "YXAddPariseParamsBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", isRobot=" + robot +
                ", context=" + context +
                ", authorId=" + authorId +
                '}';
    }
}
