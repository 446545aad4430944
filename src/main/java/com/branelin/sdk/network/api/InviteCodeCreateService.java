/*
 * Declares a Retrofit POST to inviteCode/create that has no body; only the given map is sent, as
 * headers.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface InviteCodeCreateService {

    @POST("inviteCode/create")
    Call<ApiResponse> createInviteCode (@HeaderMap Map<String, String> params);

}
