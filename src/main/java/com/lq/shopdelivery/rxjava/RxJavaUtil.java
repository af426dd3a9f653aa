package com.lq.shopdelivery.rxjava;

import com.lq.shopdelivery.rxjava.xapi.XApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shop server's API. The address is the setting "shop.server" (a system property),
 * by default the shop's own host.
 */
public class RxJavaUtil {
    public static final String BASE_URL = "http://shop.example/";
    private static XApi xApi;
    private static String baseUrl;

    public static XApi xApi() {
        String url = System.getProperty("shop.server", BASE_URL);
        if (xApi == null || !url.equals(baseUrl)) {
            baseUrl = url;
            xApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(XApi.class);
        }
        return xApi;
    }
}
