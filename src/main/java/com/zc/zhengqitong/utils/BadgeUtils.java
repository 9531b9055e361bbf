/*
 * Broadcasts the icon badge count together with this package's name and its launcher activity
 * class. getLaunchIntentForPackage gives null when the package has no launcher activity.
 */
package com.zc.zhengqitong.utils;

import android.content.Context;
import android.content.Intent;

public class BadgeUtils {

    //设置桌面图标角标
    public static void setCount(int count, Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", pkg);
        intent.putExtra("badge_count_class_name", context.getPackageManager().getLaunchIntentForPackage(pkg).getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
