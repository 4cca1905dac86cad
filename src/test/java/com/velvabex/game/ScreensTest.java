/*
 * Walks the app's real screens from a fresh start, with each test beginning at SplashActivity
 * against a new config server. The splash screen reads local settings and loads server config
 * before opening StartActivity. StartActivity asks for permissions after a second and sets up the
 * ad SDKs. It then shows the agreement dialog on a first run, or a splash ad on a return run,
 * before opening GameActivity. A failed config load stops at a retry dialog instead.
 */
package com.velvabex.game;

import static com.velvabex.game.AppFlow.grantPermissions;
import static com.velvabex.game.AppFlow.idle;
import static com.velvabex.game.AppFlow.launch;
import static com.velvabex.game.AppFlow.logs;
import static com.velvabex.game.AppFlow.next;
import static com.velvabex.game.AppFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.admanager.AdManager;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.tencentad.TencentAdSdk;
import com.velvabex.ttad.ToutiaoAdSdk;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.LoadingDialog;
import com.velvabex.utils.ModalDialog;
import com.velvabex.utils.model.AdPlatform;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.start();
    }

    @After
    public void tearDown() {
        AppFlow.stop();
    }

    /**
     * Two overloads, because Activity and ModalDialog share no supertype that declares
     * findViewById.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(ModalDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void splashInitialisesAndLoadsConfigThenOpensStart() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(text(splash, R.id.advice).startsWith("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n"));
        // These values are already in place right after setup, without waiting on the server.
        assertEquals("wxjy-h", GlobalGameConfig.getGameAppId());
        assertEquals("TD-WXJY-H", GlobalGameConfig.getTalkingDataAppId());
        assertEquals("haoyoukuaibao", GlobalGameConfig.getGameChannel());
        assertEquals("无限加一", GlobalGameConfig.getGameName());
        assertEquals("krqChannel", GlobalGameConfig.getChannelKey());
        assertTrue(GlobalGameConfig.getScreenSize().getWidth() > 0);
        // The TalkingData device id is stored under DeviceId in preferences.
        assertEquals(TalkingDataGA.getDeviceId(splash),
                CustomSharedPreferences.getInstance(splash).getParam("DeviceId", ""));

        next(splash, StartActivity.class);
        // The logo has faded fully in by the time StartActivity is started.
        assertTrue(splash.findViewById(R.id.logo).getAlpha() >= 1);
        // The latest dialog is the loading dialog, which is already hidden once config has loaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the server supplies these values: the Toutiao appid and a 5000 ms retry interval.
        assertEquals("5100001", GlobalGameConfig.getAdAppid(AdPlatform.Toutiao));
        assertEquals(5000, GlobalGameConfig.getAdRetryInterval());
    }

    @Test
    public void unknownAppIdShowsRetryDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overwriting GAME_APP_ID in the package meta-data before the splash is built makes it ask
        // the server for an app id the server does not know.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GAME_APP_ID", "nobody");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ModalDialog);
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(dialog, R.id.dialog_title));
        assertEquals("游戏服务器配置获取失败，请检查网络后重试", text(dialog, R.id.dialog_content));
        assertEquals("重试", text(dialog, R.id.dialog_confirm));
        assertFalse(GameHelper.getInstance().isConfigLoaded());
        // With no config loaded, no next screen is started and the flow stops at the dialog.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    @Test
    public void unreachableServerRetriesUntilLoaded() throws Exception {
        // Binding port 0 picks a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("game.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ModalDialog);
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        // For a connection failure, the message carries a detail in parentheses, unlike the plain
        // message for an unknown app id.
        assertTrue(text(dialog, R.id.dialog_content).startsWith("游戏服务器配置获取失败("));

        // Pointing back at the live server before tapping retry lets the second attempt succeed
        // and open StartActivity.
        System.setProperty("game.server", AppFlow.server.url());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        next(splash, StartActivity.class);
        assertTrue(GameHelper.getInstance().isConfigLoaded());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startShowsLogoAsksPermissionsAndInitialisesAds() throws Exception {
        StartActivity start = launch();
        // No request has been made yet, because it only comes after the one second that
        // grantPermissions idles.
        assertTrue(shadowOf(start).getLastRequestedPermission() == null);
        assertTrue(text(start, R.id.advice).startsWith("健康游戏忠告"));
        ImageView bg = start.findViewById(R.id.bg);
        // waitFor is needed because the background image does not appear synchronously.
        waitFor(() -> bg.getDrawable() != null);

        grantPermissions(start);
        // The request covers these six permissions, in this order.
        assertEquals(Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"),
                Arrays.asList(shadowOf(start).getLastRequestedPermission().requestedPermissions));
        // After the grant, both SDKs are registered and a splash ad is loading.
        assertTrue(AdManager.getInstance().getAdSdk(AdPlatform.Toutiao) instanceof ToutiaoAdSdk);
        assertTrue(AdManager.getInstance().getAdSdk(AdPlatform.Tencent) instanceof TencentAdSdk);
        assertTrue(logs("TTAdSdk").contains("load splash codeId=887000001"));
    }

    @Test
    public void firstRunAgreeSavesAndOpensGame() throws Exception {
        StartActivity start = launch();
        grantPermissions(start);
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", text(dialog, R.id.dialog_title));
        assertEquals("同意并继续", text(dialog, R.id.dialog_confirm));

        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The confirm click saves AgreeProtocol at once, before GameActivity is reached.
        assertTrue(CustomSharedPreferences.getInstance(start).containKey("AgreeProtocol"));
        next(start, GameActivity.class);
        assertTrue(start.isFinishing());
        // A first run goes straight to the game without showing any ad.
        assertFalse(logs("TTAdSdk").stream().anyMatch(l -> l.startsWith("show")));
    }

    @Test
    public void firstRunDisagreeFinishes() throws Exception {
        StartActivity start = launch();
        grantPermissions(start);
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        assertEquals("不同意", text(dialog, R.id.dialog_cancel));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Disagreeing finishes StartActivity without saving AgreeProtocol.
        assertTrue(start.isFinishing());
        assertFalse(CustomSharedPreferences.getInstance(start).containKey("AgreeProtocol"));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        StartActivity start = launch();
        grantPermissions(start);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        // The content holds two clickable spans, checked in order by the text they cover.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        String[] urls = {"https://docs.example:6081/yhxy.html", "https://docs.example:6081/yszc.html"};
        for (int i = 0; i < 2; i++) {
            // Each click starts WebViewActivity with the page in the URL extra. Building that
            // activity loads the same address into the WebView it puts first in its content view.
            links[i].onClick(content);
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(urls[i], intent.getStringExtra("URL"));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void returnRunShowsSplashAdThenOpensGame() throws Exception {
        // A saved AgreeProtocol makes this a return run, with no agreement dialog and a splash ad
        // instead.
        CustomSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).saveParam("AgreeProtocol", 1);
        StartActivity start = launch();
        grantPermissions(start);
        idle(100);
        assertTrue(logs("TTAdSdk").contains("load splash codeId=887000001"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ModalDialog);
        ViewGroup content = start.findViewById(android.R.id.content);
        // The ad container is the last view added to the content frame, and its first child is the
        // ad's text view.
        ViewGroup adContainer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("splash ad 887000001", ((TextView) adContainer.getChildAt(0)).getText().toString());
        assertTrue(shadowOf(start).getNextStartedActivity() == null);

        // After 3000 ms of looper time the splash ad ends, the game opens, and StartActivity
        // finishes.
        idle(3000);
        next(start, GameActivity.class);
        assertTrue(start.isFinishing());
    }
}
