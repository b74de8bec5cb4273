/*
 * Supplies the app id and key as constants fixed once at class load; the cocos2dx.key system
 * property can override the key.
 */
package org.cocos2dx.common;

public class CommonUtils {
    public static final String APP_ID = getAppId();
    public static final String KEY = getKey();

    private static String getAppId() {
        return "YOUR_APP_ID";
    }

    private static String getKey() {
        return System.getProperty("cocos2dx.key", "YOUR_SECRET_KEY");
    }
}
