/*
 * Stores and reads typed values in the private "share_data" preferences file.
 */
package com.zc.zhengqitong.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    //按值的类型保存
    public static void setParam(Context context, String key, Object object) {
        // Only String, Integer and Boolean values are stored. Any other type, or null, is skipped,
        // but apply still runs.
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        }
        editor.apply();
    }

    /**
     * getAll returns the value in whatever type it was saved as, so a caller's cast must match.
     * The String cast in getVersionCode fails if versionCode was saved as an Integer.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object value = sp(context).getAll().get(key);
        return value != null ? value : defaultObject;
    }

    //网页缓存的版本号
    public static String getVersionCode(Context context) {
        return (String) getParam(context, "versionCode", "");
    }
}
