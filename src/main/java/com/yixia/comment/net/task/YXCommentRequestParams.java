/*
 * Collects server path strings as constants for the comment, action, collect and history
 * endpoints. Each is a path beginning with a slash, with no host or query part.
 */
package com.yixia.comment.net.task;

/**
 * Has no state or methods, only static final String constants. The compiler inlines these into any
 * class that reads them, so changing a value requires recompiling those classes.
 */
public class YXCommentRequestParams {

    // 查询评论列表
    public static final String PATH_QUERY_COMMENT_LIST = "/comments/api/querylist";

    // 添加评论
    public static final String PATH_ADD_COMMENT = "/comments/api/save";

    // 删除评论
    public static final String PATH_DELETE_COMMENT = "/comments/api/remove";

    // 查看一级评论下的子评论
    public static final String PATH_QUERY_SINGLE_COMMENT_REPLY_LIST = "/comments/api/query_single_replylist";

    // 查看评论配置
    public static final String PATH_QUERY_COMMENT_CONFIG = "/comments/api/getconfig";

    // 添加点赞点踩收藏
    public static final String PATH_ADD_ACTION = "/count/api/action/save";

    // 去掉点赞点踩收藏
    public static final String PATH_REMOVE_ACTION = "/count/api/action/remove";

    // 收藏列表
    public static final String PATH_QUERY_COLLECT_LIST = "/collect/api/querylist";


    // 浏览历史列表
    public static final String PATH_QUERY_HISTORY_LIST = "/action/api/history/querylist";

    //添加收藏
    public static final String PATH_ADD_COLLECT = "/collect/api/save";

}
