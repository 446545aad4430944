/*
 * Declares a Retrofit call that POSTs the token string as the body to getPurchasedItems and sends
 * each map entry as a request header.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface PurchasedItemsService {

    @POST("getPurchasedItems")
    Call<ApiResponse> getPurchasedItems (@HeaderMap Map<String, String> params,
                                                        @Body String token);

}
