package org.cocos2dx.util;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * MMKV 操作类.
 */
public class MMKVUtil {
    private static final String TAG = "MMKVUtil";


    /**
     * get boolean value
     * @param key key
     * @param defaultValue default value
     * @return boolean value
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // defaultMMKV throws IllegalStateException before MMKV.initialize() has run. Each getter
        // then logs the error and returns defaultValue.
        try {
            MMKV kv = MMKV.defaultMMKV();
            return kv.getBoolean(key, defaultValue);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
        }
        return defaultValue;
    }

    /**
     * get float value
     * @param key key
     * @param defaultValue default value
     * @return float value
     */
    public static float getFloat(String key, float defaultValue) {
        try {
            MMKV kv = MMKV.defaultMMKV();
            return kv.getFloat(key, defaultValue);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
        }
        return defaultValue;
    }

    /**
     * get int value
     * @param key key
     * @param defaultValue defaultValue
     * @return int value
     */
    public static int getInt(String key, int defaultValue) {
        try {
            MMKV kv = MMKV.defaultMMKV();
            return kv.getInt(key, defaultValue);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
        }
        return defaultValue;
    }

    /**
     * get string value
     * @param key key
     * @param defaultValue default value
     * @return string value
     */
    public static String getString(String key, String defaultValue) {
        try {
            MMKV kv = MMKV.defaultMMKV();
            return kv.getString(key, defaultValue);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
        }
        return defaultValue;
    }

    /**
     * put auto value
     * @param key key
     * @param object object value
     */
    public static void put(String key, Object object) {
        // Null or empty keys are ignored silently.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MMKV kv = null;
        try {
            kv = MMKV.defaultMMKV();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
        }
        // Covers both the caught exception and a null return from defaultMMKV.
        if (kv == null) {
            LogUtil.e(TAG, "You should Call MMKV.initialize() first.");
            return;
        }
        // Only these types are stored. Any other object, including null, is dropped without
        // logging.
        if (object instanceof String) {
            kv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            kv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            kv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            kv.encode(key, (Float) object);
        } else if (object instanceof Double) {
            kv.encode(key, (Double) object);
        } else if (object instanceof Long) {
            kv.encode(key, (Long) object);
        } else if (object instanceof byte[]) {
            kv.encode(key, (byte[]) object);
        } else if (object instanceof Set) {
            // Unchecked cast: callers must pass a Set whose elements are all Strings.
            kv.encode(key, (Set<String>) object);
        }
    }
}
