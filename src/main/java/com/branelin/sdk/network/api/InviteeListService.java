package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Takes no token argument; the ApiResponse data arrives as raw JSON text.
 */
public interface InviteeListService {

    @p(a = "invitee/list")
    Call<ApiResponse> listInvitees (@j Map<String, String> params);

}
