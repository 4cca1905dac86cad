/*
 * Starts the Pangle SDK with the app id, the app's display label and the debug flag, then routes
 * each ad type to its own Toutiao ad object. initAd creates the object for a type on first use and
 * calls init on it every time, so each call starts a new load on the same object. The show methods
 * forward to that object. A show before the matching initAd does not throw: splash and full-screen
 * requests close at once, and reward requests get onError.
 */
package com.velvabex.ttad;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvabex.admanager.AppAdInfo;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.Utils;
import com.velvabex.utils.model.AdType;

public class ToutiaoAdSdk extends BaseAdSdk {

    public ToutiaoAdSdk(Application application, AppAdInfo adInfo, boolean debug) {
        this.adInfo = adInfo;
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(adInfo.appId)
                .appName(Utils.getAppName(application))
                .debug(debug)
                .build());
    }

    @Override
    public void initAd(AdType adType, Activity activity, String adId) {
        // Covers all three AdType values. A later initAd for the same type with another activity
        // or id reinitialises the existing object rather than replacing it.
        switch (adType) {
            case SplashAd:
                if (mSplashAd == null) mSplashAd = new ToutiaoSplashAd();
                mSplashAd.init(activity, adId);
                break;
            case RewardVideoAd:
                if (mRewardVideoAd == null) mRewardVideoAd = new ToutiaoRewardVideoAd();
                mRewardVideoAd.init(activity, adId);
                break;
            case FullScreenVideoAd:
                if (mFullScreenVideoAd == null) mFullScreenVideoAd = new ToutiaoFullScreenVideoAd();
                mFullScreenVideoAd.init(activity, adId);
                break;
        }
    }

    @Override
    public void showSplashAd(Activity activity, String posId, BaseSplashAd.AdListener adListener) {
        if (mSplashAd != null) {
            mSplashAd.show(posId, activity, adListener);
        } else {
            GLogger.d("toutiao splash ad is not init.");
            // Failing splash and full-screen shows call onClose, as the full-screen ad's own show
            // failures do.
            adListener.onClose();
        }
    }

    @Override
    public void showRewardVideoAd(Activity activity, String posId, BaseRewardVideoAd.AdListener adListener) {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show(posId, activity, adListener);
        } else {
            GLogger.d("toutiao reward video ad is not init.");
            // Reward failures use onError, matching ToutiaoRewardVideoAd's own show failures.
            adListener.onError("toutiao reward video ad is not init.");
        }
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String posId, BaseFullScreenVideoAd.AdListener adListener) {
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.show(posId, activity, adListener);
        } else {
            GLogger.d("toutiao full screen video ad is not init.");
            adListener.onClose();
        }
    }
}
