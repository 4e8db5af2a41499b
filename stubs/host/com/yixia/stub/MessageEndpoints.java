/* The stand-in server's message calls (see StandInServer): what others did to a member's videos and account, read or not. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageEndpoints {

    static final int FANS = 1, PRAISE = 2, COMMENT = 3, OFFICIAL = 4, ALL = 5;

    static void register(StandInServer server) {
        State state = server.state;

        // The hub: for each list its newest item, when, how far it was read, and how many are new.
        server.on("/message/api/list", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            JsonObject data = new JsonObject();
            data.add("followers", summary(state, me, FANS, messages(state, me, FANS, server.prefix())));
            data.add("praise", summary(state, me, PRAISE, messages(state, me, PRAISE, server.prefix())));
            data.add("comment", summary(state, me, COMMENT, messages(state, me, COMMENT, server.prefix())));
            data.add("official", summary(state, me, OFFICIAL, messages(state, me, OFFICIAL, server.prefix())));
            data.addProperty("server_timestamp", System.currentTimeMillis() / 1000);
            return data;
        });
        server.on("/video/api/get_message_comment_list", call -> page(state, call, COMMENT, "limit", server.prefix()));
        server.on("/video/api/get_message_praise_list", call -> page(state, call, PRAISE, "limit", server.prefix()));
        server.on("/message/api/officialList", call -> page(state, call, OFFICIAL, "size", server.prefix()));

        // A list (or, type 5, every list) read up to a time.
        server.on("/message/api/reportReadTime", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            int type = (int) call.getLong("type", 0);
            long time = call.getLong("timestamp", 0);
            for (int t = FANS; t <= OFFICIAL; t++) {
                if (type == t || type == ALL) state.readTimes.put(me + ":" + t, time);
            }
            return new com.google.gson.JsonPrimitive("ok");
        });
    }

    /** The member's messages of a type, newest first, each with its time in seconds. */
    static List<JsonObject> messages(State state, long me, int type, String prefix) {
        List<JsonObject> found = new ArrayList<>();
        if (type == OFFICIAL) {
            for (JsonObject o : state.official) {
                JsonObject item = o.deepCopy();
                String url = item.has("linkUrl") ? item.get("linkUrl").getAsString() : "";
                if (url.startsWith("/")) item.addProperty("linkUrl", prefix + url.substring(1));
                found.add(item);
            }
        } else if (type == FANS) {
            for (long other : state.members.keySet()) {
                if (state.follows.contains(other + ">" + me)) found.add(from(state, other, state.times.get(other + ">" + me)));
            }
        } else if (type == PRAISE) {
            for (String like : state.likes) {
                String[] pair = like.split(">");
                JsonObject video = state.video(pair[1]);
                if (video == null || video.get("memberid").getAsLong() != me || Long.parseLong(pair[0]) == me) continue;
                JsonObject item = from(state, Long.parseLong(pair[0]), state.times.get(like));
                withVideo(state, item, video, prefix);
                found.add(item);
            }
        } else {
            for (JsonObject c : state.comments) {
                JsonObject video = state.video(c.get("content_id").getAsString());
                if (video == null || video.get("memberid").getAsLong() != me || c.get("member_id").getAsLong() == me) continue;
                JsonObject item = from(state, c.get("member_id").getAsLong(), c.get("create_timestamp").getAsLong() / 1000);
                withVideo(state, item, video, prefix);
                item.add("type", c.get("type"));
                item.add("commentId", c.get("id"));
                item.add("comment", c.get("contents"));
                item.add("content", c.get("contents"));
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        long read = readTime(state, me, type);
        for (JsonObject item : found) item.addProperty("new_message", item.get("timestamp").getAsLong() > read ? 1 : 0);
        return found;
    }

    private static long readTime(State state, long me, int type) {
        Long read = state.readTimes.get(me + ":" + type);
        return read == null ? 0 : read;
    }

    private static JsonObject from(State state, long memberId, Long time) {
        JsonObject member = state.members.get(memberId);
        JsonObject item = new JsonObject();
        item.addProperty("memberid", memberId);
        item.add("nickname", member.get("nickname"));
        item.add("avatar", member.get("avatar"));
        item.add("cert_type", member.get("cert_type"));
        item.addProperty("timestamp", time == null ? 0 : time);
        return item;
    }

    private static void withVideo(State state, JsonObject item, JsonObject video, String prefix) {
        JsonObject shown = state.videoForApp(video, prefix, null);
        item.add("videoid", shown.get("videoid"));
        item.add("cover", shown.get("cover"));
    }

    private static JsonObject summary(State state, long me, int type, List<JsonObject> items) {
        JsonObject summary = new JsonObject();
        int unread = 0;
        for (JsonObject item : items) unread += item.get("new_message").getAsInt();
        JsonObject newest = items.isEmpty() ? null : items.get(0);
        summary.addProperty("nickname", newest == null ? "" : newest.has("nickname") ? newest.get("nickname").getAsString() : newest.get("title").getAsString());
        summary.addProperty("last_timestamp", newest == null ? 0 : newest.get("timestamp").getAsLong());
        summary.addProperty("read_timestamp", readTime(state, me, type));
        summary.addProperty("amount", unread);
        summary.addProperty("message", newest == null ? "" : newest.has("comment") ? newest.get("comment").getAsString()
                : newest.has("description") ? newest.get("description").getAsString() : "");
        return summary;
    }

    /** One page of a list, older than last_timestamp when one is given. */
    private static JsonObject page(State state, StandInServer.Call call, int type, String sizeName, String prefix) throws StandInServer.ApiError {
        long me = AccountEndpoints.loggedIn(call, state);
        long before = call.getLong("last_timestamp", 0);
        int limit = (int) Math.max(1, call.getLong(sizeName, 20));
        JsonArray list = new JsonArray();
        for (JsonObject item : messages(state, me, type, prefix)) {
            if (list.size() < limit && (before <= 0 || item.get("timestamp").getAsLong() < before)) list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("limit", limit);
        data.addProperty("count", list.size());
        data.addProperty("server_timestamp", System.currentTimeMillis() / 1000);
        data.addProperty("read_timestamp", readTime(state, me, type));
        return data;
    }

    private MessageEndpoints() {
    }
}
