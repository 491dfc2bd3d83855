/*
 * Declares the Retrofit endpoints. @Url means the address comes from the argument, so one method
 * serves every address of its verb. Each method returns an Observable of the unparsed
 * ResponseBody.
 */
package com.common.http.retrofit;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Every call takes its path (relative to RetrofitManager's base URL) at run time and returns the raw body.
 */
public interface HttpService {

    @GET
    Observable<ResponseBody> getAsync(@Url String url);

    @POST
    Observable<ResponseBody> postAsync(@Url String url, @Body RequestBody body);

    @PUT
    Observable<ResponseBody> putAsync(@Url String url);

    @DELETE
    Observable<ResponseBody> delAsync(@Url String url);

    /**
     * Each entry of parts becomes a form part named by its key, and the file part is added after
     * them in the same multipart body.
     */
    @Multipart
    @POST
    Observable<ResponseBody> postPartAsync(@Url String url, @PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part file);
}
