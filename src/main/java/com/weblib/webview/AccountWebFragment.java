/*
 * Builds a BaseWebviewFragment whose arguments carry the page address under "url", which
 * onCreateView later loads.
 */
package com.weblib.webview;

import android.os.Bundle;

public class AccountWebFragment extends BaseWebviewFragment {

    public static AccountWebFragment newInstance(String url) {
        AccountWebFragment fragment = new AccountWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
