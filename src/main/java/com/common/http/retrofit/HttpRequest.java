/*
 * Runs the requests built by HttpModel through one pipeline. Each public method logs the URL and
 * passes the ResponseBody observable to Observable, which applies RxHelper's thread switch and
 * subscribes a BaseObserver. The body text is first checked for result code 1006. Otherwise it is
 * parsed with fastjson into the callback's mType and handed to callback.onSuccess. Read or parse
 * failures and network errors both end in callback.onError with the exception's text.
 */
package com.common.http.retrofit;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.common.http.base.BaseObserver;
import com.common.http.base.CheckResponse;
import com.common.util.LogUtils;
import com.common.util.RxHelper;
import com.common.util.ViewUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpRequest {

    private static HttpRequest mHttpRequest;
    private final String TAG = "HttpRequest";

    /**
     * Lazily created shared instance; the check is not synchronized.
     */
    public static HttpRequest getInstance() {
        if (mHttpRequest == null) {
            mHttpRequest = new HttpRequest();
        }
        return mHttpRequest;
    }

    public void getAsync(String url, final HttpCallback callback, Context context, boolean show) {
        LogUtils.i(TAG, "url:" + url);
        Observable(context, url, HttpModel.getAsync(url), callback, show);
    }

    /**
     * paras is logged as given, before HttpModel builds the request from it.
     */
    public void postAsync(String url, String paras, final HttpCallback callback, Context context, boolean show) {
        LogUtils.i(TAG, "url:" + url);
        LogUtils.i(TAG, "paras:" + paras);
        Observable(context, url, HttpModel.postAsync(url, paras), callback, show);
    }

    public void putAsync(String url, final HttpCallback callback, Context context, boolean show) {
        LogUtils.i(TAG, "url:" + url);
        Observable(context, url, HttpModel.putAsync(url), callback, show);
    }

    public void delAsync(String url, final HttpCallback callback, Context context, boolean show) {
        LogUtils.i(TAG, "url:" + url);
        Observable(context, url, HttpModel.delAsync(url), callback, show);
    }

    public void postPartAsync(String url, Map<String, RequestBody> parts, String path, File file, final HttpCallback callback, Context context, boolean show) {
        LogUtils.i(TAG, "url:" + url);
        Observable(context, url, HttpModel.postPartAsync(url, parts, path, file), callback, show);
    }

    /**
     * show decides whether BaseObserver displays a waiting dialog until the first result or error
     * arrives.
     */
    public void Observable(Context context, String url, Observable<ResponseBody> observable, final HttpCallback callback, boolean show) {
        observable.compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<ResponseBody>(context, show) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // string() consumes the body, so the text is kept in result and parsed
                            // twice: once as CheckResponse and once as the caller's type.
                            String result = response.string();
                            LogUtils.i(TAG, url + "------ json:" + result);
                            CheckResponse checkResponse = JSON.parseObject(result, CheckResponse.class);
                            // 1006: 被强制下线
                            if (checkResponse.getResultCode() == 1006) {
                                // On code 1006 a FORCE_OFFLINE broadcast is sent through the
                                // context and the callback gets neither onSuccess nor onError. If
                                // the body parses to null, the exception from getResultCode goes
                                // to the catch and reaches callback.onError.
                                Intent intent = new Intent("com.example.broadcastbestpratice.FORCE_OFFLINE");
                                context.sendBroadcast(intent);
                            } else {
                                callback.onSuccess(JSON.parseObject(result, callback.mType));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e.toString());
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        LogUtils.i(TAG, "onError: " + e.toString());
                        // This toast comes on top of any toast BaseObserver.onError has already
                        // shown for the same error.
                        ViewUtils.showMessage("服务异常，请稍后再试");
                        callback.onError(e.toString());
                    }
                });
    }
}
