// Replacement for the status bar library (not served).
package com.githang.statusbar;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, ColorUtils.calculateLuminance(color) > 0.5);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }
}
