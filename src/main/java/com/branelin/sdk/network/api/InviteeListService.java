/*
 * Declares a Retrofit POST to invitee/list that has no body; its only input is the header map
 * passed in.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface InviteeListService {

    @POST("invitee/list")
    Call<ApiResponse> listInvitees (@HeaderMap Map<String, String> params);

}
