package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.a_2;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Result is an ApiResponse; check it with RequestHelper.isSuccess, where code 0 is success.
 */
public interface AliPayValidationService {

    @p(a = "validateAliPayResult")
    Call<ApiResponse> validateAliPayResult (@j Map<String, String> params,
                                              @a_2 String token);

}
