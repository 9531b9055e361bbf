// Stand-in for the push service (not served): nothing registers here.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * This stub never returns a registration ID, unlike the push SDK, which returns the one
     * assigned to the device after registration.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
