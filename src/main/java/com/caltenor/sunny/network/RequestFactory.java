/*
 * Hands out service proxies from one shared Retrofit instance that has the Gson converter and the
 * RxJava call adapter that ApiService's Observable methods need. The host is read again on every
 * call, and the instance is rebuilt when it differs from the one last used. Services created later
 * use the new server, while those created before keep the old one.
 */
package com.caltenor.sunny.network;

import com.caltenor.sunny.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The server is BuildConfig.API_HOST unless the system property
 * api.host names another.
 */
public class RequestFactory {
    private static RequestFactory instance;
    private static Retrofit retrofit;
    private static String host;

    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    private static synchronized Retrofit retrofit() {
        String apiHost = System.getProperty("api.host", BuildConfig.API_HOST);
        if (retrofit == null || !apiHost.equals(host)) {
            host = apiHost;
            // baseUrl throws unless the host string ends in '/', and the relative api/... paths
            // are then added after it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(apiHost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ApiService retrofitUtils() {
        return retrofit().create(ApiService.class);
    }

    public static AddressService getAddress() {
        return retrofit().create(AddressService.class);
    }
}
