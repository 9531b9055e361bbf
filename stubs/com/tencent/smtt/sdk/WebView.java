// Stand-in for the X5 browser core's WebView (not served): the platform WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    /**
     * This stub never returns null, unlike the X5 SDK, which gives null when its core is not in
     * use.
     */
    public Object getX5WebViewExtension() {
        return this;
    }
}
