/* The stand-in server's calls (see StandInServer), one registration each, working on State. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Endpoints {

    static final long SESSION_SECONDS = 7 * 24 * 3600;

    static void register(StandInServer server) {
        State state = server.state;

        // Handshake: the app's fresh key comes as _p; a session and the key derived from both go back.
        server.on("/rpcagent/hands/shake", call -> {
            String clientKey = call.get("_p");
            if (clientKey == null || clientKey.isEmpty()) throw new StandInServer.ApiError(10001, "missing key");
            String session = UUID.randomUUID().toString().replace("-", "");
            long expire = System.currentTimeMillis() / 1000 + SESSION_SECONDS;
            state.sessions.put(session, expire);
            JsonObject data = new JsonObject();
            data.addProperty("p", clientKey);
            data.addProperty("s", session);
            data.addProperty("x", sha256(clientKey + ":" + session));
            data.addProperty("e", expire);
            return data;
        });

        server.on("/video/api/get_tags", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject tag : state.tags) list.add(tag.deepCopy());
            return page(list, 1, list.size(), list.size());
        });

        // One page of a tag's videos, newest first.
        server.on("/video/api/get_video_list", call -> {
            long tag = call.getLong("tags", 1);
            int page = (int) Math.max(1, call.getLong("page", 1));
            int limit = (int) Math.max(1, call.getLong("limit", 20));
            List<JsonObject> all = state.videosOfTag(tag);
            all.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
            return listedPage(all, page, limit, state, server.prefix(), call.member(state));
        });

        server.on("/video/api/get_video_info", call -> {
            JsonObject video = state.video(call.get("videoid"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            return state.videoForApp(video, server.prefix(), call.member(state));
        });

        server.on("/video/api/add_video_hits", call -> {
            JsonObject video = state.video(call.get("videoid"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            video.addProperty("hits", video.get("hits").getAsLong() + 1);
            return video.get("hits");
        });

        // One page of a member's videos, newest first; pages count from 1, 10 a page.
        server.on("/video/api/get_member_video_list", call -> {
            long member = call.getLong("memberid", 0);
            int page = (int) Math.max(1, call.getLong("page", 1));
            int limit = (int) Math.max(1, call.getLong("limit", 10));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : state.videos) {
                if (v.get("memberid").getAsLong() == member) all.add(v);
            }
            all.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
            return listedPage(all, page, limit, state, server.prefix(), call.member(state));
        });

        // Play progress: the values come in the signed body; kept as received.
        server.on("/video/api/report_progress", call -> {
            state.progress.add(call.body.deepCopy());
            return page(new JsonArray(), 1, 0, 0);
        });

        // "More like this": the play stats are kept; the answer is the oldest other video that
        // shares a tag with the given one and was not handed out for it before.
        server.on("/video/api/get_basebyvideo_list", call -> {
            JsonObject video = state.video(call.get("videoid"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            JsonObject stats = new JsonObject();
            for (String key : new String[]{"videoid", "stop_duration", "play_ratio", "play_duration"}) {
                stats.addProperty(key, call.get(key));
            }
            state.progress.add(stats);
            JsonArray tags = video.getAsJsonArray("tags");
            long tag = tags == null || tags.size() == 0 ? 1 : tags.get(0).getAsLong();
            List<JsonObject> candidates = state.videosOfTag(tag);
            java.util.Collections.reverse(candidates);
            for (JsonObject other : candidates) {
                String id = other.get("videoid").getAsString();
                if (!other.equals(video) && state.related.add(video.get("videoid").getAsString() + ">" + id)) {
                    return state.videoForApp(other, server.prefix(), call.member(state));
                }
            }
            throw new StandInServer.ApiError(20002, "no related video");
        });

        // A report on a video: kept with who was reported and why.
        server.on("/video/api/report", call -> {
            if (state.video(call.get("content")) == null) throw new StandInServer.ApiError(20001, "no such video");
            JsonObject report = new JsonObject();
            for (String key : new String[]{"content", "rctype", "rtype", "to", "remark"}) report.addProperty(key, call.get(key));
            state.videoReports.add(report);
            return new JsonObject();
        });

        // Likes (type 2) on a video, and taking them back; the video's count follows. Types 0 and 1
        // are likes on a comment or a reply.
        server.on("/count/api/action/save", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            if (call.getLong("type", 2) != 2) {
                CommentEndpoints.like(state, me, call.get("id"), true);
                return new JsonObject();
            }
            JsonObject video = state.video(call.get("id"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            if (state.likes.add(me + ">" + call.get("id"))) {
                state.times.put(me + ">" + call.get("id"), System.currentTimeMillis() / 1000);
                video.addProperty("praise_sum", video.get("praise_sum").getAsLong() + 1);
            }
            return new JsonObject();
        });
        server.on("/count/api/action/remove", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            if (call.getLong("type", 2) != 2) {
                CommentEndpoints.like(state, me, call.get("ids"), false);
                return new JsonObject();
            }
            for (String id : call.get("ids").split(",")) {
                JsonObject video = state.video(id.trim());
                if (video != null && state.likes.remove(me + ">" + id.trim())) {
                    video.addProperty("praise_sum", video.get("praise_sum").getAsLong() - 1);
                }
            }
            return new JsonObject();
        });

        // The videos the caller likes, 15 a page.
        server.on("/video/api/get_interactive_list", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject v : state.videos) {
                if (state.likes.contains(me + ">" + v.get("videoid").getAsString())) liked.add(v);
            }
            return videoPage(liked, (int) Math.max(1, call.getLong("page", 1)), (int) Math.max(1, call.getLong("limit", 15)), state, server.prefix(), me);
        });

        // The owner deletes a video; it leaves every list.
        server.on("/video/api/delete_video", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            JsonObject video = state.video(call.get("videoid"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            if (video.get("memberid").getAsLong() != me) throw new StandInServer.ApiError(20004, "只能删除自己的视频");
            state.videos.remove(video);
            return new JsonObject();
        });

        // A video's numbers: plays, likes, comments, and from the progress reports how far plays
        // got: the share of finished ones, and how many reached each tenth of the video.
        server.on("/video/api/videoCalculateDetail", call -> {
            JsonObject video = state.video(call.get("videoId"));
            if (video == null) throw new StandInServer.ApiError(20001, "no such video");
            long durationMs = video.get("duration").getAsLong() * 1000;
            JsonArray distribution = new JsonArray();
            int[] reached = new int[11];
            int plays = 0, finished = 0;
            for (JsonObject report : state.progress) {
                if (!report.has("video_id") || !video.get("videoid").getAsString().equals(report.get("video_id").getAsString())) continue;
                plays++;
                if ("1".equals(report.get("finish_flag").getAsString())) finished++;
                long progress = report.get("progress").getAsLong();
                for (int i = 0; i <= 10; i++) if (progress * 10 >= durationMs * i) reached[i]++;
            }
            for (int count : reached) distribution.add(count);
            JsonObject stats = new JsonObject();
            stats.add("play_times", video.get("hits"));
            stats.add("like_times", video.get("praise_sum"));
            stats.add("comment_times", video.get("comment_sum"));
            stats.addProperty("share_times", 0);
            stats.addProperty("play_accomplish", plays == 0 ? 0 : finished * 100 / plays);
            stats.addProperty("video_duration", video.get("duration").getAsLong());
            stats.add("play_accomplish_distribution", distribution);
            return stats;
        });

        // The newest release, when the data names one ("release"; a url starting with / is on this
        // server); otherwise an empty answer: nothing newer.
        server.on("/common/api/check_version", call -> {
            if (state.release == null) return new JsonObject();
            JsonObject release = state.release.deepCopy();
            String url = release.has("url") ? release.get("url").getAsString() : "";
            if (url.startsWith("/")) release.addProperty("url", server.prefix() + url.substring(1));
            return release;
        });

        // Search: members whose name holds the keyword, videos whose title or description does;
        // each paged.
        server.on("/video/so_api/search_video_user", call -> {
            String keyword = call.get("keyword") == null ? "" : call.get("keyword").trim();
            int userLimit = (int) Math.max(1, call.getLong("userPageSize", 4));
            int userPage = (int) Math.max(1, call.getLong("userPageNo", 1));
            int page = (int) Math.max(1, call.getLong("videoPageNo", 1));
            int limit = (int) Math.max(1, call.getLong("videoPageSize", 20));
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject member : state.members.values()) {
                if (!keyword.isEmpty() && member.get("nickname").getAsString().contains(keyword)) users.add(member);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : state.videos) {
                if (!keyword.isEmpty() && (v.get("title").getAsString().contains(keyword) || v.get("desc").getAsString().contains(keyword))) found.add(v);
            }
            JsonObject result = new JsonObject();
            result.add("user", pageOf(users, userPage, userLimit, JsonObject::deepCopy));
            result.add("video", videoPage(found, page, limit, state, server.prefix(), call.member(state)));
            return result;
        });

        // Publishing: the tags a video may take, a file kept as uploaded (the data's
        // "refused_uploads" count refuses that many first), and the video made of them.
        server.on("/video/api/get_tags_list", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject tag : state.tags) {
                JsonObject item = new JsonObject();
                item.add("tagid", tag.get("tags_id"));
                item.add("tagname", tag.get("tags_name"));
                list.add(item);
            }
            return list;
        });
        server.on("/common/api/upload_headface", call -> keep(state, call.files.get("headface"), server));
        server.on("/common/api/upload_file", call -> {
            byte[] file = call.files.get("file");
            if (file == null) throw new StandInServer.ApiError(10001, "missing file");
            if (state.refusedUploads > 0) {
                state.refusedUploads--;
                throw new StandInServer.ApiError(30001, "上传失败");
            }
            return keep(state, file, server);
        });
        server.on("/video/api/create_video", call -> {
            long me = AccountEndpoints.loggedIn(call, state);
            String link = call.get("linkurl") == null ? "" : call.get("linkurl");
            String upload = link.substring(link.lastIndexOf('/') + 1);
            if (!state.uploads.containsKey(upload)) throw new StandInServer.ApiError(20002, "视频文件不存在");
            JsonObject video = new JsonObject();
            video.addProperty("videoid", "v" + (1000 + state.videos.size() + state.uploads.size()));
            video.addProperty("title", call.get("title") == null ? "" : call.get("title"));
            video.addProperty("desc", call.get("desc") == null ? "" : call.get("desc"));
            video.addProperty("duration", state.uploads.get(upload).length / StandInServer.MEDIA_BYTES_PER_SECOND);
            video.addProperty("memberid", me);
            JsonArray tags = new JsonArray();
            for (String tag : (call.get("tags") == null ? "" : call.get("tags")).split(",")) {
                if (!tag.trim().isEmpty()) tags.add(Long.parseLong(tag.trim()));
            }
            video.add("tags", tags);
            for (String name : new String[]{"hits", "praise_sum", "comment_sum", "is_praise", "status"}) video.addProperty(name, 0);
            video.addProperty("createtime", System.currentTimeMillis() / 1000);
            String cover = call.get("cover") == null ? "" : call.get("cover");
            video.addProperty("cover", cover);
            video.addProperty("imageurl", cover);
            video.addProperty("is_recommend", false);
            video.addProperty("context", "ctx-upload");
            video.addProperty("upload", upload);
            state.videos.add(video);
            JsonObject member = state.members.get(me);
            member.addProperty("video_count", member.get("video_count").getAsLong() + 1);
            return state.videoForApp(video, server.prefix(), me);
        });

        // Statistics: kept as received.
        server.on("/report/init", call -> {
            state.reports.add(call.body.deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("code", 200);
            data.addProperty("token", sha256(call.body.toString()).substring(0, 16));
            return data;
        });
        server.on("/report/data", call -> {
            state.reports.add(call.body.deepCopy());
            JsonObject data = new JsonObject();
            data.addProperty("code", 200);
            return data;
        });
    }

    /** Keeps an uploaded file; its address on this server goes back. */
    private static JsonObject keep(State state, byte[] file, StandInServer server) throws StandInServer.ApiError {
        if (file == null) throw new StandInServer.ApiError(10001, "missing file");
        String id = "f" + (state.uploads.size() + 1);
        state.uploads.put(id, file);
        JsonObject data = new JsonObject();
        data.addProperty("url", server.prefix() + "upload/" + id);
        return data;
    }

    /** One page (from 1) of the videos, as the app reads them for the member (null: a guest). */
    static JsonObject videoPage(List<JsonObject> all, int page, int limit, State state, String prefix, Long me) {
        return pageOf(all, page, limit, video -> state.videoForApp(video, prefix, me));
    }

    /** A page of a tag's or a member's list; one past the end is the 404 that the player's lists read as their end. */
    private static JsonObject listedPage(List<JsonObject> all, int page, int limit, State state, String prefix, Long me) throws StandInServer.ApiError {
        if (page > 1 && (page - 1) * limit >= all.size()) throw new StandInServer.ApiError(404, "没有更多视频了");
        return videoPage(all, page, limit, state, prefix, me);
    }

    /** One page (from 1) of the items, each as the app reads it. */
    static <T> JsonObject pageOf(List<T> all, int page, int limit, java.util.function.Function<T, JsonObject> shown) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(shown.apply(all.get(i)));
        }
        return page(list, page, limit, all.size());
    }

    static JsonObject page(JsonArray list, int page, int limit, int total) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", page);
        data.addProperty("limit", limit);
        data.addProperty("count", list.size());
        data.addProperty("total", total);
        return data;
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Endpoints() {
    }
}
