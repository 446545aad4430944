/*
 * Supplies Retrofit with Gson-based converters that share the one Gson instance held by the
 * factory. Responses are read through GsonResponseBodyConverter, and request bodies are written
 * through JsonRequestBodyConverter. The no-argument create() builds that Gson with a custom
 * ApiResponse deserializer, which flattens the server envelope into a ResponseStatus plus the raw
 * text of the data member. Every other type uses the adapters Gson provides by default.
 */
package com.branelin.sdk.network.converter.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import com.branelin.sdk.network.core.ApiResponse;
import com.branelin.sdk.network.core.ResponseStatus;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 针对{@link ApiResponse }进行了定制的 GSON 转换器工厂类
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * 使用默认的 gson 创建实例，并将{@link ApiResponse}的反序列化器注册到了gson中
     *
     * @return gsonConverterFactory
     */
    public static GsonConverterFactory create() {
        return create(new GsonBuilder().registerTypeAdapter(
                ApiResponse.class, new JsonDeserializer<ApiResponse>() {

                    /**
                     *  从 body 的 state 中读取 code 与 msg，并将 data 以 JSON 字符串的形式保存
                     */
                    @Override
                    public ApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        ApiResponse apiResponse = new ApiResponse();
                        ResponseStatus status = new ResponseStatus();

                        // A top-level value that is not a JSON object makes getAsJsonObject throw,
                        // so conversion fails instead of returning an empty response.
                        JsonObject jsonObject = json.getAsJsonObject();

                        // Without a state member the response keeps a null state, and
                        // RequestHelper.isSuccess reports a null state as failure.
                        JsonElement stateElement = jsonObject.get("state");
                        if (stateElement != null){
                            JsonObject stateObject = stateElement.getAsJsonObject();

                            // 从state中获取code -> apiResponse.state.code
                            JsonElement code = stateObject.get("code");
                            if (code != null){
                                // If both the int read and the parseInt fallback throw, the
                                // exception leaves deserialize and the whole reply fails to
                                // convert. If code is absent, setCode is simply never called.
                                try{
                                    status.setCode(code.getAsInt());
                                }catch (Throwable e){
                                    status.setCode(Integer.parseInt(code.getAsString()));
                                }
                            }

                            // 从state中获取msg -> apiResponse.state.msg
                            JsonElement msg = stateObject.get("msg");
                            if (msg != null){
                                status.setMsg(msg.getAsString());
                            }

                            apiResponse.setState(status);
                        }

                        JsonElement dataElement = jsonObject.get("data");
                        // data is stored as JSON text: {"a":1} stays {"a":1}, a string "x" keeps
                        // its quotes, and an explicit null becomes the text null. Without a data
                        // member, the field keeps its initial empty string.
                        if (dataElement != null){
                            // 将整个data的json对象的字符串写入到apiResponse.data
                            apiResponse.setData(dataElement.toString());
                        }

                        return apiResponse;
                    }
                }
        ).create());
    }

        /**
         * Create an instance using {@code gson} for conversion.
         */
    public static GsonConverterFactory create(Gson gson) {
        // Checked here so that a missing Gson fails when the factory is built, not on the first
        // request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                     Retrofit retrofit) {
        // When the factory comes from create(), a Call<ApiResponse> asks for ApiResponse here and
        // gets the deserializer registered above.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                               Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every body type gets a converter; JsonRequestBodyConverter then decides for each value
        // whether this adapter is used at all.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }
}
