/*
 * Exercises the static Proxy bridge on a GameActivity reached through AppFlow.game, with a fresh
 * config server for each test. The Java side answers the game with JavaScript, which the tests
 * read back from the Cocos2dxJS log tag via js. Ad work shows up under TTAdSdk. Dialogs, toasts,
 * vibration and the clipboard are read through Robolectric shadows. Many calls post to the main
 * looper, so a test idles it before checking.
 */
package com.velvabex.game;

import static com.velvabex.game.AppFlow.idle;
import static com.velvabex.game.AppFlow.js;
import static com.velvabex.game.AppFlow.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.LoadingDialog;
import com.tendcloud.tenddata.TalkingDataGA;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The game's JS bridge, called on a GameActivity reached through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        AppFlow.start();
        game = AppFlow.game();
    }

    @After
    public void tearDown() {
        AppFlow.stop();
    }

    @Test
    public void gameActivityPreloadsAdsQueuesJsWhilePausedAndHandsBackKey() throws Exception {
        // Both loads must already have happened during the 100 ms idle at the end of AppFlow.game.
        assertTrue(logs("TTAdSdk").contains("load reward video codeId=945000001"));
        assertTrue(logs("TTAdSdk").contains("load full screen video codeId=946000001"));

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(game);
        // While the activity is paused the call is held back, so nothing reaches the JS log until
        // resume.
        Proxy.callJSCallback("queued", null);
        assertFalse(logs("Cocos2dxJS").contains("velvabex_android_proxy.callCallback(\"queued\")"));
        instrumentation.callActivityOnResume(game);
        // On resume the queued JS is flushed through the looper, and 16 ms of idling is enough for
        // it to appear.
        idle(16);
        assertEquals("velvabex_android_proxy.callCallback(\"queued\")", js(0));

        // JS from the engine's and the ads' threads while paused: none lost, each thread's in order.
        instrumentation.callActivityOnPause(game);
        // Four threads each queue 500 calls at once, so 2000 entries are expected. A short count
        // or a null entry would show concurrent additions colliding.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            String id = "t" + t;
            threads[t] = new Thread(() -> { for (int i = 0; i < 500; i++) Proxy.callJSCallback(id, new Object[]{i}); });
            threads[t].start();
        }
        for (Thread thread : threads) thread.join();
        // Copied out of the private jsCodes queue so its contents can be checked before resume
        // drains it.
        List<?> queued = new ArrayList<>((Queue<?>) ReflectionHelpers.getField(game, "jsCodes"));
        assertEquals(2000, queued.size());
        assertFalse(queued.contains(null));
        instrumentation.callActivityOnResume(game);
        idle(16);
        // For thread 2 the expected lines run from velvabex_android_proxy.callCallback("t2",0) to
        // callCallback("t2",499). Order within each thread must survive the queue, while the
        // threads may interleave.
        for (int t = 0; t < threads.length; t++) {
            String prefix = "velvabex_android_proxy.callCallback(\"t" + t + "\",";
            List<String> got = logs("Cocos2dxJS").stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
            assertEquals(IntStream.range(0, 500).mapToObj(i -> prefix + i + ")").collect(Collectors.toList()), got);
        }

        GameActivity[] back = new GameActivity[1];
        // The callback stores the activity it receives, so the test can check that onBackPressed
        // hands over this very instance.
        GameHelper.getInstance().setGameBackCallback(activity -> back[0] = (GameActivity) activity);
        game.onBackPressed();
        assertSame(game, back[0]);
    }

    @Test
    public void loginAnswersDeviceIdThenReason() throws Exception {
        // The middle argument is not checked. The test expects the device-id callback first and
        // the reason callback last.
        Proxy.login("ok", "msg", "reason");
        String deviceId = TalkingDataGA.getDeviceId(game);
        assertEquals("velvabex_android_proxy.callCallback(\"ok\",{\"code\":\"" + deviceId + "\"})", js(1));
        assertEquals("velvabex_android_proxy.callCallback(\"reason\")", js(0));
    }

    @Test
    public void rewardVideoShowsClosesWithRewardAndPreloadsNext() {
        Proxy.showRewardVideoAd("ok", "closed");
        // idle(0) runs the posted show, and the shown answer arrives before any time passes.
        idle(0);
        assertEquals("velvabex_android_proxy.callCallback(\"ok\",{\"shown\":true})", js(0));
        // After a second of looper time the ad closes with the reward granted. The next load then
        // uses the following code id, 945000002.
        idle(1000);
        assertEquals("velvabex_android_proxy.callCallback(\"closed\",{\"reward\":true})", js(0));
        idle(0);
        assertTrue(logs("TTAdSdk").contains("load reward video codeId=945000002"));
    }

    @Test
    public void rewardVideoNotLoadedAnswersError() throws Exception {
        Proxy.showRewardVideoAd("ok", "closed");
        // The first call uses the preloaded ad and the next one is not loaded yet, so the second
        // call must answer on its error callback at once.
        Proxy.showRewardVideoAd("ok", "error");
        // The regex keeps the last argument: from callCallback("error",{"errorCode":1,...}) it
        // leaves {"errorCode":1,...} for JSONObject.
        JSONObject error = new JSONObject(js(0).replaceAll("^.*\"error\",(.*)\\)$", "$1"));
        assertEquals(1, error.getInt("errorCode"));
        assertTrue(error.getString("errorMsg").contains("not loaded"));
    }

    @Test
    public void fullScreenVideoShowsClosesAndPreloadsNext() {
        Proxy.showFullScreenVideoAd();
        // Shown synchronously on the running GameActivity, before any idling.
        assertTrue(logs("TTAdSdk").contains("show full screen video 946000001 on GameActivity"));
        idle(1000);
        // The same code id is loaded twice: once at game start and once after the ad closes within
        // the second of idling.
        assertEquals(2, logs("TTAdSdk").stream().filter("load full screen video codeId=946000001"::equals).count());
    }

    @Test
    public void toastShowsTitleAndBadJsonIsCaught() {
        Proxy.showToast("{\"title\":\"领取成功\"}");
        idle(0);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Non-JSON input must not throw and shows no toast, so the count stays at one.
        Proxy.showToast("not json");
        idle(0);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private AlertDialog modal(String cancel) {
        // An empty cancel text hides the negative button, as the last check in
        // modalAnswersConfirmOrCancel shows.
        Proxy.showModal("标题", "内容", "好", cancel, "cb");
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void modalAnswersConfirmOrCancel() {
        modal("取消").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The callback receives two booleans, confirm then cancel: positive answers true,false and
        // negative answers false,true.
        assertEquals("velvabex_android_proxy.callCallback(\"cb\",true,false)", js(0));
        modal("取消").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("velvabex_android_proxy.callCallback(\"cb\",false,true)", js(0));
        assertEquals(View.GONE, modal("").getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void loadingShowsHintAndHides() {
        // No idling is needed, because the loading dialog is shown and hidden within the calls
        // themselves.
        Proxy.showLoading("加载中");
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.text)).getText().toString());
        Proxy.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void vibrateShortAndLong() {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        Proxy.vibrateShort();
        // Short and long vibrations last 15 and 400 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        Proxy.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void clipboardRoundTrip() {
        Proxy.setClipboardData("邀请码 42");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码 42", Proxy.getClipboardData());
    }

    @Test
    public void oceanEngineReportsOnlyAfterInit() {
        // Before onOceanEngineInit nothing is reported, so this first register leaves the AppLog
        // tag empty.
        Proxy.onOceanEngineRegister("wechat", true);
        assertTrue(logs("AppLog").isEmpty());
        Proxy.onOceanEngineInit();
        assertTrue(logs("AppLog").contains("init appId=300001 channel=haoyoukuaibao uriConfig=0 enablePlay=true"));
        assertEquals("", GlobalGameConfig.getChannelValue());
        Proxy.onOceanEngineRegister("wechat", true);
        Proxy.onOceanEnginePurchase("video", false);
        assertTrue(logs("AppLog").contains("register method=wechat success=true"));
        // A purchase is reported as an award with id, count and amount of 1, the name passed in,
        // and its success flag as given.
        assertTrue(logs("AppLog").contains(
                "purchase type=AWARD name=video id=1 num=1 channel=Video currency=Video success=false amount=1"));
    }

    @Test
    public void systemInfo() throws Exception {
        JSONObject info = new JSONObject(Proxy.getSystemInfoSync());
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(GlobalGameConfig.getScreenSize().getWidth(), info.getInt("screenWidth"));
        // windowHeight is expected to equal the full screen height, just as screenWidth equals the
        // screen width.
        assertEquals(GlobalGameConfig.getScreenSize().getHeight(), info.getInt("windowHeight"));
        assertEquals("无限加一", info.getString("appName"));
    }

    @Test
    public void launchOptions() throws Exception {
        Proxy.onOceanEngineInit();
        JSONObject options = new JSONObject(Proxy.getLaunchOptionsSync());
        JSONObject query = options.getJSONObject("query");
        // krqChannel, the key ScreensTest gets from getChannelKey, carries the current channel
        // value.
        assertEquals(GlobalGameConfig.getChannelValue(), query.getString("krqChannel"));
        assertEquals("wxjy-h", query.getString("appId"));
        assertEquals("HaoYouKuaiBao", query.getString("distributionChannel"));
        assertEquals(0, options.getInt("scene"));
    }

    @Test
    public void callbackArgumentsAreFormattedForJs() throws Exception {
        // Strings are quoted, numbers and booleans are written bare, and a JSONObject is inlined
        // as its JSON text, each following the callback id after a comma.
        Proxy.callJSCallback("id", new Object[]{"text", 3, 2.5, true, new JSONObject("{\"a\":[1]}")});
        assertEquals("velvabex_android_proxy.callCallback(\"id\",\"text\",3,2.5,true,{\"a\":[1]})", js(0));
    }
}
