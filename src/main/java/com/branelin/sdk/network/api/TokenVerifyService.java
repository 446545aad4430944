package com.branelin.sdk.network.api;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Unlike the other services, this is a GET that sends the token as the "token" query parameter.
 */
public interface TokenVerifyService {

    @GET("token/verify")
    Call<ApiResponse> verifyToken (@HeaderMap Map<String, String> params,
                                  @Query("token") String token);

}
