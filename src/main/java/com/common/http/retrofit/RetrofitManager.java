/*
 * Builds one Retrofit instance and one HttpService proxy and keeps both in static fields for
 * reuse. The OkHttp client is wrapped by RetrofitUrlManager and retries on connection failure. It
 * uses 30-second connect, read and write timeouts. Stetho is added as a network interceptor and
 * BaseInterceptor as an application interceptor. Responses are converted with GsonFactory's Gson
 * and adapted to RxJava2 types.
 */
package com.common.http.retrofit;

import com.common.http.base.BaseInterceptor;
import com.common.http.gson.GsonFactory;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static final MediaType FILE = MediaType.parse("multipart/form-data");
    private static Retrofit mRetrofit;
    private static HttpService mService;

    /**
     * 获取单例Retrofit对象
     */
    public static Retrofit getApiUrl() {
        // Locking on the class makes concurrent first calls build only one Retrofit. getRetrofit
        // checks the same static field again and reuses it if it is set.
        synchronized (RetrofitManager.class) {
            if (mRetrofit == null) {
                mRetrofit = new RetrofitManager().getRetrofit();
            }
        }
        return mRetrofit;
    }

    public Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient mClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(new BaseInterceptor())
                    .build();
            // Uses the same address as ApiUrl.API_HOST_URL, written out here rather than read from
            // that constant, so both must be changed together.
            mRetrofit = new Retrofit.Builder().baseUrl("https://w2.iot.example/api/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 单例方式获取ApiService对象
     *
     * @return service实例
     */
    public static synchronized HttpService buildService() {
        // The synchronized method locks the same class monitor as getApiUrl's block.
        if (mService == null) {
            mService = getApiUrl().create(HttpService.class);
        }
        return mService;
    }
}
