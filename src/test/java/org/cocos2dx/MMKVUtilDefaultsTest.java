package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.cocos2dx.util.MMKVUtil;
import org.junit.Test;

/**
 * Before the app has initialised MMKV (a plain JVM, no application), reads give the defaults
 * and writes are dropped.
 */
public class MMKVUtilDefaultsTest {

    /**
     * No Robolectric runner here, so MMKV.initialize never runs and the put leaves nothing to read
     * back.
     */
    @Test
    public void readsGiveDefaultsAndWritesAreDroppedBeforeInitialize() {
        MMKVUtil.put("key", "value");
        assertEquals("fallback", MMKVUtil.getString("key", "fallback"));
        assertFalse(MMKVUtil.getBoolean("key", false));
        assertEquals(3, MMKVUtil.getInt("key", 3));
        assertEquals(1.5f, MMKVUtil.getFloat("key", 1.5f), 0f);
    }
}
