/*
 * Static entry points for HTTP calls. Each method gets an HttpService from RetrofitManager and
 * returns that call's Observable of the raw response body; the request is made when the Observable
 * is subscribed.
 */
package com.common.http.retrofit;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpModel {
    /**
     * The body of postAsync is sent with this JSON content type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static Observable<ResponseBody> getAsync(String url) {
        return RetrofitManager.buildService().getAsync(url);
    }

    /**
     * paras is the JSON text sent as the body.
     */
    public static Observable<ResponseBody> postAsync(String url, String paras) {
        return RetrofitManager.buildService().postAsync(url, RequestBody.create(JSON, paras));
    }

    public static Observable<ResponseBody> putAsync(String url) {
        return RetrofitManager.buildService().putAsync(url);
    }

    public static Observable<ResponseBody> delAsync(String url) {
        return RetrofitManager.buildService().delAsync(url);
    }

    /**
     * Sends parts as form fields and file as the part named path.
     */
    public static Observable<ResponseBody> postPartAsync(String url, Map<String, RequestBody> parts, String path, File file) {
        // The file's own name is sent as the part's file name, and its content goes under
        // RetrofitManager.FILE's media type.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(path, file.getName(), RequestBody.create(RetrofitManager.FILE, file));
        return RetrofitManager.buildService().postPartAsync(url, parts, filePart);
    }
}
