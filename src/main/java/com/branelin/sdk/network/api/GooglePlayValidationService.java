/*
 * Declares a Retrofit call that POSTs a string body to validateGooglePlayReceipt and sends each
 * entry of the given map as a request header.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface GooglePlayValidationService {

    @POST("validateGooglePlayReceipt")
    Call<ApiResponse> validateGooglePlayReceipt (@HeaderMap Map<String, String> params,
                                                @Body String token);

}
