/*
 * Starts the GDT SDK with the configured app id and answers every ad request without showing
 * anything. Splash and full-screen requests call onClose, reward requests call onError, and initAd
 * only logs.
 */
package com.velvabex.tencentad;

import android.app.Activity;
import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.model.AdType;

/**
 * 广点通：只初始化 SDK。GlobalGameConfig 会从广告序列中去掉腾讯广告，下面的广告方法不会被调用。
 */
public class TencentAdSdk extends BaseAdSdk {

    public TencentAdSdk(Application application, AppAdInfo adInfo, boolean debug) {
        this.adInfo = adInfo;
        GDTAdSdk.init(application, adInfo.appId);
    }

    @Override
    public void initAd(AdType adType, Activity activity, String adId) {
        GLogger.d("tencent ad sdk has no %s.", adType.name());
    }

    @Override
    public void showSplashAd(Activity activity, String posId, BaseSplashAd.AdListener adListener) {
        GLogger.d("tencent ad sdk has no splash ad.");
        // The listener is called synchronously, before showSplashAd returns, so the caller gets
        // its close during its own call.
        adListener.onClose();
    }

    @Override
    public void showRewardVideoAd(Activity activity, String posId, BaseRewardVideoAd.AdListener adListener) {
        GLogger.d("tencent ad sdk has no reward video ad.");
        // Reward requests end in onError rather than onClose, so this SDK never reports a close
        // with a reward flag.
        adListener.onError("tencent ad sdk has no reward video ad.");
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String posId, BaseFullScreenVideoAd.AdListener adListener) {
        GLogger.d("tencent ad sdk has no full screen video ad.");
        adListener.onClose();
    }
}
