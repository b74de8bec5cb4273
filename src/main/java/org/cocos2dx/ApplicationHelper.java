package org.cocos2dx;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.cocos2dx.http.HttpRequest;
import org.cocos2dx.util.ToastUtils;

/**
 * The app's Application: keeps its context for getContext() and initialises storage, toasts and
 * the HTTP client before any activity starts.
 */
public class ApplicationHelper extends Application {
    private static Context sContext;

    /**
     * Null until onCreate has run; DeviceUtils reads it.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Before this, MMKVUtil reads give their defaults and writes are dropped.
        MMKV.initialize(this);
        ToastUtils.init(this);
        HttpRequest.initHttp();
    }
}
