/*
 * Returns the raw body instead of going through the Gson converter, so the caller has to parse the
 * JSON itself.
 */
package com.caltenor.sunny.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The province / city / county tree, a JSON array of provinces (see bean.Address).
 */
public interface AddressService {
    @GET("api/common/getAddressData")
    Call<ResponseBody> getAddressData();
}
