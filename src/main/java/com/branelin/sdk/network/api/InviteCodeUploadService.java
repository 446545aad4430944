package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.a_2;
import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Call may be run through RequestHelper.executeWithRetry, which clones it for every retry.
 */
public interface InviteCodeUploadService {

    @p(a = "inviteCode/upload")
    Call<ApiResponse> uploadInviteCode (@j Map<String, String> params,
                                          @a_2 String token);

}
