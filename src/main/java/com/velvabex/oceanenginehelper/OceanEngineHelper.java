/*
 * Starts the AppLog SDK, records the HumeSDK channel in GlobalGameConfig, and forwards register
 * and purchase events to GameReportHelper once init has run.
 */
package com.velvabex.oceanenginehelper;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.velvabex.utils.GlobalGameConfig;

public class OceanEngineHelper {

    /**
     * Set only at the end of init; before that, both event methods drop their reports silently.
     */
    private static boolean initAlready = false;

    public static void init(Application application, String appid, boolean debug){
        // The channel is read before the HumeSDK value is stored below, so this config gets the
        // earlier value.
        final InitConfig config = new InitConfig(appid, GlobalGameConfig.getGameChannel());
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(debug);
        AppLog.init(application, config);

        GlobalGameConfig.setChannelValue(HumeSDK.getChannel(application));

        initAlready = true;
    }

    public static void onEventRegister(String method, boolean success) {
        if(initAlready){
            GameReportHelper.onEventRegister(method, success);
        }
    }

    public static void onEventPurchase(String productName, boolean success) {
        if(initAlready){
            // Only the product name and success flag vary; every other argument is fixed.
            GameReportHelper.onEventPurchase("AWARD", productName, "1", 1, "Video", "Video", success, 1);
        }
    }
}
