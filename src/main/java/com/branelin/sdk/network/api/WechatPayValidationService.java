package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.a_2;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Returns ApiResponse whose data holds raw JSON text for the caller to parse further.
 */
public interface WechatPayValidationService {

    @p(a = "validateWechatPayResult")
    Call<ApiResponse> validateWechatPayResult (@j Map<String, String> params,
                                                  @a_2 String token);

}
