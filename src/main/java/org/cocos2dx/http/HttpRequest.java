/*
 * Wraps ApiService in four static request methods that share one Retrofit instance, which initHttp
 * must build first. Before that, each method logs and returns without calling its listener. Every
 * request subscribes on the io scheduler and delivers to the Android main thread. There the String
 * body is decrypted with AesUtil and parsed with Gson. All calls except the token fetch read the
 * stored token from MMKV and send it as Authorization. Gson syntax errors are logged and
 * swallowed, so the listener then gets no callback at all.
 */
package org.cocos2dx.http;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.response.GetAdsListBaseResponse;
import org.cocos2dx.response.GetAdsListResponse;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.LogUtil;
import org.cocos2dx.util.MMKVUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRequest {

    private final static String TAG = HttpRequest.class.getSimpleName();
    /**
     * Read once at class load, and the cocos2dx.baseUri system property overrides the default.
     * Retrofit requires a base URL ending in a slash for these relative paths.
     */
    public final static String BASE_URI = System.getProperty("cocos2dx.baseUri", "https://api.backend.example/");
    /**
     * In seconds, and applied only as the connect timeout, so reads and writes keep OkHttp's
     * default timeouts.
     */
    private final static int TIME_OUT = 10;

    /**
     * Null until initHttp runs; every request method checks it and drops the call with only a log
     * line while it is null.
     */
    private static Retrofit mRetrofit;

    /**
     * Calling it again replaces the shared instance with a new client; requests already subscribed
     * keep running on the old one.
     */
    public static void initHttp() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.SECONDS).build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URI)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * True only when the calling thread's Looper is the main one. A thread with no Looper gets
     * null from myLooper and so returns false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 请求广告数据
     */
    public static void requestAdsList(Map<String, String> params, final AdsListResponse listener) {
        if (mRetrofit == null) {
            LogUtil.e(TAG, "retrofit is not create");
            return;
        }
        // An empty string when no token has been stored yet, so the first request goes out with an
        // empty Authorization value.
        String token = MMKVUtil.getString(PreferenceKey.TOKEN, "");
        // Network work and disposal run on io threads while results arrive on the main thread, so
        // listener code runs on the UI thread.
        mRetrofit.create(ApiService.class).getAdsList(params, token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        String content = AesUtil.decryptContent(response);
                        LogUtil.e(TAG, "requestAdsList()" + content);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            // Parsed first into the base type only to read ship; the full list
                            // type is parsed from the same content only when ship is 200.
                            GetAdsListBaseResponse baseResponse = gson.fromJson(content, GetAdsListBaseResponse.class);
                            if (baseResponse == null) {
                                return;
                            }
                            if (baseResponse.getShip() == 200) {
                                // Caches the raw response string as received, not the decrypted
                                // content, under ADS_BEAN.
                                MMKVUtil.put(PreferenceKey.ADS_BEAN, response);
                                GetAdsListResponse listResponse = gson.fromJson(content, GetAdsListResponse.class);
                                listener.onSuccess(listResponse);
                            } else {
                                // Only ship codes 40017 to 40025 reach onTokenFailure; any other
                                // non-200 code ends here with no callback.
                                if (isTokenFail(baseResponse.getShip())) {
                                    listener.onTokenFailure(baseResponse.getShip());
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            LogUtil.e(TAG, "requestAdsList():jsonSyntaxException");
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-2xx HTTP statuses and network errors arrive here as a Throwable,
                        // never as a ship code.
                        listener.onFailed(e);
                        LogUtil.e(TAG, "requestAdsList():onError" + e);
                    }
                });

    }

    /**
     * Checks a range: 40017 through 40025 inclusive give true, so 40020 is true while 40016, 40026
     * and 200 are false.
     */
    private static boolean isTokenFail(int ship) {
        switch (ship) {
            case 40017:
            case 40018:
            case 40019:
            case 40020:
            case 40021:
            case 40022:
            case 40023:
            case 40024:
            case 40025:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Sends content unchanged as the JSON body with no Authorization header; the caller supplies
     * an already encrypted string. The decrypted reply is parsed into responseClass and passed to
     * onSuccess without any status check, leaving that to the listener.
     */
    public static <T> void requestToken(String content, final Class<T> responseClass, final BaseResponseCallback<T> listener) {
        if (mRetrofit == null) {
            LogUtil.e(TAG, "retrofit is not create");
            return;
        }
        // The body is declared as UTF-8 JSON, and OkHttp encodes the string with that charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        mRetrofit.create(ApiService.class).getToken(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {
                        String content = AesUtil.decryptContent(response);
                        // The decrypted response carries the access token, so it is not logged
                        LogUtil.e(TAG, "requestToken():response received");
                        // An empty decrypted body ends the call with no callback to the listener.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        try {
                            // Gson returns null when the content is the JSON literal null, which
                            // is why callers still null-check the response.
                            T basicsBean = new Gson().fromJson(content, responseClass);
                            listener.onSuccess(basicsBean);
                        } catch (JsonSyntaxException e) {
                            LogUtil.e(TAG, "requestToken():jsonSyntaxException");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "requestToken():onError" + e);
                        listener.onFailed(e);
                    }
                });
    }

    /**
     * Posts content as plain JSON with the stored token as Authorization. It parses the decrypted
     * reply into responseClass without checking its status, which the caller then does.
     */
    public static <T> void requestAppInstallInfo(String content, final Class<T> responseClass, final BaseResponseCallback<T> listener) {
        if (mRetrofit == null) {
            LogUtil.e(TAG, "retrofit is not create");
            return;
        }
        String token = MMKVUtil.getString(PreferenceKey.TOKEN, "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        mRetrofit.create(ApiService.class).upAppInstallInfo(body,token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {

                        String content = AesUtil.decryptContent(response);
                        LogUtil.e(TAG, "success" + content);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try{
                            T basicsBean = new Gson().fromJson(content, responseClass);
                            listener.onSuccess(basicsBean);
                        }catch (JsonSyntaxException e){
                            LogUtil.e(TAG, "requestAppInstallInfo():jsonSyntaxException");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "requestAppInstallInfo():onError" + e);
                        listener.onFailed(e);
                    }
                });
    }

    /**
     * Follows the same flow as requestAppInstallInfo but against the log endpoint, and the
     * decrypted reply is logged in full before parsing.
     */
    public static <T> void uploadLogs(String content, final Class<T> responseClass, final BaseResponseCallback<T> listener) {
        if (mRetrofit == null) {
            LogUtil.e(TAG, "retrofit is not create");
            return;
        }
        String token = MMKVUtil.getString(PreferenceKey.TOKEN, "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        mRetrofit.create(ApiService.class).upLoadLogInfo(body,token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {

                        String content = AesUtil.decryptContent(response);
                        LogUtil.e(TAG, "uploadLogs():response===" + content);
                        // An empty decrypted reply returns without calling the listener.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        try{
                            T basicsBean = new Gson().fromJson(content, responseClass);
                            listener.onSuccess(basicsBean);
                        }catch (JsonSyntaxException e){
                            LogUtil.e(TAG, "uploadLogs():jsonSyntaxException");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "uploadLogs():onError" + e);
                        listener.onFailed(e);
                    }
                });
    }
}
