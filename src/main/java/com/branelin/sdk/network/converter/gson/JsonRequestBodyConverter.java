/*
 * Serializes request values into UTF-8 JSON bodies for Retrofit, with two shortcuts. JSONObject
 * and String values are sent as their text unchanged, and anything else is written through the
 * Gson adapter.
 */
package com.branelin.sdk.network.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * {@link Converter} implementation for {@link RequestBody}.
 */
final class JsonRequestBodyConverter<T> implements Converter {
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        // A String is sent as it is, not encoded as a JSON string, so a body of {"id":1} arrives
        // as that object rather than as quoted text.
        if (value != null && value instanceof JSONObject){
            return RequestBody.create(JSON_MEDIA_TYPE, value.toString());
        } else if (value != null && value instanceof String){
            return RequestBody.create(JSON_MEDIA_TYPE, (String)value);
        }else {
            // Any other value, null included, goes through the adapter into an in-memory buffer.
            // Closing the writer flushes it before the bytes are read out.
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        }
    }
}
