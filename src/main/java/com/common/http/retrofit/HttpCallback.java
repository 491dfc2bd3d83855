package com.common.http.retrofit;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass it with the type the response body is parsed into, e.g. new HttpCallback&lt;Bean&gt;() {...}.
 */
public abstract class HttpCallback<T> {
    public Type mType;

    public HttpCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);
}
