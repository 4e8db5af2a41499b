/*
 * Gson type adapter for Long that reads null, empty and unparsable values as 0 and writes values
 * unchanged.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LongAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0L;
        }
        // Both 42 and "42" parse to 42. "4.2" fails Long.parseLong and gives 0, and so does
        // 9223372036854775808, which overflows long, after the stack trace is printed.
        String value = in.nextString();
        if ("".equals(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
