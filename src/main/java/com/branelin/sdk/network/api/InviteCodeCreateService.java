package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Unlike most services here, takes no token argument, only the params map.
 */
public interface InviteCodeCreateService {

    @p(a = "inviteCode/create")
    Call<ApiResponse> createInviteCode (@j Map<String, String> params);

}
