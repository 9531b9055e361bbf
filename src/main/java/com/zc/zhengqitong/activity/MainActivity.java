/*
 * Hosts the app as one web view fragment that starts on the portal home page, and handles the
 * page's requests to reset the cache, dial a number, show or clear the badge dot, and preview
 * documents. onCreate clears pushed notifications, starts the X5 engine and commits the fragment.
 * It also fetches update information and shows an update dialog when the server's version is
 * newer. The page-finished callback records the current address in mUrl, which onKeyDown compares
 * with the four top-level pages to choose between leaving the app and passing back to the web
 * view. exitApp needs two back presses within two seconds to finish.
 */
package com.zc.zhengqitong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.weblib.webview.AccountWebFragment;
import com.weblib.webview.BaseWebviewFragment;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zc.zhengqitong.R;
import com.zc.zhengqitong.model.UpdateModel;
import com.zc.zhengqitong.utils.BadgeUtils;
import com.zc.zhengqitong.utils.GsonUtil;
import com.zc.zhengqitong.utils.SPUtils;
import com.zc.zhengqitong.utils.UrlUtils;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity {

    private BaseWebviewFragment webviewFragment;
    private FragmentTransaction transaction;
    private static final String TAG = "MainActivity";
    /**
     * The home page address; the fragment opens it first, and onKeyDown treats it and the three
     * tab pages below as top-level pages where back leads to exit.
     */
    private String BaseUrl = "http://portal.example/wx/";
    private String tab2Url = "http://portal.example/wx/project.html";
    private String tab3Url = "http://portal.example/wx/service.html";
    private String tab4Url = "http://portal.example/wx/login.html";

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;
    /**
     * Address of the latest finished page; it stays null until the first page finishes.
     */
    private String mUrl;

    private View mViewSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Removes notifications already shown by the push SDK when this screen opens.
        JPushInterface.clearAllNotifications(this);
        Log.e("getRegistrationID", JPushInterface.getRegistrationID(this));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red), false);
        //启用X5环境
        QbSdk.initX5Environment(this, cb);
        //添加布局
        transaction = getSupportFragmentManager().beginTransaction();
        //配置webview
        webviewFragment = AccountWebFragment.newInstance(BaseUrl);
        // Handlers the fragment calls on behalf of the loaded page.
        webviewFragment.setOnPageJsInterfaceListener(new BaseWebviewFragment.OnPageJsInterfaceListener() {
            @Override
            public void onClearCache(String versionCode) {
                //判断版本信息,如果不是本版本,清除webview缓存
                if (!versionCode.equals(SPUtils.getVersionCode(MainActivity.this))) {
                    // This runs once per new web version: the value is stored afterwards, so later
                    // calls with the same value skip this block.
                    webviewFragment.webView.clearCache(true);//清除缓存
                    webviewFragment.webView.clearHistory();//清除历史记录
                    //缓存版本好
                    SPUtils.setParam(MainActivity.this, "versionCode", versionCode);
                }
            }

            @Override
            public void onCallTel(String phone) {
                //调用拨号功能
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call. NEW_TASK lets the dialer start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public boolean onIsShowDot() {
                // The cast expects the stored badge value to be an int; 0 is used when nothing is
                // stored.
                int badgeCount = (int) SPUtils.getParam(MainActivity.this, "badgeCount", 0);
                //根据缓存数量显示小圆点
                return badgeCount > 0;
            }

            @Override
            public void onClearDot(boolean isClear) {
                //清楚角标
                if (isClear) {
                    // Resets both the launcher badge and the stored count, so onIsShowDot returns
                    // false afterwards.
                    BadgeUtils.setCount(0, MainActivity.this);
                    SPUtils.setParam(MainActivity.this, "badgeCount", 0);

                    onIsShowDot();
                }
            }

            @Override
            public void onPdfPage(String filePath) {
                // Only paths ending in .docx, .pdf or .doc open the preview screen, and other
                // paths are ignored. The match is case-sensitive, so .PDF does not open it.
                if (filePath.endsWith(".docx") || filePath.endsWith(".pdf") || filePath.endsWith(".doc")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", filePath);
                    startActivity(new Intent(MainActivity.this, PDFReviewActivity.class).putExtras(bundle));
                }
            }
        });
        //获取当前链接
        webviewFragment.setOnPageFinishedListener(new BaseWebviewFragment.OnPageFinishedListener() {
            @Override
            public void onPageFinished(String url) {
                Log.e("onPageFinished", url);
                // Kept for the top-level page check in onKeyDown.
                mUrl = url;
            }
        });
        //替换
        transaction
                .replace(R.id.frameLayout, webviewFragment)
                .commit();
        //检测更新
        OkHttpUtils.get(UrlUtils.UpdateUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                UpdateModel model = GsonUtil.GsonToBean(s, UpdateModel.class);
                // Only a reply whose errcode is "1" is considered; any other reply shows nothing.
                if (model.getErrcode().equals("1")) {
                    // The dialog appears only when the installed version code is below the
                    // server's. For example, installed 5 and server 6 shows it, while 6 and 6 does
                    // not.
                    UpdateModel.DataBean data = model.getData();
                    //判断是否 是最新版本
                    if (UpdateUtils.getVersionCode(MainActivity.this) < data.getVersion()) {
                        //弹出更新对话框
                        UpdateEntity updateEntity = new UpdateEntity();
                        updateEntity.setDownloadUrl(data.getUrl());
                        updateEntity.setUpdateContent(data.getUpdataTxt());
                        updateEntity.setVersionCode(data.getVersion());
                        updateEntity.setVersionName(data.getVersionName());
                        updateEntity.setHasUpdate(true);
                        // An isMust value of "1" makes the update mandatory; any other value
                        // leaves it optional.
                        updateEntity.setForce(data.getIsMust().equals("1"));
                        XUpdate.newBuild(MainActivity.this).build().update(updateEntity);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every branch (true is returned), so the screen closes only through
        // the double press in exitApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断是否是home页.
            if (mUrl == null || mUrl.equals(BaseUrl) || mUrl.equals(tab2Url) || mUrl.equals(tab3Url) || mUrl.equals(tab4Url)) {
                //是首页.退出
                exitApp();
            } else {
                //如果webview没有处理
                if (!webviewFragment.onKeyDown(keyCode, event)) {
                    // Reached when the fragment's onKeyDown reports that it did not handle the
                    // key, so the double-press exit rule applies.
                    exitApp();
                }
            }
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * As a field initializer this runs before onCreate, so cb is ready when initX5Environment
     * receives it.
     */
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Log.e("test", "onCoreInitFinished");
        }

        @Override
        public void onViewInitFinished(boolean isX5Core) {
            Log.e("test", "onViewInitFinished,isX5Core =" + isX5Core);
            // When the X5 core did not load, initialization starts again with the same callback,
            // so each failed result triggers another attempt.
            if (!isX5Core) {
                QbSdk.initX5Environment(MainActivity.this, cb);
            }
        }
    };

    private void exitApp() {
        // Example: presses at 10000 ms and 11500 ms. The first shows the hint and stores 10000;
        // the second sees a gap of 1500, which is not above 2000, so it finishes. A gap of exactly
        // 2000 also finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            //大于2s
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            //小于2s直接退出
            finish();
        }
    }

}
