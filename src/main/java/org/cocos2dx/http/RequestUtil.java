/*
 * Drives the ad data cycle. getAdsList asks for the list with the stored token, and on a token
 * error it calls getToken. A successful getToken stores the new token, reports install info and
 * asks for the list again. requestCount caps these refreshes at TOKEN_REQUEST_MAXCOUNT until a
 * list succeeds or destory resets it. requestNetinterval starts a background HandlerThread that
 * repeats getAdsList every hour while MobileAdsHelper reports a loaded ad, and destory stops it.
 */
package org.cocos2dx.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.ApplicationHelper;
import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.bean.TokenDataInfoBean;
import org.cocos2dx.common.CommonUtils;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.response.BaseResponseBean;
import org.cocos2dx.response.GetAdsListResponse;
import org.cocos2dx.response.GetTokenResponse;
import org.cocos2dx.response.UpAppInstallInfoResponse;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.DeviceUtils;
import org.cocos2dx.util.LogUtil;
import org.cocos2dx.util.MMKVUtil;

public class RequestUtil {
    private static final String TAG = RequestUtil.class.getSimpleName();

    /**
     * Static and unsynchronised; it is changed from the HttpRequest callbacks, which run on the
     * main thread.
     */
    private static int requestCount = 0;
    /**
     * With a value of 1, the first token failure calls getToken and raises the count to 1. The
     * next failure then returns at once.
     */
    private static int TOKEN_REQUEST_MAXCOUNT = 1;

    private static HandlerThread mHandlerThread;
    private static Handler mHandler;

    private static int REQUEST_MESSAGE_CODE = 10001;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static int REQUEST_TIME = 60 * 60 * 1000;

