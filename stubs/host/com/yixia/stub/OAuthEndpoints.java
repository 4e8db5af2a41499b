/*
 * The sign-in services' calls the app makes itself (see StandInServer): WeChat's token and user
 * info, Weibo's user info, QQ's union id and user info. The SDK stand-ins (stubs/java) sign in one
 * account per service: this device user's.
 */
package com.yixia.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class OAuthEndpoints {

    static void register(StandInServer server) {
        server.on("/sns/oauth2/access_token", call -> {
            // A missing code is refused in this server's {"result", "msg"} envelope, unlike
            // WeChat, which answers with errcode and errmsg fields.
            if (call.get("code") == null) throw new StandInServer.ApiError(40029, "invalid code");
            JsonObject token = new JsonObject();
            token.addProperty("access_token", "wxat-" + Endpoints.sha256(call.get("code")).substring(0, 24));
            token.addProperty("openid", openId("wechat", call.get("appid")));
            token.addProperty("unionid", openId("wechat-union", call.get("appid")));
            token.addProperty("expires_in", 7200);
            return token;
        });
        // No access token is read or checked here, unlike WeChat, which refuses a user info call
        // whose token is invalid.
        server.on("/sns/userinfo", call -> {
            JsonObject user = new JsonObject();
            user.addProperty("openid", call.get("openid"));
            user.addProperty("nickname", "微信用户" + call.get("openid").substring(3, 7));
            user.addProperty("headimgurl", "");
            user.addProperty("sex", 1);
            return user;
        });
        server.on("/2/users/show.json", call -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", call.get("uid"));
            user.addProperty("name", "微博用户" + call.get("uid").substring(Math.max(0, call.get("uid").length() - 4)));
            user.addProperty("avatar_large", "");
            user.addProperty("gender", "f");
            return user;
        });
        // QQ answers its union id wrapped as callback(...)
        server.on("/oauth2.0/me", call -> {
            JsonObject me = new JsonObject();
            me.addProperty("client_id", "qq");
            me.addProperty("openid", openId("qq", call.get("access_token")));
            me.addProperty("unionid", openId("qq-union", call.get("access_token")));
            return new JsonPrimitive("callback(" + me + ")");
        });
        server.on("/user/get_user_info", call -> {
            JsonObject user = new JsonObject();
            user.addProperty("ret", 0);
            user.addProperty("nickname", "QQ用户" + String.valueOf(call.get("openid")).substring(0, 4));
            user.addProperty("figureurl_qq_1", "");
            user.addProperty("gender", "男");
            return user;
        });
    }

    private static String openId(String service, String of) {
        return service.substring(0, 2) + "-" + Endpoints.sha256(service + ":" + of).substring(0, 16);
    }

    private OAuthEndpoints() {
    }
}
