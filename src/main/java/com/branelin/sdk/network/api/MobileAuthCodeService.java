package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.a_2;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Result is an ApiResponse; its data stays raw JSON text and its success code is 0.
 */
public interface MobileAuthCodeService {

    @p(a = "mobileAuthCode/send")
    Call<ApiResponse> sendMobileAuthCode (@j Map<String, String> params,
                                         @a_2 String token);

}
