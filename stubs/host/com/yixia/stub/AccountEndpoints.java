/* The stand-in server's member calls (see StandInServer): SMS codes, picture codes, logins, country codes, member info. */
package com.yixia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountEndpoints {

    /** Wrong SMS codes in a row after which a phone must also pass a picture code. */
    static final int WRONG_CODES_BEFORE_PICTURE = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        State state = server.state;

        // A new code for the phone; a run reads it from the server's log, as from a text message.
        server.on("/user/logic/send_sms", call -> {
            String mobile = call.get("mobile");
            if (mobile == null || mobile.isEmpty()) throw new StandInServer.ApiError(11001, "手机号不能为空");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state.smsCodes.put(mobile, code);
            server.record("sms to " + mobile + ": " + code);
            return new JsonObject();
        });

        // Logs in with phone and SMS code, registering a new member for a new phone.
        server.on("/user/logic/check_sms_code_reg_login", call -> {
            String mobile = call.get("mobile");
            int wrong = state.wrongCodes.getOrDefault(mobile, 0);
            if (wrong >= WRONG_CODES_BEFORE_PICTURE && !state.pictureCodePassed(call.get("encryption"), call.get("checksum"))) {
                throw new StandInServer.ApiError(11070, "请输入图片验证码");
            }
            String code = state.smsCodes.get(mobile);
            if (code == null || !code.equals(call.get("smsCode"))) {
                state.wrongCodes.put(mobile, wrong + 1);
                throw new StandInServer.ApiError(11011, "验证码错误");
            }
            state.smsCodes.remove(mobile);
            state.wrongCodes.remove(mobile);
            return state.logIn(state.memberByPhone(mobile));
        });

        server.on("/user/logic/authcode/check", call -> {
            if (!state.pictureCodePassed(call.get("encryption"), call.get("checksum"))) {
                throw new StandInServer.ApiError(11071, "图片验证码错误");
            }
            return new JsonObject();
        });

        // Social login: the member of that account, made on its first login.
        server.on("/user/logic/open_login", call -> {
            String key = call.get("type") + ":" + call.get("openId");
            JsonObject member = state.memberByOpenId(key, call.get("nickname"), call.get("avatar"));
            return state.logIn(member);
        });

        server.on("/video/api/get_member_info", call -> {
            JsonObject member = state.members.get(call.getLong("memberid", 0));
            if (member == null) throw new StandInServer.ApiError(20003, "no such member");
            JsonObject out = member.deepCopy();
            Long me = call.member(state);
            if (me != null) out.addProperty("carousel_isfocus", String.valueOf(state.relation(me, member.get("memberid").getAsLong())));
            return out;
        });

        // The member edits their own name, sex, birthday, avatar and description.
        server.on("/user/logic/update_memberbase", call -> {
            JsonObject member = state.members.get(loggedIn(call, state));
            String nickname = call.get("nickname");
            if (nickname == null || nickname.trim().isEmpty()) throw new StandInServer.ApiError(11101, "昵称不能为空");
            member.addProperty("nickname", nickname);
            if (call.get("gender") != null) member.addProperty("sex", call.getLong("gender", 0));
            if (call.get("birthday") != null) member.addProperty("birthday", call.getLong("birthday", 0));
            if (call.get("avatar") != null) member.addProperty("avatar", call.get("avatar"));
            if (call.get("desc") != null) member.addProperty("desc", call.get("desc"));
            return new JsonObject();
        });

        // Follows each of the comma-separated ids; answers each one's new relation.
        server.on("/member/api/follow_friends", call -> {
            long me = loggedIn(call, state);
            JsonObject relations = new JsonObject();
            for (String id : call.get("friendids").split(",")) {
                long friend = Long.parseLong(id.trim());
                if (!state.members.containsKey(friend) || friend == me) throw new StandInServer.ApiError(20003, "no such member");
                state.setFollow(me, friend, true);
                relations.addProperty(String.valueOf(friend), state.relation(me, friend));
            }
            return relations;
        });

        server.on("/member/api/cancle_follow", call -> {
            long me = loggedIn(call, state);
            long friend = call.getLong("friendid", 0);
            state.setFollow(me, friend, false);
            return new com.google.gson.JsonPrimitive(state.relation(me, friend));
        });

        // Whom a member follows, and who follows the member (the fans page also carries the time it
        // was read); each with the caller's relation to them.
        server.on("/user/logic/getFollowsList", call -> friends(state, call, true));
        server.on("/user/logic/getFansList", call -> {
            JsonObject page = friends(state, call, false);
            page.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return page;
        });

        server.on("/member/api/get_country_code", call -> {
            JsonArray groups = new JsonArray();
            String[][][] data = {
                    {{"常用"}, {"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"}},
                    {{"A"}, {"澳大利亚", "61"}},
                    {{"M"}, {"美国", "1"}, {"马来西亚", "60"}},
                    {{"R"}, {"日本", "81"}},
                    {{"Y"}, {"英国", "44"}}};
            for (String[][] group : data) {
                JsonObject g = new JsonObject();
                g.addProperty("group", group[0][0]);
                JsonArray list = new JsonArray();
                for (int i = 1; i < group.length; i++) {
                    JsonObject country = new JsonObject();
                    country.addProperty("country", group[i][0]);
                    country.addProperty("code", group[i][1]);
                    list.add(country);
                }
                g.add("list", list);
                groups.add(g);
            }
            return groups;
        });
    }

    private static JsonObject friends(State state, StandInServer.Call call, boolean following) {
        long member = call.getLong("memberid", 0);
        Long me = call.member(state);
        int page = (int) Math.max(1, call.getLong("page", 1));
        int limit = (int) Math.max(1, call.getLong("limit", 20));
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (long other : state.members.keySet()) {
            if (state.follows.contains(following ? member + ">" + other : other + ">" + member)) ids.add(other);
        }
        return Endpoints.pageOf(ids, page, limit, id -> {
            JsonObject other = state.members.get(id);
            JsonObject friend = new JsonObject();
            friend.add("memberid", other.get("memberid"));
            friend.add("nickname", other.get("nickname"));
            friend.add("gender", other.get("sex"));
            friend.addProperty("relation", me == null ? 0 : state.relation(me, id));
            friend.add("avatar", other.get("avatar"));
            friend.add("desc", other.get("desc"));
            friend.add("cert_type", other.get("cert_type"));
            friend.add("fans_count", other.get("followers"));
            friend.add("follow_count", other.get("following"));
            Long since = state.times.get(following ? member + ">" + id : id + ">" + member);
            friend.addProperty("createtime", since == null ? 0 : since);
            return friend;
        });
    }

    /** The member making the call; a guest is refused as the real server does. */
    static long loggedIn(StandInServer.Call call, State state) throws StandInServer.ApiError {
        Long me = call.member(state);
        if (me == null) throw new StandInServer.ApiError(100403, "请先登录");
        return me;
    }

    /** A new picture code; its token goes back as the systemCheckSum cookie. */
    static String[] newPictureCode(State state) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        String token = UUID.randomUUID().toString().replace("-", "");
        state.pictureCodes.put(token, code.toString());
        return new String[]{token, code.toString()};
    }

    private AccountEndpoints() {
    }
}
