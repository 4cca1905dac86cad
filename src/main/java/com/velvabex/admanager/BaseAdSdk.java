/*
 * Defines what each ad platform integration must provide: preparing an ad of a given type for a
 * position id, and showing each of the three ad kinds with the caller's listener.
 */
package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.model.AdType;

public abstract class BaseAdSdk {

    protected BaseSplashAd mSplashAd;
    protected BaseRewardVideoAd mRewardVideoAd;
    protected BaseFullScreenVideoAd mFullScreenVideoAd;

    protected AppAdInfo adInfo;

    public interface InitCallback{
        void execute();
    }

    /**
     * The helpers call this from initNextAd with the position of the current config item, ahead of
     * the matching show call.
     */
    abstract public void initAd(AdType adType, Activity activity, String adId);

    abstract public void showSplashAd(Activity activity, String posId, BaseSplashAd.AdListener adListener);

    abstract public void showRewardVideoAd(Activity activity, String posId, BaseRewardVideoAd.AdListener adListener);

    abstract public void showFullScreenVideoAd(Activity activity, String posId, BaseFullScreenVideoAd.AdListener adListener);

}
