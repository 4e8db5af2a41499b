/*
 * Gson type adapter that reads booleans leniently and writes them unchanged.
 */
package com.yixia.base.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        // JSON null is consumed and mapped to false instead of null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return false;
        }
        if (in.peek() == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        // Non-boolean tokens are read as text: "true" in any letter case gives true, and any other
        // text, such as "1", gives false. A token that nextString cannot read, such as an object,
        // also gives false.
        try {
            return Boolean.valueOf(in.nextString());
        } catch (Exception e) {
            return false;
        }
    }
}
