/*
 * Key names under which MMKVUtil stores the token, the raw ad list response and the
 * install-reported flag.
 */
package org.cocos2dx.common;

public class PreferenceKey {
    public static final String TOKEN = "token";
    public static final String ADS_BEAN = "ads_bean";
    public static final String APP_INSTALL = "app_install";
}
