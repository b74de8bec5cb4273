/*
 * Reads two device facts through the context that ApplicationHelper keeps: the ANDROID_ID and this
 * package's manifest versionName.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.cocos2dx.ApplicationHelper;

public class DeviceUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId() {
        // ApplicationHelper.onCreate must have run first, because before it getContext() is null
        // and this line throws NullPointerException.
        return Settings.Secure.getString(ApplicationHelper.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The versionName of this package's manifest, "" when the package cannot be read.
     */
    public static String getAppVersionName() {
        Context context = ApplicationHelper.getContext();
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
