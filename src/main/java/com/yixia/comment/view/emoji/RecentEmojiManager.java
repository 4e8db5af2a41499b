/*
 * Stores strings and Java-serialized collections in a private SharedPreferences file named
 * "recentFace". Each call to make builds a new instance with its own editor, which is taken once
 * in the constructor and reused by every putString. putCollection serializes the collection with
 * ObjectOutputStream, encodes the bytes as Base64 text and saves them through putString.
 * getCollection reads the text back, decodes it and deserializes it, returning null when nothing
 * is stored.
 */
package com.yixia.comment.view.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * SharePreference管理封装
 */
public class RecentEmojiManager {

    public static final String PREFERENCE_NAME = "recentFace";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private RecentEmojiManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The editor is fetched once and reused, and apply() writes to disk asynchronously, so a
        // put returns before the file is written.
        editor = preferences.edit();
    }

    public static RecentEmojiManager make(Context context) {
        return new RecentEmojiManager(context);
    }


    public String getString(String key) {
        // A missing key yields the empty string, which getCollection treats as "nothing stored".
        return preferences.getString(key, "");
    }

    public RecentEmojiManager putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    /**
     * 保存 Collection 的数据。用 Serializeable 序列化最后回转 String保存在sp中
     */
    public RecentEmojiManager putCollection(String key, Collection value) throws IOException {
        String base64;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bao);
        // The collection and every element must be Serializable, or writeObject throws
        // NotSerializableException.
        oos.writeObject(value);
        // Base64.DEFAULT adds line breaks, and getCollection decodes with the same flag.
        base64 = new String(Base64.encode(bao.toByteArray(), Base64.DEFAULT));
        oos.close();
        return putString(key, base64);
    }

    /**
     * 获取 Collection 的数据，sp中保存的是 Serializeable 序列化过得String，获取再回转为Collection
     */
    public Collection getCollection(String key) throws IOException, ClassNotFoundException {
        String base64 = getString(key);

        // A missing, empty or whitespace-only value skips decoding and returns null.
        if (!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(base64.trim())) {
            byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            Collection list = (Collection) ois.readObject();
            ois.close();
            return list;
        } else {
            return null;
        }
    }
}
