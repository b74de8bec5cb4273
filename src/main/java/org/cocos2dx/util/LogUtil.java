/*
 * Thin wrappers over android.util.Log that print only while the static isDebug flag is true.
 */
package org.cocos2dx.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * It is off by default, so every call is a no-op until some code sets this public flag to
     * true.
     */
    public static boolean isDebug = false;


    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }
}
