package com.zc.zhengqitong.utils;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * A subclass of the X5 SDK WebView that adds only a context constructor.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}
