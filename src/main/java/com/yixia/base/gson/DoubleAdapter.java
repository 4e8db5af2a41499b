/*
 * Gson type adapter for Double that reads null, empty and unparsable values as 0 and writes values
 * unchanged.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0D;
        }
        // nextString also accepts numeric tokens, so both 1.5 and "1.5" parse to 1.5. The text
        // "abc" throws NumberFormatException, which is logged and turned into 0.
        String value = in.nextString();
        if ("".equals(value)) {
            return 0D;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0D;
        }
    }
}
