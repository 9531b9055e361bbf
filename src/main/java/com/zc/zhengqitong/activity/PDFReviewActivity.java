/*
 * Shows the file whose address arrives in the "url" extra. Addresses ending in an image or html
 * suffix load in a web view fragment. Any other address is downloaded with a POST request while a
 * round progress bar shows the percentage. Once saved, the file opens in a TbsReaderView added to
 * the frame layout, provided the X5 web view extension is present. onDestroy stops the reader view
 * if one was created.
 */
package com.zc.zhengqitong.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.githang.statusbar.StatusBarCompat;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.tencent.smtt.sdk.TbsReaderView;
import com.weblib.webview.AccountWebFragment;
import com.weblib.webview.BaseWebviewFragment;
import com.zc.zhengqitong.R;
import com.zc.zhengqitong.RoundProgressBar;
import com.zc.zhengqitong.utils.X5WebView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class PDFReviewActivity extends AppCompatActivity {
    private TbsReaderView readerView;
    private BaseWebviewFragment webviewFragment;
    private FragmentTransaction transaction;
    private FrameLayout mLoadingView;
    private RoundProgressBar mRoundProgressBar;
    private boolean isPhoto = false;
    /**
     * Suffixes that send a file to the web view. Matching is a case-sensitive endsWith on the
     * whole address, so "photo.PNG" matches but "BMP" or "WEBP" in capitals do not.
     */
    private String[] photoType = new String[]{"jpg", "JPG", "jpeg", "JPEG", "png", "PNG", "gif", "GIF", "bmp", "tiff", "webp", "html", "HTML"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_review);
        mFrameLayout = findViewById(R.id.pdfFrameLayout);
        mLoadingView = findViewById(R.id.progressLayout);
        mRoundProgressBar = findViewById(R.id.roundProgressBar);

        // Requires the "url" extra; MainActivity puts it in a Bundle under that key.
        String fileUrl = getIntent().getExtras().getString("url");

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        //判断文件是否是网页
        for (int i = 0; i < photoType.length; i++) {
            // The suffix test has no leading dot, so an address ending in, say, "xhtml" also
            // counts. One match is enough, and the loop keeps running without changing the result.
            if (fileUrl.endsWith(photoType[i])) {
                isPhoto = true;
            }
        }
        if (isPhoto) {
            //添加布局
            transaction = getSupportFragmentManager().beginTransaction();
            //配置webview
            webviewFragment = AccountWebFragment.newInstance(fileUrl);
            //替换
            transaction
                    .replace(R.id.pdfFrameLayout, webviewFragment)
                    .commit();
        } else {
            // Other files are fetched with a POST to the same address; FileCallback reports
            // progress and then delivers the saved File.
            OkHttpUtils.post(fileUrl)
                    .execute(new FileCallback() {
                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                            // progress is a fraction from 0 to 1, which runProgress turns into a
                            // percentage.
                            runProgress(progress);
                        }

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            //下载成功 显示
                            runProgress(1);
                            // A new X5WebView is created here only to test for the X5 extension.
                            // Without the extension, only a log line is written and nothing is
                            // shown.
                            if (new X5WebView(PDFReviewActivity.this).getX5WebViewExtension() != null) {
                                //支持X5内核
                                openFile(file.getPath());
                            } else {
                                //不支持X5内核
                                Log.e("test", "不支持X5内核");
                            }
                        }
                    });
        }

    }


    private void openFile(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // Passed to the reader as tempPath: a "temp" folder under external storage.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
        readerView = new TbsReaderView(PDFReviewActivity.this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });

        String fileType = getFileType(filePath);
        // preOpen receives the suffix type, for example "pdf" for "a/b.pdf". The file is opened
        // only when preOpen returns true, but the view is added either way.
        boolean result = readerView.preOpen(fileType, false);
        if (result) {
            readerView.openFile(bundle);
        }
        mFrameLayout.addView(readerView);
    }

    FrameLayout mFrameLayout;

    /**
     * Returns the text after the last dot, so "report.v2.docx" gives "docx". An empty path, a path
     * with no dot, or a path ending in a dot gives "".
     */
    private String getFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        int i = filePath.lastIndexOf('.');
        if (i <= -1) {
            return "";
        }

        return filePath.substring(i + 1);
    }

    /**
     * 进度条 - 执行
     *
     * @param progress
     */
    private void runProgress(float progress) {
        //显示进度条
        int proValue = (int) (progress * 100);
        // Example: a progress of 0.375 becomes 37 because the cast truncates, and it is shown as
        // "37%". onSuccess passes 1 to reach 100.
        mLoadingView.setVisibility(View.VISIBLE);
        mRoundProgressBar.setCurrentProgress(proValue);
        mRoundProgressBar.setCenterTextString(proValue + "%");
        // A new end listener is set on every call; when the bar reports its end, the loading
        // overlay is hidden.
        mRoundProgressBar.setOnProgressEndListener(new RoundProgressBar.OnProgressEndListener() {
            @Override
            public void onProgressEnd() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // readerView exists only after a downloaded file was opened, so web view sessions skip
        // this.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
