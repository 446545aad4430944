/*
 * Declares a Retrofit POST to getCatalog that has no body and sends only the given map, as
 * headers.
 */
package com.branelin.sdk.network.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

public interface CatalogService {

    @POST("getCatalog")
    Call<ApiResponse> getCatalog (@HeaderMap Map<String, String> params);

}
