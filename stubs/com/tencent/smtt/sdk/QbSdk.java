// Stand-in for the X5 browser core (not served): the platform WebView is the core.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /**
     * This stub calls both callbacks at once with isX5Core true, while the X5 SDK calls them after
     * loading its core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
