/*
 * Declares a Retrofit call that POSTs the token string as the body of a consume request, with the
 * map entries as headers.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface ConsumeService {

    @POST("consume")
    Call<ApiResponse> consume (@HeaderMap Map<String, String> params,
                                                      @Body String token);

}
