/*
 * Sets up the ad manager with Toutiao and Tencent ad SDKs from the game config, and forwards
 * attribution (OceanEngine) init, register and purchase events to OceanEngineHelper. Its static
 * methods hide those of BaseCustomPlatform. jumpLeisureSubject is not declared here, so calls to
 * it still reach the empty base version.
 */
package com.velvabex.game;

import android.app.Application;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.oceanenginehelper.OceanEngineHelper;
import com.velvabex.tencentad.TencentAdSdk;
import com.velvabex.ttad.ToutiaoAdSdk;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdPlatform;

public class CustomPlatform extends BaseCustomPlatform {
    /**
     * AdManager is initialised before any SDK is added, and initCallback runs once after both
     * platform checks, whether zero, one or two SDKs were registered.
     */
    public static void initAd(Application application, BaseAdSdk.InitCallback initCallback) {
        // init ad
        AdManager.getInstance().init(application);
        // Toutiao
        String ttAppId = GlobalGameConfig.getAdAppid(AdPlatform.Toutiao);
        // An empty app id in the config skips the platform. getAdAppid must not return null, since
        // equals is called on its result.
        if (!ttAppId.equals("")) {
            AppAdInfo ttAppInfo = new AppAdInfo();
            ttAppInfo.appId = ttAppId;
            AdManager.getInstance().addAdSdk(AdPlatform.Toutiao, new ToutiaoAdSdk(application, ttAppInfo, GlobalGameConfig.isDebug()));
        }

        // Tencent
        String gdtAppId = GlobalGameConfig.getAdAppid(AdPlatform.Tencent);
        // Same rule for Tencent; each SDK gets the config's debug flag.
        if (!gdtAppId.equals("")) {
            AppAdInfo gdtAppInfo = new AppAdInfo();
            gdtAppInfo.appId = gdtAppId;
            AdManager.getInstance().addAdSdk(AdPlatform.Tencent, new TencentAdSdk(application, gdtAppInfo, GlobalGameConfig.isDebug()));

        }
        // other ad platform init should add here.
        // call back
        initCallback.execute();
    }

    public static void onOceanEngineInit() {
        // The Application comes from GameHelper, so GameHelper must already hold it when this
        // runs.
        OceanEngineHelper.init(
                GameHelper.getInstance().getApplication(),
                GlobalGameConfig.getOceanEngineAppId(),
                GlobalGameConfig.isDebug());
    }

    public static void onOceanEngineRegister(String registerChannel, boolean success) {
        // Channel and outcome pass through unchanged; the same holds for purchase below.
        OceanEngineHelper.onEventRegister(registerChannel, success);
    }

    public static void onOceanEnginePurchase(String paymentChannel, boolean success) {
        OceanEngineHelper.onEventPurchase(paymentChannel, success);
    }
}
