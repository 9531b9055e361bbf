/*
 * Launch screen that checks the app's permissions and then moves on to MainActivity. On first
 * launch it shows the first splash image and waits for a tap, which stores isFirst as false. On
 * later launches it shows a second image and continues after two seconds. When any permission is
 * missing, it requests them, and onRequestPermissionsResult sets up the same navigation whatever
 * the user answered.
 */
package com.zc.zhengqitong.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.githang.statusbar.StatusBarCompat;
import com.zc.zhengqitong.R;
import com.zc.zhengqitong.utils.PermissionUtil;
import com.zc.zhengqitong.utils.SPUtils;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private ConstraintLayout mSplashBg;
    private boolean isFirst;
    private boolean isok = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red), false);
        mSplashBg = findViewById(R.id.splash_background);
        // Must be read before initPermission, which branches on it. It defaults to true, so a
        // fresh install counts as a first launch until a tap stores false.
        isFirst = (boolean) SPUtils.getParam(this, "isFirst", true);
        //请求权限
        initPermission(this, PermissionUtil.PermissionsApp);
        if (isFirst) {
            mSplashBg.setBackgroundResource(R.drawable.icon_splash);
        } else {
            mSplashBg.setBackgroundResource(R.drawable.icon_splash2);
        }

    }

    private void startMainPage() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    public void initPermission(AppCompatActivity activity, String... permissions) {
        //创建权限容器
        ArrayList<String> applyList = new ArrayList<>();

        //遍历
        for (String per : permissions) {
            // Each permission not yet granted is queued and sets isok to false, which leaves
            // navigation to onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                applyList.add(per);
                isok = false;
            }
        }
        //申请权限
        if (isok) {
            //已经有了所有权限的申请
            //获取是否是第一次进入
            if (isFirst) {
                // First launch waits for a tap on the background. The flag is saved before
                // leaving, so later launches take the timed path.
                mSplashBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtils.setParam(SplashActivity.this, "isFirst", false);
                        startMainPage();
                    }
                });
            } else {
                // Later launches continue to the main page after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMainPage();
                    }
                }, 2000);
            }
        }
        String tmpList[] = new String[applyList.size()];
        if (!applyList.isEmpty()) {
            // Request code 123 is not checked in onRequestPermissionsResult; any result there
            // leads on to the main page.
            ActivityCompat.requestPermissions(activity, applyList.toArray(tmpList), 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //获取是否第一次进入
        if (isFirst) {
            // Reached whether or not the permissions were granted, because grantResults is never
            // read.
            mSplashBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.setParam(SplashActivity.this, "isFirst", false);
                    startMainPage();
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainPage();
                }
            }, 2000);
        }
    }
}
