/* The stand-in server's data (see StandInServer): members, tags, videos and sessions, in memory. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

class State {
    final Map<Long, JsonObject> members = new LinkedHashMap<>();
    final List<JsonObject> tags = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    final Map<String, Long> sessions = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** The newest app release, if the data names one. */
    final JsonObject release;
    /** Play progress and play stats as the app sent them. */
    final List<JsonObject> progress = new ArrayList<>();
    /** The last SMS code sent to each phone, and the wrong codes typed since. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> wrongCodes = new HashMap<>();
    /** Picture codes by the token of their cookie; tokens whose code was typed right. */
    final Map<String, String> pictureCodes = new HashMap<>();
    final Set<String> pictureCodesPassed = new HashSet<>();
    /** Members by social account ("type:openId"); logged-in members by access token. */
    final Map<String, Long> openIds = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();

    /** "follower>followed" pairs, and "member>video" (or "member>comment") likes; when each was made (seconds). */
    final Set<String> follows = new HashSet<>();
    final Set<String> likes = new HashSet<>();
    final Map<String, Long> times = new HashMap<>();
    /** Official messages, and how far each member has read each message list ("member:type"). */
    final List<JsonObject> official = new ArrayList<>();
    final Map<String, Long> readTimes = new HashMap<>();

    /** 0 none, 1 a follows b, 2 both follow each other, 3 only b follows a. */
    int relation(long a, long b) {
        boolean ab = follows.contains(a + ">" + b), ba = follows.contains(b + ">" + a);
        return ab && ba ? 2 : ab ? 1 : ba ? 3 : 0;
    }

    void setFollow(long follower, long followed, boolean on) {
        boolean changed = on ? follows.add(follower + ">" + followed) : follows.remove(follower + ">" + followed);
        if (!changed) return;
        times.put(follower + ">" + followed, System.currentTimeMillis() / 1000);
        int step = on ? 1 : -1;
        JsonObject a = members.get(follower), b = members.get(followed);
        if (a != null) a.addProperty("following", a.get("following").getAsLong() + step);
        if (b != null) b.addProperty("followers", b.get("followers").getAsLong() + step);
    }

    /** Comments and replies on videos, in the order written; the last id given, never given again. */
    final List<JsonObject> comments = new ArrayList<>();
    long lastCommentId;

    JsonObject comment(String id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsString().equals(id)) return c;
        }
        return null;
    }

    /** Uploaded files by id, and how many uploads to refuse before keeping one. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    int refusedUploads;

    /** Reports on videos. */
    final List<JsonObject> videoReports = new ArrayList<>();
    /** "from>to" pairs of related videos already handed out. */
    final Set<String> related = new HashSet<>();

    State(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            members.put(user.get("memberid").getAsLong(), user);
        }
        for (JsonElement e : data.getAsJsonArray("tags")) tags.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
        if (data.has("follows")) for (JsonElement e : data.getAsJsonArray("follows")) follows.add(e.getAsString());
        if (data.has("likes")) for (JsonElement e : data.getAsJsonArray("likes")) likes.add(e.getAsString());
        if (data.has("official")) for (JsonElement e : data.getAsJsonArray("official")) official.add(e.getAsJsonObject());
        if (data.has("comments")) for (JsonElement e : data.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonObject c : comments) lastCommentId = Math.max(lastCommentId, c.get("id").getAsLong());
        release = data.has("release") ? data.getAsJsonObject("release") : null;
        refusedUploads = data.has("refused_uploads") ? data.get("refused_uploads").getAsInt() : 0;
    }

    boolean pictureCodePassed(String token, String typed) {
        if (token == null || typed == null) return false;
        if (pictureCodesPassed.contains(token)) return true;
        String code = pictureCodes.get(token);
        if (code == null || !code.equalsIgnoreCase(typed)) return false;
        pictureCodesPassed.add(token);
        return true;
    }

    JsonObject memberByPhone(String phone) {
        for (JsonObject member : members.values()) {
            if (member.has("phone") && member.get("phone").getAsString().equals(phone)) return member;
        }
        JsonObject member = newMember("", "");
        member.addProperty("phone", phone);
        return member;
    }

    JsonObject memberByOpenId(String key, String nickname, String avatar) {
        Long id = openIds.get(key);
        if (id != null) return members.get(id);
        JsonObject member = newMember(nickname == null ? "" : nickname, avatar == null ? "" : avatar);
        openIds.put(key, member.get("memberid").getAsLong());
        return member;
    }

    private JsonObject newMember(String nickname, String avatar) {
        long id = 10001;
        for (long existing : members.keySet()) id = Math.max(id, existing + 1);
        JsonObject member = new JsonObject();
        member.addProperty("memberid", id);
        member.addProperty("nickname", nickname);
        member.addProperty("avatar", avatar);
        member.addProperty("desc", "");
        member.addProperty("following", 0);
        member.addProperty("followers", 0);
        member.addProperty("sex", 0);
        member.addProperty("birthday", 0);
        member.addProperty("cert_type", 0);
        member.addProperty("cert_info", "");
        member.addProperty("has_praise", 0);
        member.addProperty("video_count", 0);
        member.addProperty("carousel_isfocus", "0");
        members.put(id, member);
        return member;
    }

    /** A login's answer: the member's id and a fresh token pair. */
    JsonObject logIn(JsonObject member) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.get("memberid").getAsLong());
        JsonObject login = new JsonObject();
        login.add("memberid", member.get("memberid"));
        login.addProperty("accesstoken", token);
        login.addProperty("refreshtoken", java.util.UUID.randomUUID().toString().replace("-", ""));
        login.addProperty("expiretime", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        login.addProperty("need", 0);
        login.addProperty("openLoginFirst", 0);
        return login;
    }

    JsonObject video(String id) {
        for (JsonObject v : videos) {
            if (v.get("videoid").getAsString().equals(id)) return v;
        }
        return null;
    }

    /** The videos of a tag; tag 1 (recommended) holds every video. */
    List<JsonObject> videosOfTag(long tagId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject v : videos) {
            if (tagId == 1 || hasTag(v, tagId)) result.add(v);
        }
        return result;
    }

    private static boolean hasTag(JsonObject video, long tagId) {
        JsonArray ids = video.getAsJsonArray("tags");
        if (ids == null) return false;
        for (JsonElement id : ids) {
            if (id.getAsLong() == tagId) return true;
        }
        return false;
    }

    /**
     * A video as the app reads it for the member (null: a guest): with its author, the member's
     * relation to the author and like of it, and its media address on this server.
     */
    JsonObject videoForApp(JsonObject video, String prefix, Long me) {
        JsonObject out = video.deepCopy();
        out.remove("tags");
        String id = video.get("videoid").getAsString();
        out.addProperty("linkurl", prefix + "media/" + id + ".mp4");
        out.addProperty("share_url", prefix + "share/" + id);
        if (out.get("cover").getAsString().isEmpty()) out.addProperty("cover", prefix + "cover/" + id + ".png");
        JsonObject author = members.get(video.get("memberid").getAsLong());
        if (author != null) {
            JsonObject user = author.deepCopy();
            user.addProperty("carousel_isfocus", String.valueOf(me == null ? 0 : relation(me, author.get("memberid").getAsLong())));
            out.add("user", user);
        }
        out.addProperty("is_praise", me != null && likes.contains(me + ">" + id) ? 1 : 0);
        JsonArray names = new JsonArray();
        JsonArray ids = video.getAsJsonArray("tags");
        if (ids != null) {
            for (JsonElement tagId : ids) {
                for (JsonObject tag : tags) {
                    if (tag.get("tags_id").getAsLong() == tagId.getAsLong()) names.add(tag.get("tags_name"));
                }
            }
        }
        out.add("tagslist", names);
        return out;
    }
}
