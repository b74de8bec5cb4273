/*
 * Shows toasts through one shared Toast built on the Application stored by init, so init must run
 * before the first show call.
 */
package org.cocos2dx.util;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {

    private static Application sContext;
    /**
     * Created lazily by the first show call and reused afterwards, so a new message replaces the
     * current one instead of stacking.
     */
    private static Toast mToast;

    /**
     * 初始化，保存Application上下文
     *
     * @param context 上下文
     */
    public static void init(Application context) {
        ToastUtils.sContext = context;
    }

    public static void showLong(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(
                    sContext,
                    text,
                    Toast.LENGTH_LONG
            );
        } else {
            // Cancels the visible toast before reusing it; showShort leaves this step out.
            mToast.cancel();
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void showShort(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(
                    sContext,
                    text,
                    Toast.LENGTH_SHORT
            );
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
