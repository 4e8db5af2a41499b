/*
 * Gson adapter for Float that reads each value through nextString, so both JSON numbers and quoted
 * numbers are accepted. A JSON null, an empty string or text that fails to parse all yield 0,
 * never null. Writing passes the value straight to JsonWriter.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        float result = 0;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            String temp = in.nextString();
            if ("".equals(temp)) return 0.0F;
            try {
                result = Float.parseFloat(temp);
            } catch (Exception e) {
                e.printStackTrace();
                result = 0.0F;
            }
        }
        return result;
    }
}
