package com.branelin.sdk.network.api;

import com.branelin.sdk.network.annotation.j;
import com.branelin.sdk.network.annotation.p;
import com.branelin.sdk.network.retrofit.Call;
import com.branelin.sdk.network.core.ApiResponse;

import java.util.Map;

/**
 * Takes no token argument; params are the only input to the request.
 */
public interface CatalogService {

    @p(a = "getCatalog")
    Call<ApiResponse> getCatalog (@j Map<String, String> params);

}
