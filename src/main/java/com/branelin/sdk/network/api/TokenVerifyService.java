package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.f;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.u;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Unlike the other services, this uses the f and u annotations, with u given "token".
 */
public interface TokenVerifyService {

    @f(a = "token/verify")
    Call<ApiResponse> verifyToken (@j Map<String, String> params,
                                  @u(a = "token") String token);

}
