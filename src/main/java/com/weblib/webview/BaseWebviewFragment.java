/*
 * Hosts a JavaScript-enabled WebView that loads the "url" argument and exposes this fragment to
 * page scripts as the object "android". Page calls are forwarded to the OnPageJsInterfaceListener,
 * and each finished load is reported to the OnPageFinishedListener. Both listener fields are read
 * when an event happens, but the bridge itself is only registered while the view is created. A
 * host that wants the bridge must therefore set the JS listener before onCreateView runs.
 */
package com.weblib.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class BaseWebviewFragment extends Fragment {

    public WebView webView;
    private OnPageJsInterfaceListener jsListener;
    private OnPageFinishedListener finishedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is registered only here, so a listener set after the view exists never gets
        // one, and with no listener the page sees no android object.
        if (jsListener != null) {
            webView.addJavascriptInterface(this, "android");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (finishedListener != null) {
                    finishedListener.onPageFinished(url);
                }
            }
        });
        // The fragment must be created with a "url" argument, as newInstance does, or getArguments
        // gives no bundle to read.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * This is not a Fragment callback, so the host activity must forward key events. True means
     * Back was used to go one page back in the WebView.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    //网页调用来自 JS 线程, 转到主线程
    @JavascriptInterface
    public void clearCache(String versionCode) {
        webView.post(() -> jsListener.onClearCache(versionCode));
    }

    @JavascriptInterface
    public void callTel(String phone) {
        webView.post(() -> jsListener.onCallTel(phone));
    }

    @JavascriptInterface
    public boolean isShowDot() {
        // This call is not posted to the main thread because the page's script waits for the
        // returned boolean on the JS thread.
        return jsListener.onIsShowDot();
    }

    @JavascriptInterface
    public void clearDot(boolean isClear) {
        webView.post(() -> jsListener.onClearDot(isClear));
    }

    @JavascriptInterface
    public void pdfPage(String filePath) {
        webView.post(() -> jsListener.onPdfPage(filePath));
    }

    public void setOnPageJsInterfaceListener(OnPageJsInterfaceListener listener) {
        jsListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        finishedListener = listener;
    }

    public interface OnPageJsInterfaceListener {
        void onClearCache(String versionCode);

        void onCallTel(String phone);

        boolean onIsShowDot();

        void onClearDot(boolean isClear);

        void onPdfPage(String filePath);
    }

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }
}
