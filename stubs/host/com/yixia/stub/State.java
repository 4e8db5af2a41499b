/* The stand-in server's data (see StandInServer): members, tags, videos and sessions, in memory. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
    /** Play progress and play stats as the app sent them. */
    final List<JsonObject> progress = new ArrayList<>();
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

    /** A video as the app reads it: with its author and its media address on this server. */
    JsonObject videoForApp(JsonObject video, String prefix) {
        JsonObject out = video.deepCopy();
        out.remove("tags");
        String id = video.get("videoid").getAsString();
        out.addProperty("linkurl", prefix + "media/" + id + ".mp4");
        out.addProperty("share_url", prefix + "share/" + id);
        if (out.get("cover").getAsString().isEmpty()) out.addProperty("cover", prefix + "cover/" + id + ".png");
        JsonObject author = members.get(video.get("memberid").getAsLong());
        if (author != null) out.add("user", author.deepCopy());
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
