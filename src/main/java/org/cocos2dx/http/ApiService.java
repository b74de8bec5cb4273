/*
 * Retrofit interface declaring four endpoints relative to HttpRequest.BASE_URI. Each one returns
 * the raw body as an Observable of String, which HttpRequest decrypts and parses itself. getToken
 * is the only call that takes no Authorization header. The other three all send the token that
 * RequestUtil stored after a successful getToken.
 */
package org.cocos2dx.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * 获取广告数据
     *
     * @param params     参数
     * @param token      token
     * @return 数据
     */
    @GET("internet/dotcloud/utility/edition1/posterlist")
    Observable<String> getAdsList(@QueryMap Map<String, String> params, @Header("Authorization") String token);

    /**
     * Takes a prebuilt body. RequestUtil.getToken passes AES-encrypted JSON here, while the
     * install and log posts get plain JSON.
     */
    @POST("center/platform/utility/release1.0/accesstoken")
    Observable<String> getToken(@Body RequestBody body);

    @POST("middleground/platform/mobilephone/v1/multiuse/mountmessage")
    Observable<String> upAppInstallInfo(@Body RequestBody body,@Header("Authorization") String token);


    @POST("center/platform/utility/release1.0/customer/log")
    Observable<String> upLoadLogInfo(@Body RequestBody body,@Header("Authorization") String token);

}
