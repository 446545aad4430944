package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.a_2;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Result is an ApiResponse; a missing state means RequestHelper.isSuccess reports failure.
 */
public interface OpenIdService {

    @p(a = "openId/get")
    Call<ApiResponse> getOpenId (@j Map<String, String> params,
                                 @a_2 String token);

}
