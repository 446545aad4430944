/*
 * Declares a Retrofit call that POSTs the token string as the body to mobileAuthCode/send and
 * sends the map entries as headers.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface MobileAuthCodeService {

    @POST("mobileAuthCode/send")
    Call<ApiResponse> sendMobileAuthCode (@HeaderMap Map<String, String> params,
                                         @Body String token);

}
