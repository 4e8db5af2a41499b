/*
 * Converts string maps to JSON and parses account API responses with Gson. Each parse method first
 * drains the whole Reader into one string through readAll. Gson then builds a ResponseBean whose
 * payload type comes from a TypeToken. The caller passes in the Gson instance, so its settings
 * apply to every parse.
 */
package com.yixia.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.account.model.response.EmptyResponse;
import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.LoginBean;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;

public class AccountJson {
    /**
     * A new Gson is made on each call; string keys and values give a flat object, e.g. {"a":"1"}.
     */
    public static String toJson(@NonNull HashMap<String,String> params) {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * 解析登录返回数据
     */
    public static ResponseBean<LoginBean> parseLogin(Reader reader, Gson gson) throws IOException {
        // The anonymous TypeToken subclass keeps the LoginBean type argument, which erasure would
        // otherwise lose, so Gson builds LoginBean objects rather than maps.
        Type typeOfT = new TypeToken<ResponseBean<LoginBean>>() {
        }.getType();
        return gson.fromJson(readAll(reader),typeOfT);
    }

    /**
     * 解析仅返回为空的数据
     */
    public static ResponseBean<EmptyResponse> parseEmpty(Reader reader,Gson gson) throws IOException {
        Type typeOfT = new TypeToken<ResponseBean<EmptyResponse>>() {
        }.getType();
        return gson.fromJson(readAll(reader),typeOfT);
    }

    /**
     * 解析好友列表
     */
    public static ResponseBean<ResponseDataBean<FriendBean>> parseFriends(Reader reader,Gson gson) throws IOException{
        // The TypeToken keeps both levels of generics, so each list element is parsed as a
        // FriendBean.
        Type typeOfT = new TypeToken<ResponseBean<ResponseDataBean<FriendBean>>>() {
        }.getType();
        return gson.fromJson(readAll(reader),typeOfT);
    }

    // 読み出し
    public static String readAll(@Nullable Reader reader) throws IOException {
        if (reader != null) {
            BufferedReader br = new BufferedReader(reader);
            StringBuilder out = new StringBuilder();
            while (true) {
                String str = br.readLine();
                if (str == null) {
                    break;
                }
                out.append(str);
            }
            return out.toString();
        }
        // A null reader gives an empty string instead of an exception.
        return "";
    }

}
