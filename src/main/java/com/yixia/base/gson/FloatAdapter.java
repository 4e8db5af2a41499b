/*
 * Gson type adapter for Float that reads null, empty and unparsable values as 0 and writes values
 * unchanged.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0F;
        }
        // nextString also accepts numeric tokens, so both 2.5 and "2.5" parse to 2.5. The text "x"
        // throws NumberFormatException, which is logged and turned into 0.
        String value = in.nextString();
        if ("".equals(value)) {
            return 0F;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0F;
        }
    }
}
