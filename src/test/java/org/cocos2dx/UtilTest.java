/*
 * Checks the small utilities in a Robolectric app built from the manifest, in which
 * ApplicationHelper has set up MMKV and toasts first. It covers AES round trips, MMKV values of
 * each kind, the latest toast text and debug-only logging.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.LogUtil;
import org.cocos2dx.util.MMKVUtil;
import org.cocos2dx.util.ToastUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The utilities the other code calls, in the app as it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void aesRoundTripsAndGivesEmptyTextForWhatItCannotDecrypt() {
        String plain = "{\"ship\":200,\"exegesis\":\"成功\"}";
        String encrypted = AesUtil.encryptContent(plain);
        assertFalse(encrypted.contains("ship"));
        assertEquals(plain, AesUtil.decryptContent(encrypted));
        // Valid Base64 that is not ciphertext, and null, both decrypt to an empty string rather
        // than throwing.
        assertEquals("", AesUtil.decryptContent("bm90IGNpcGhlcnRleHQ="));
        assertEquals("", AesUtil.decryptContent(null));
    }

    @Test
    public void mmkvKeepsEachKindOfValue() {
        MMKVUtil.put("text", "value");
        MMKVUtil.put("number", 7);
        MMKVUtil.put("flag", true);
        MMKVUtil.put("ratio", 0.5f);
        assertEquals("value", MMKVUtil.getString("text", ""));
        assertEquals(7, MMKVUtil.getInt("number", 0));
        assertTrue(MMKVUtil.getBoolean("flag", false));
        // A zero tolerance works because 0.5 is exact as a float.
        assertEquals(0.5f, MMKVUtil.getFloat("ratio", 0f), 0f);
    }

    @Test
    public void toastsShowTheLatestText() {
        ToastUtils.showLong("first");
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        ToastUtils.showShort("second");
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logWritesOnlyInDebug() {
        // This call runs with isDebug off and must log nothing.
        LogUtil.e("tag", "hidden");
        LogUtil.isDebug = true;
        try {
            LogUtil.e("tag", "shown");
        } finally {
            // Restoring false keeps later tests in the same JVM from logging.
            LogUtil.isDebug = false;
        }
        // Only the call made in debug reached the log.
        assertEquals(1, ShadowLog.getLogsForTag("tag").size());
        assertEquals("shown", ShadowLog.getLogsForTag("tag").get(0).msg);
    }
}
