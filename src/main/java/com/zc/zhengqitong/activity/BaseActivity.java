/*
 * Base screen that, on creation, stores its concrete subclass name as a log tag and keeps itself
 * as the context and activity.
 */
package com.zc.zhengqitong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected String TAG = BaseActivity.class.getSimpleName();
    protected Context mContext = null;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the runtime class, so each subclass gets its own name.
        TAG = getClass().getSimpleName();
        mContext = this;
        mActivity = this;
    }

}
