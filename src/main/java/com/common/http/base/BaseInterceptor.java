package com.common.http.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Runs on every request; the requests need nothing added, so it passes each one on unchanged.
 */
public class BaseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
