/*
 * Builds a new Gson on each call, routing primitive and boxed long, int, float and double through
 * the lenient adapters, so null, empty or malformed numbers deserialize as 0.
 */
package com.yixia.base.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    // 数值类型使用容错适配器，null及空字符串解析为0
    public static Gson createGson() {
        // No boolean adapter is registered here, unlike the Gson in ApiRequest, so booleans keep
        // Gson's own handling.
        return new GsonBuilder()
                .registerTypeAdapter(long.class, new LongAdapter())
                .registerTypeAdapter(Long.class, new LongAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(float.class, new FloatAdapter())
                .registerTypeAdapter(Float.class, new FloatAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .create();
    }
}