    /**
     * Resets the retry count and the ad-loaded flag, then stops polling. quitSafely still runs
     * messages already due but drops later ones, and removeMessages clears the pending hourly
     * message.
     */
    public static void destory(){
        requestCount = 0;
        MobileAdsHelper.getInstance().setHasAdsLoadSuccess(false);
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }

        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_MESSAGE_CODE);
            mHandler = null;
        }
    }

    /**
     * The parameters go as query strings: device id, a fixed provider of 0 and the app id.
     */
    public static void getAdsList() {

        Map<String, String> params = new HashMap<>();
        params.put("apparatusId", DeviceUtils.getDeviceId());
        params.put("provider", "0");
        params.put("appsId", CommonUtils.APP_ID);
        HttpRequest.requestAdsList(params, new AdsListResponse() {
            @Override
            public void onSuccess(GetAdsListResponse response) {
                // A null parse result is ignored, leaving requestCount unchanged and handleAdsData
                // uncalled.
                if (response == null){
                    return;
                }
                // A good list clears the retry budget, so a later token error can trigger a new
                // refresh.
                requestCount = 0;
                MobileAdsHelper.getInstance().handleAdsData();
            }

            @Override
            public void onTokenFailure(int ship) {
                if (requestCount >= TOKEN_REQUEST_MAXCOUNT) {
                    return;
                }
                // getToken only starts the request. The counter rises before any reply, because
                // that reply is delivered later on the main thread.
                getToken();
                requestCount++;
            }

            @Override
            public void onFailed(Throwable throwable) {
                MobileAdsHelper.getInstance().handleAdsData();
            }
        });

    }

    /**
     * Builds JSON from the package name, device id, app id and current time in milliseconds. It
     * encrypts that JSON with AesUtil and posts it with no token.
     */
    public static void getToken() {
        Map<String, Object> handleObject = new HashMap<>();
        handleObject.put("packageName", ApplicationHelper.getContext().getPackageName());
        handleObject.put("deviceId", DeviceUtils.getDeviceId());
        handleObject.put("appId", CommonUtils.APP_ID);
        handleObject.put("timeStamp", System.currentTimeMillis());
        Gson gson = new Gson();
        String params = gson.toJson(handleObject);
        String encryptContent = AesUtil.encryptContent(params);
        HttpRequest.requestToken(encryptContent, GetTokenResponse.class, new BaseResponseCallback<GetTokenResponse>() {
            @Override
            public void onSuccess(GetTokenResponse response) {
                if (response == null) {
                    return;
                }
                // A ment of 200 counts as success here; any other value only logs the server
                // message.
                if (response.getMent() == 200) {
                    TokenDataInfoBean dataInfo = response.getDataInfo();
                    if (dataInfo != null) {
                        // The token is stored before the two follow-up calls, because both read it
                        // from MMKV when they build their requests.
                        MMKVUtil.put(PreferenceKey.TOKEN, dataInfo.getKey());
                        // Returns at once when the install flag is already set, so only refreshes
                        // before the first accepted report send it.
                        upAppInstallInfo();
                        // Retries the list with the new token; if it fails on the token again,
                        // requestCount stops the chain.
                        getAdsList();
                    }
                } else {
                    LogUtil.e(TAG, response.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // As on a failed ad list request, the cached ads are still used.
                MobileAdsHelper.getInstance().handleAdsData();
            }

        });
    }

    /**
     * Sends the install report until the server answers with backState 200, which sets
     * APP_INSTALL. Any other outcome leaves the flag false, so the next call tries again. Unlike
     * getToken, the body is plain JSON and not encrypted.
     */
    public static void upAppInstallInfo() {
        boolean appInstall = MMKVUtil.getBoolean(PreferenceKey.APP_INSTALL,false);
        if (appInstall){
            LogUtil.i(TAG,"app already install");
            return;
        }
        Map<String, Object> handleObject = new HashMap<>();
        String deviceId = DeviceUtils.getDeviceId();
        handleObject.put("equipId", deviceId);
        String appVersionName = DeviceUtils.getAppVersionName();
        handleObject.put("institutionCategory", appVersionName);
        handleObject.put("applicationKey", CommonUtils.APP_ID);
        handleObject.put("area", "country");
        handleObject.put("makeBetter", "1");
        Gson gson = new Gson();
        String params = gson.toJson(handleObject);
        HttpRequest.requestAppInstallInfo(params, UpAppInstallInfoResponse.class, new BaseResponseCallback<UpAppInstallInfoResponse>() {
            @Override
            public void onSuccess(UpAppInstallInfoResponse response) {
                if (response == null){
                    return;
                }
                if (response.getBackState() == 200) {
                    MMKVUtil.put(PreferenceKey.APP_INSTALL,true);
                } else {
                    LogUtil.i(TAG, "backState==" + response.getBackState() + "message" + response.getNotes());
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.e(TAG,"onFailed===" + throwable);
            }
        });
    }

    /**
     * Call destory before calling this again, since this method replaces mHandlerThread and
     * mHandler without stopping the old ones.
     */
    public static void requestNetinterval() {
        mHandlerThread = new HandlerThread("requestAds");
        mHandlerThread.start();
        // Bound to the new thread's Looper, so handleMessage and the getAdsList it calls start on
        // that background thread. The HTTP callbacks still arrive on the main thread.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == REQUEST_MESSAGE_CODE) {
                    // When the ad-loaded flag is false, the message is not posted again. Polling
                    // then stays stopped until requestNetinterval runs again.
                    if (MobileAdsHelper.getInstance().isHasAdsLoadSuccess()){
                        getAdsList();
                        // On this handler: mHandler is null once destory ran on another thread.
                        sendEmptyMessageDelayed(REQUEST_MESSAGE_CODE, REQUEST_TIME);
                    }
                }
            }
        };
        // The first poll waits a full hour; nothing is requested when polling starts.
        mHandler.sendEmptyMessageDelayed(REQUEST_MESSAGE_CODE, REQUEST_TIME);


    }

    /**
     * Reports a failure cause and an ad slot number as plain JSON to the log endpoint; the reply
     * is ignored on both success and failure.
     */
    public static void upLoadLogInfos(String loseCause, int adsSeat) {
        Map<String, Object> handleObject = new HashMap<>();
        String deviceId = DeviceUtils.getDeviceId();
        handleObject.put("macId", deviceId);
        String appVersionName = DeviceUtils.getAppVersionName();
        handleObject.put("editionName", appVersionName);
        handleObject.put("applicationKey", CommonUtils.APP_ID);
        handleObject.put("loseCause", loseCause);
        handleObject.put("adsSeat", adsSeat);
        Gson gson = new Gson();
        String params = gson.toJson(handleObject);
        LogUtil.e(TAG, "upgradeNames==" + params);
        HttpRequest.uploadLogs(params, BaseResponseBean.class, new BaseResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean response) {
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }
}
