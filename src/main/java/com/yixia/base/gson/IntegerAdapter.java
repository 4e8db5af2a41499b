/*
 * Gson type adapter for Integer that reads null, empty and unparsable values as 0 and writes
 * values unchanged.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // Both 7 and "7" parse to 7. "1.5" fails Integer.parseInt and gives 0, and so does an
        // out-of-range value such as 3000000000, after the stack trace is printed.
        String value = in.nextString();
        if ("".equals(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
