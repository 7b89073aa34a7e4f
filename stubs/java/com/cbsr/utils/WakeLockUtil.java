// Stand-in for the device helper library: keeps the screen on while an activity shows.
package com.cbsr.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WakeLockUtil {
    private static final WakeLockUtil INSTANCE = new WakeLockUtil();

    public static WakeLockUtil getInstance() {
        return INSTANCE;
    }

    public void keepCreenWake(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
