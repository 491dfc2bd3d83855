// Stands in for Stetho's OkHttp network interceptor (com.facebook.stetho:stetho-okhttp3, not served here).
// Stetho only mirrors traffic to Chrome's inspector, which does not exist here, so each request is passed on.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
