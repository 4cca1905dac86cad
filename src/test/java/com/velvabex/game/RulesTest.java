/*
 * Checks the rules beneath the screen flows without walking them. GlobalGameConfig is initialised
 * directly on the test application, with a plain Activity as host. Each test feeds server config
 * straight to setServerConfig as single-quoted JSON, which org.json accepts. Ad behaviour is read
 * from the TTAdSdk load lines. AppFlow.start still runs first so static state from earlier tests
 * is cleared.
 */
package com.velvabex.game;

import static com.velvabex.game.AppFlow.idle;
import static com.velvabex.game.AppFlow.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.ttad.ToutiaoAdSdk;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.ModalDialog;
import com.velvabex.utils.model.AdConfigItem;
import com.velvabex.utils.model.AdPlatform;
import com.velvabex.utils.model.AdType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The rules the jobs rest on: server config, ad helpers, preferences, the modal dialog. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare Activity is enough as the host that AdManager loads and shows ads on.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppFlow.start();
        GlobalGameConfig.init(app, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppFlow.stop();
    }

    /**
     * Renders an ad sequence as platform:adPos pairs, for example Toutiao:r1,Oppo:r2.
     */
    private static String ads(AdType type) {
        return GlobalGameConfig.getAdConfig(type).stream()
                .map(item -> item.adPlatform + ":" + item.adPos).collect(Collectors.joining(","));
    }

    @Test
    public void serverConfigMapsAdsDropsTencentAndKeepsLocalKeys() throws Exception {
        // Before any server config is set, the retry interval reads 10000.
        assertEquals(10000, GlobalGameConfig.getAdRetryInterval());
        // The vivo entry has no AdPlatform constant, and GAME_APP_ID differs from the local value,
        // so the test can see what the mapping keeps.
        GlobalGameConfig.setServerConfig(new JSONObject("{"
                + "'AdConfig':[{'platform':'toutiao','appid':'t1'},{'platform':'tencent','appid':'g1'},"
                + "{'platform':'oppo','appid':'o1'},{'platform':'m4399','appid':'m1'},{'platform':'vivo'}],"
                + "'AdSequeue':{'splashAd':[{'platform':'tencent','adPos':'g'},{'platform':'tencent','adPos':'g'},"
                + "{'platform':'toutiao','adPos':'s1'}],"
                + "'rewardVideoAd':[{'platform':'toutiao','adPos':'r1'},{'platform':'oppo','adPos':'r2'},"
                + "{'platform':'tencent','adPos':'g'}],"
                + "'fullScreenVideoAd':[{'platform':'m4399','adPos':'f1'}]},"
                + "'GAME_APP_ID':'server','OceanEngineAppId':'oe','AdRetryInterval':0}"));
        assertEquals("t1", GlobalGameConfig.getAdAppid(AdPlatform.Toutiao));
        // Tencent keeps its appid even though every Tencent item is dropped from the sequences
        // below.
        assertEquals("g1", GlobalGameConfig.getAdAppid(AdPlatform.Tencent));
        assertEquals("o1", GlobalGameConfig.getAdAppid(AdPlatform.Oppo));
        assertEquals("m1", GlobalGameConfig.getAdAppid(AdPlatform.M4399));
        // Both Tencent splash items are dropped, leaving only the Toutiao one, and the Tencent
        // reward item goes the same way.
        assertEquals("Toutiao:s1", ads(AdType.SplashAd));
        assertEquals("Toutiao:r1,Oppo:r2", ads(AdType.RewardVideoAd));
        assertEquals("M4399:f1", ads(AdType.FullScreenVideoAd));
        // The server's GAME_APP_ID does not replace the local one, while OceanEngineAppId is taken
        // from the server.
        assertEquals("wxjy-h", GlobalGameConfig.getGameAppId());
        assertEquals("oe", GlobalGameConfig.getOceanEngineAppId());
        // A server interval of 0 is expected to read back as 1000 ms.
        assertEquals(1000, GlobalGameConfig.getAdRetryInterval());
    }

    @Test
    public void initNextAdRotatesThroughTheSequence() throws Exception {
        GlobalGameConfig.setServerConfig(new JSONObject("{'AdSequeue':{'rewardVideoAd':["
                + "{'platform':'toutiao','adPos':'a'},{'platform':'toutiao','adPos':'b'}]}}"));
        initToutiao();
        // Three loads over a two-item sequence wrap around: a, b, then a again.
        for (int i = 0; i < 3; i++) {
            AdManager.getInstance().initNextAd(AdType.RewardVideoAd, activity);
        }
        assertEquals(Arrays.asList("load reward video codeId=a", "load reward video codeId=b", "load reward video codeId=a"),
                loads());
    }

    private void initToutiao() {
        AdManager.getInstance().init(app);
        AppAdInfo info = new AppAdInfo();
        info.appId = "t1";
        // Registers a Toutiao SDK under AdPlatform.Toutiao so AdManager has something to load
        // through, and no other platform gets one.
        AdManager.getInstance().addAdSdk(AdPlatform.Toutiao, new ToutiaoAdSdk(app, info, false));
    }

    private static List<String> loads() {
        // Only load lines are kept, so show calls and other SDK messages do not disturb the order.
        return logs("TTAdSdk").stream().filter(l -> l.startsWith("load")).collect(Collectors.toList());
    }

    @Test
    public void failedVideoLoadRetriesAfterTheIntervalAndFailedSplashCloses() throws Exception {
        // Empty ad positions make every load fail. With an interval of 2, the test expects retries
        // two seconds later.
        GlobalGameConfig.setServerConfig(new JSONObject("{'AdRetryInterval':2,'AdSequeue':{'splashAd':[{'platform':'toutiao','adPos':''}],"
                + "'rewardVideoAd':[{'platform':'toutiao','adPos':''}],'fullScreenVideoAd':[{'platform':'toutiao','adPos':''}]}}"));
        initToutiao();
        AdManager.getInstance().initNextAd(AdType.SplashAd, activity);
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, activity);
        AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, activity);
        // At 1999 ms nothing has been retried, so only the three first loads are logged.
        idle(1999);
        assertEquals(3, loads().size());
        List<String> answers = new ArrayList<>();
        // The failed splash cannot show, so its close callback runs at once, before any further
        // idling.
        AdManager.getInstance().showSplashAd(activity, () -> answers.add("splash closed"));
        assertEquals(Arrays.asList("splash closed"), answers);
        // The last millisecond reaches 2000 ms, when the reward and full-screen loads are retried
        // but the splash load is not.
        idle(1);
        assertEquals(Arrays.asList("load splash codeId=", "load reward video codeId=", "load full screen video codeId=",
                "load reward video codeId=", "load full screen video codeId="), loads());
    }

    @Test
    public void showWithoutSdkForThePlatformClosesOrErrs() throws Exception {
        // Every type uses Oppo, but no Oppo SDK is registered, so every show finds no SDK.
        GlobalGameConfig.setServerConfig(new JSONObject("{'AdSequeue':{"
                + "'splashAd':[{'platform':'oppo','adPos':'s'}],'rewardVideoAd':[{'platform':'oppo','adPos':'r'}],"
                + "'fullScreenVideoAd':[{'platform':'oppo','adPos':'f'}]}}"));
        AdManager manager = AdManager.getInstance();
        manager.init(app);
        List<String> answers = new ArrayList<>();
        // initNextAd must get through every ad type even though no SDK can serve any of them.
        for (AdType type : AdType.values()) {
            manager.initNextAd(type, activity);
        }
        manager.showSplashAd(activity, () -> answers.add("splash closed"));
        manager.showFullScreenVideoAd(activity, new com.velvabex.admanager.ad.BaseFullScreenVideoAd.AdListener() {
            public void onClick() { answers.add("full screen clicked"); }
            public void onClose() { answers.add("full screen closed"); }
            public void onSkipped() { answers.add("full screen skipped"); }
        });
        manager.showRewardVideoAd(activity, new BaseRewardVideoAd.AdListener() {
            public void onLoad() { answers.add("reward loaded"); }
            public void onShow() { answers.add("reward shown"); }
            public void onClose(boolean gotReward) { answers.add("reward closed"); }
            public void onError(String msg) { answers.add(msg); }
        });
        // Without an SDK, splash and full screen simply close, while the reward video reports an
        // error naming the platform instead of closing.
        assertEquals(Arrays.asList("splash closed", "full screen closed",
                "RewardVideoAd show error : sdk is null, platform is Oppo"), answers);
    }

    @Test
    public void preferencesRoundTripTypedAndSerializableValues() {
        CustomSharedPreferences preferences = CustomSharedPreferences.getInstance(app);
        preferences.saveParam("s", "值");
        preferences.saveParam("i", 7);
        preferences.saveParam("b", true);
        preferences.saveParam("f", 1.5f);
        // 1L << 40 is 1099511627776, beyond int range, so the long round trip is really exercised.
        preferences.saveParam("l", 1L << 40);
        // A list has no dedicated preference type, yet it must come back equal.
        preferences.saveParam("o", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("值", preferences.getParam("s", ""));
        assertEquals(7, preferences.getParam("i", 0));
        assertEquals(true, preferences.getParam("b", false));
        assertEquals(1.5f, preferences.getParam("f", 0f));
        assertEquals(1L << 40, preferences.getParam("l", 0L));
        assertEquals(Arrays.asList("a", "b"), preferences.getParam("o", null));
        preferences.remove("s");
        assertEquals("none", preferences.getParam("s", "none"));
        // A plain Object is rejected with IllegalArgumentException rather than stored.
        assertThrows(IllegalArgumentException.class, () -> preferences.saveParam("x", new Object()));
    }

    private static String text(ModalDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void modalDialogDefaultsAndCancelButton() {
        // With nothing set, the dialog shows a default title and confirm text and hides the cancel
        // button, divider line and content. Its confirm text is not fully transparent.
        ModalDialog plain = new ModalDialog(activity);
        plain.show();
        assertEquals("提示", text(plain, R.id.dialog_title));
        assertTrue(Color.alpha(((TextView) plain.findViewById(R.id.dialog_confirm)).getCurrentTextColor()) > 0);
        assertEquals("确认", text(plain, R.id.dialog_confirm));
        assertEquals(View.GONE, plain.findViewById(R.id.dialog_cancel).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.dialog_line).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.dialog_content).getVisibility());

        ModalDialog withCancel = new ModalDialog(activity);
        // An empty cancel text still shows the cancel button with its default label, together with
        // the divider line.
        withCancel.setCancel("", null);
        withCancel.show();
        assertEquals("取消", text(withCancel, R.id.dialog_cancel));
        assertTrue(Color.alpha(((TextView) withCancel.findViewById(R.id.dialog_cancel)).getCurrentTextColor()) > 0);
        assertEquals(View.VISIBLE, withCancel.findViewById(R.id.dialog_line).getVisibility());
        // Clicking cancel with a null listener dismisses the dialog, and idle(0) lets the
        // dismissal run.
        withCancel.findViewById(R.id.dialog_cancel).performClick();
        idle(0);
        assertTrue(!withCancel.isShowing());
    }
}
