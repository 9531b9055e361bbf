/*
 * Robolectric tests that drive the app's activities end to end: the splash screen, the main portal
 * page, its JavaScript bridge, back-key handling, the update check and the document preview. A
 * MockWebServer rule serves the update endpoint and the documents. startMain builds MainActivity
 * and keeps its WebView shadow and the fragment registered as "android", which the tests call as a
 * page script would. Work the app posts to the main looper is run with idleMainLooper, and network
 * results are awaited with idleUntil.
 */
package com.zc.zhengqitong.activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weblib.webview.BaseWebviewFragment;
import com.zc.zhengqitong.R;
import com.zc.zhengqitong.utils.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private BaseWebviewFragment bridge;
    private ShadowWebView webView;

    /**
     * Polls for at most two seconds, running queued main-looper work every 20 ms, because OkHttp
     * answers on its own thread and posts back to the main looper. It returns silently on timeout,
     * so callers check the condition themselves.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 2000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idleMainLooper();
        }
    }

    /**
     * Finds the BaseWebviewFragment in the given container and returns the shadow of its WebView.
     * The cast fails if another kind of fragment is there.
     */
    private static ShadowWebView web(FragmentActivity activity, int container) {
        return shadowOf(((BaseWebviewFragment) activity.getSupportFragmentManager().findFragmentById(container)).webView);
    }

    private void startMain() {
        main = buildActivity(MainActivity.class).setup().get();
        webView = web(main, R.id.frameLayout);
        // The bridge is the object the fragment registered under "android", so this is null if
        // MainActivity set no JS listener before the fragment's view was created.
        bridge = (BaseWebviewFragment) webView.getJavascriptInterface("android");
    }

    @Before
    public void setUp() {
        // The rule's server may use a new port for each test, so the static address is reset
        // before every test.
        UrlUtils.UpdateUrl = server.url("/update").toString();
    }

    /**
     * With permissions granted and isFirst stored as false, the splash screen shows icon_splash2
     * and opens the portal after two seconds.
     */
    @Test
    public void launcherOpensPortalAfterTwoSeconds() throws Exception {
        shadowOf(app).grantPermissions(PermissionUtil.PermissionsApp);
        SPUtils.setParam(app, "isFirst", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash class is taken from the launcher intent, which also checks that the
        // manifest's launcher entry is that screen.
        Activity splash = buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(R.drawable.icon_splash2, shadowOf(splash.findViewById(R.id.splash_background).getBackground()).getCreatedFromResId());
        // Nothing may start before 1900 ms, and MainActivity must have started by 2000 ms.
        idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleMainLooper(100, TimeUnit.MILLISECONDS);
        MainActivity main = buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("http://portal.example/wx/", web(main, R.id.frameLayout).getLastLoadedUrl());
    }

    /**
     * With no isFirst stored and no permissions granted, the splash screen shows icon_splash and
     * requests PermissionsApp.
     */
    @Test
    public void firstRunAsksPermissionsThenWaitsForTap() {
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        View background = splash.findViewById(R.id.splash_background);
        assertEquals(R.drawable.icon_splash, shadowOf(background.getBackground()).getCreatedFromResId());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PermissionUtil.PermissionsApp, request.requestedPermissions);
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // Granting both permissions must not navigate on its own, even after three seconds. Only
        // the tap on the background does that, and it also stores isFirst as false.
        splash.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0});
        idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        background.performClick();
        assertEquals(false, SPUtils.getParam(splash, "isFirst", true));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first clearCache("2") clears the cache and history. A new MainActivity that gets the
     * same version clears nothing, which shows that the first call saved the version.
     */
    @Test
    public void newPageVersionClearsCache() {
        startMain();
        bridge.clearCache("2");
        // Bridge calls post their work to the WebView, so the looper must run before anything is
        // checked.
        idleMainLooper();
        assertTrue(webView.wasClearCacheCalled() && webView.wasClearHistoryCalled());
        startMain();
        bridge.clearCache("2");
        idleMainLooper();
        assertFalse(webView.wasClearCacheCalled() || webView.wasClearHistoryCalled());
    }

    /**
     * Expects ACTION_DIAL with a tel: URI built from the number. The two parts are compared as one
     * string so that a mismatch shows both.
     */
    @Test
    public void callTelOpensDialer() {
        startMain();
        bridge.callTel("12345");
        idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:12345", intent.getAction() + " " + intent.getData());
    }

    /**
     * With badgeCount 3 stored, clearDot(false) keeps the dot shown. clearDot(true) hides it and
     * broadcasts a badge count of 0 naming SplashActivity, the launcher class that BadgeUtils
     * looks up.
     */
    @Test
    public void dotFollowsBadgeCountAndClears() {
        startMain();
        SPUtils.setParam(main, "badgeCount", 3);
        bridge.clearDot(false);
        idleMainLooper();
        assertTrue(bridge.isShowDot());
        bridge.clearDot(true);
        idleMainLooper();
        assertFalse(bridge.isShowDot());
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    /**
     * A .txt link starts nothing, while a .docx link opens PDFReviewActivity with the link in the
     * url extra. The final null check proves that only one activity was started.
     */
    @Test
    public void documentLinksOpenPreview() {
        startMain();
        bridge.pdfPage("http://portal.example/a.txt");
        bridge.pdfPage("http://portal.example/a.docx");
        idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PDFReviewActivity.class.getName() + " http://portal.example/a.docx",
                intent.getComponent().getClassName() + " " + intent.getStringExtra("url"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Keys other than Back are not consumed. On the home page Back only shows the exit toast, even
     * when the WebView could go back. After a detail page is reported, Back goes back one page,
     * and with no history left, Back finishes the activity.
     */
    @Test
    public void backKeyExitsFromHomeAndGoesBackElsewhere() {
        startMain();
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        webView.setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Calls the fragment's WebViewClient as a finished load would, so MainActivity learns the
        // current URL. The view argument is unused, so null is passed.
        webView.getWebViewClient().onPageFinished(null, "http://portal.example/wx/detail.html");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(main.isFinishing());
        webView.setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    /**
     * Queues one update response, starts MainActivity and waits up to two seconds for a new
     * AlertDialog, comparing it by reference with the one shown before. Returns null if no new
     * dialog appears. The single-quoted JSON is accepted because Gson's fromJson reads leniently.
     */
    private AlertDialog updateDialog(String errcode, int version, String isMust) throws Exception {
        server.enqueue(new MockResponse().setBody("{'errcode':'" + errcode + "','data':{'version':" + version
                + ",'updataTxt':'fix','versionName':'1.1','isMust':'" + isMust + "'}}"));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        startMain();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog() != before ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    /**
     * Only errcode "1" with version 2 shows a dialog, and version 1 shows none. isMust "1" makes
     * the dialog non-cancelable. Each call starts a fresh MainActivity that consumes its own
     * queued response.
     */
    @Test
    public void updateOfferedOnlyForNewerVersion() throws Exception {
        AlertDialog dialog = updateDialog("1", 2, "0");
        assertEquals("fix", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(updateDialog("1", 2, "1")).isCancelable());
        assertNull(updateDialog("0", 2, "0"));
        assertNull(updateDialog("1", 1, "0"));
    }

    /**
     * Starts PDFReviewActivity with the document address in the url extra.
     */
    private PDFReviewActivity preview(String url) {
        Intent intent = new Intent(app, PDFReviewActivity.class).putExtra("url", url);
        return buildActivity(PDFReviewActivity.class, intent).setup().get();
    }

    /**
     * Image links load straight into the WebView. Documents are downloaded first and then shown in
     * a reader added as the frame's second child. A failed download adds no reader.
     */
    @Test
    public void previewShowsImagesAndDownloadsDocuments() throws Exception {
        assertEquals("http://portal.example/a.png", web(preview("http://portal.example/a.png"), R.id.pdfFrameLayout).getLastLoadedUrl());
        server.enqueue(new MockResponse().setResponseCode(404));
        // The 404 download must leave the frame with its single child. takeRequest blocks until
        // that request has reached the server.
        ViewGroup missing = preview(server.url("/missing.pdf").toString()).findViewById(R.id.pdfFrameLayout);
        server.takeRequest();
        server.enqueue(new MockResponse().setBody("%PDF-1.4"));
        PDFReviewActivity activity = preview(server.url("/doc.pdf").toString());
        ViewGroup frame = activity.findViewById(R.id.pdfFrameLayout);
        // The reader is added only after the download completes, so the test waits for a second
        // child.
        idleUntil(() -> frame.getChildCount() > 1);
        ViewGroup reader = (ViewGroup) frame.getChildAt(1);
        // The reader shows the file name, which is taken from the last path segment of the URL.
        assertEquals("doc.pdf", ((TextView) reader.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(1, missing.getChildCount());
        // Destroying the activity must stop the reader, which empties it.
        activity.onDestroy();
        assertEquals(0, reader.getChildCount());
    }
}
