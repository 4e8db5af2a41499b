/*
 * Converts data for the account API. Request maps become JSON text. Each handle method reads a
 * whole Reader into one string and parses it with the caller's Gson into a typed ResponseBean. The
 * anonymous TypeToken subclasses keep the generic type arguments that erasure would drop from a
 * plain class literal.
 */
package com.yixia.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.account.bean.response.YXAccountDetailBean;
import com.yixia.account.bean.response.YXAccountFriendsBean;
import com.yixia.account.bean.response.YXAccountRelationBean;
import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 数据转换中间层
 */
public class DataConvertHelper {

    /**
     * 使用Gson转换为JSON字符串
     */
    public static String convertToJson(@NonNull HashMap<String, String> params) {
        // Builds a new Gson on each call. Example: a map holding only mobile=123 gives
        // {"mobile":"123"}.
        return new Gson().toJson(params);
    }

    //region 解析成对象数据

    public static ResponseBean<YXLoginBean> handleLoginResponse(Reader reader, Gson gson) throws Exception {
        Type type = new TypeToken<ResponseBean<YXLoginBean>>() {
        }.getType();
        // The whole body is buffered before parsing, and a null reader reaches Gson as an empty
        // string.
        return gson.fromJson(convertToString(reader), type);
    }

    public static ResponseBean<YXAccountBean> handleAccountResponse(Reader reader, Gson gson) throws Exception {
        Type type = new TypeToken<ResponseBean<YXAccountBean>>() {
        }.getType();
        return gson.fromJson(convertToString(reader), type);
    }

    public static ResponseBean<YXAccountDetailBean> handleAccountDetailResponse(Reader reader, Gson gson) throws Exception {
        Type type = new TypeToken<ResponseBean<YXAccountDetailBean>>() {
        }.getType();
        return gson.fromJson(convertToString(reader), type);
    }

    /**
     * Here the data is wrapped twice, so the token names ResponseDataBean inside ResponseBean.
     */
    public static ResponseBean<ResponseDataBean<YXAccountFriendsBean>> handleAccountFriendsResponse(Reader reader, Gson gson) throws Exception {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<YXAccountFriendsBean>>>() {
        }.getType();
        return gson.fromJson(convertToString(reader), type);
    }

    public static ResponseBean<YXAccountRelationBean> handleAccountRelationResponse(Reader reader, Gson gson) throws Exception {
        Type type = new TypeToken<ResponseBean<YXAccountRelationBean>>() {
        }.getType();
        return gson.fromJson(convertToString(reader), type);
    }

    //endregion

    public static String convertToString(@Nullable Reader reader) throws IOException {
        if (reader != null) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while (true) {
                // readLine strips line terminators, so the lines are joined with nothing between
                // them. Raw line breaks are only legal between JSON tokens, so the joined text
                // parses the same.
                line = bufferedReader.readLine();
                // Reading stops at the end of the stream; blank lines are read past.
                if (line == null) {
                    break;
                } else {
                    builder.append(line);
                }
            }
            return builder.toString();
        }
        // A null reader gives an empty string instead of an exception.
        return "";
    }

}
