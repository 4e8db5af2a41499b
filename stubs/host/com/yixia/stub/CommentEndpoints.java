/* The stand-in server's comment calls (see StandInServer): comments and replies per video, their likes, the module's settings. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers on the server that read and change the shared State. Comments and replies sit
 * in one list, state.comments: type 0 marks a comment on a video, and type 1 marks a reply that
 * points to its parent through comment_id. Likes are kept as "member>id" strings in state.likes,
 * and like() changes a count only when that set actually changes. Listing pages through
 * Endpoints.pageOf and hands out deep copies carrying the caller's ispraise flag. Saving and
 * removing need a logged-in member and move the video's comment_sum only for type 0, and removing
 * a comment also drops its replies.
 */
final class CommentEndpoints {

    static void register(StandInServer server) {
        State state = server.state;

        server.on("/comments/api/getconfig", call -> {
            JsonObject config = new JsonObject();
            config.addProperty("closebutton", "1");
            config.addProperty("backgroundcolor", "#F2161616");
            config.addProperty("nickcolor", "#B3FFFFFF");
            config.addProperty("replycountcolor", "#B3FFFFFF");
            config.addProperty("mycommentcolor", "#FFFFFFFF");
            config.addProperty("isopen", 1);
            config.addProperty("isreply", 1);
            return config;
        });

        // A video's comments, newest first, each with its first replies; pages from 1.
        server.on("/comments/api/querylist", call -> {
            Long me = call.member(state);
            List<JsonObject> found = new ArrayList<>();
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                JsonObject c = state.comments.get(i);
                if (c.get("type").getAsInt() == 0 && c.get("content_id").getAsString().equals(call.get("content_id"))) found.add(c);
            }
            return commentPage(state, found, call, me, true);
        });

        // One comment's replies, oldest first.
        server.on("/comments/api/query_single_replylist", call -> {
            Long me = call.member(state);
            return commentPage(state, replies(state, call.get("id")), call, me, false);
        });

        server.on("/comments/api/save", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            JsonObject member = state.members.get(me);
            String contents = call.get("contents") == null ? "" : call.get("contents").trim();
            if (contents.isEmpty()) throw new StandInServer.ApiError(30002, "评论内容不能为空");
            int type = (int) call.getLong("type", 0);
            JsonObject parent = type == 1 ? state.comment(call.get("comment_id")) : null;
            if (type == 1 && parent == null) throw new StandInServer.ApiError(30003, "评论不存在");
            String videoId = parent != null ? parent.get("content_id").getAsString() : call.get("content_id");
            JsonObject video = state.video(videoId);
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(++state.lastCommentId));
            comment.addProperty("content_id", videoId);
            comment.add("author_id", video.get("memberid"));
            comment.addProperty("type", type);
            comment.addProperty("comment_id", parent == null ? "" : parent.get("id").getAsString());
            comment.addProperty("contents", contents);
            comment.addProperty("member_id", me);
            comment.add("nickname", member.get("nickname"));
            comment.add("avatar", member.get("avatar"));
            comment.add("cert_type", member.get("cert_type"));
            comment.addProperty("create_timestamp", System.currentTimeMillis());
            comment.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            comment.addProperty("total_like_counts", 0);
            comment.addProperty("sort", 0);
            state.comments.add(comment);
            // a video's count is of its comments, as its comment list counts them; replies go uncounted
            if (type == 0) video.addProperty("comment_sum", video.get("comment_sum").getAsLong() + 1);
            JsonObject data = new JsonObject();
            data.add("id", comment.get("id"));
            data.addProperty("isShowImmediately", "1");
            return data;
        });

        // The writer deletes a comment or reply; a comment's replies go with it.
        server.on("/comments/api/remove", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            JsonObject comment = state.comment(call.get("id"));
            if (comment == null) throw new StandInServer.ApiError(30003, "评论不存在");
            if (comment.get("member_id").getAsLong() != me) throw new StandInServer.ApiError(30004, "只能删除自己的评论");
            List<JsonObject> gone = new ArrayList<>(replies(state, comment.get("id").getAsString()));
            gone.add(comment);
            state.comments.removeAll(gone);
            JsonObject video = state.video(comment.get("content_id").getAsString());
            if (video != null && comment.get("type").getAsInt() == 0) video.addProperty("comment_sum", video.get("comment_sum").getAsLong() - 1);
            return new JsonObject();
        });
    }

    /** A like on a comment (type 0) or reply (type 1) by the member, or taking it back; its count follows. */
    static void like(State state, long me, String id, boolean on) throws StandInServer.ApiError {
        JsonObject comment = state.comment(id);
        if (comment == null) throw new StandInServer.ApiError(30003, "评论不存在");
        if (on ? state.likes.add(me + ">" + id) : state.likes.remove(me + ">" + id)) {
            comment.addProperty("total_like_counts", comment.get("total_like_counts").getAsLong() + (on ? 1 : -1));
        }
    }

    private static List<JsonObject> replies(State state, String commentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : state.comments) {
            if (c.get("type").getAsInt() == 1 && c.get("comment_id").getAsString().equals(commentId)) found.add(c);
        }
        return found;
    }

    private static JsonObject commentPage(State state, List<JsonObject> all, StandInServer.Call call, Long me, boolean withReplies) {
        int page = (int) Math.max(1, call.getLong("page", 1));
        int limit = (int) Math.max(1, call.getLong("limit", 10));
        return Endpoints.pageOf(all, page, limit, comment -> {
            JsonObject c = forApp(state, comment, me);
            if (withReplies) {
                List<JsonObject> replies = replies(state, c.get("id").getAsString());
                JsonArray first = new JsonArray();
                for (int r = 0; r < Math.min(2, replies.size()); r++) first.add(forApp(state, replies.get(r), me));
                c.add("replylist", first);
                c.addProperty("reply_counts", replies.size());
            }
            return c;
        });
    }

    private static JsonObject forApp(State state, JsonObject comment, Long me) {
        JsonObject out = comment.deepCopy();
        out.addProperty("ispraise", me != null && state.likes.contains(me + ">" + comment.get("id").getAsString()) ? 1 : 0);
        return out;
    }

    private CommentEndpoints() {
    }
}
