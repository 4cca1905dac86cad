/*
 * Loads and shows one Pangle reward video at a time and reports whether the reward was granted.
 * init records the activity and position id and starts a load; the load callbacks set Loaded, then
 * LocalLoaded. onError sets Default and reruns init after GlobalGameConfig's retry interval. show
 * checks the activity, the id and the load state and reports any mismatch through onError. It then
 * resets the reward flag, sets Showing and hooks the SDK callbacks. On close, status becomes End,
 * the ad is dropped, the listener gets the reward flag and AdManager is asked to start the next
 * reward ad.
 */
package com.velvabex.ttad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdType;

public class ToutiaoRewardVideoAd extends BaseRewardVideoAd implements TTAdNative.RewardVideoAdListener {

    private TTRewardVideoAd mRewardVideoAd;

    private TTAdNative mTTAdNative;

    @Override
    public void init(Activity activity, String adPosId) {
        // A new TTAdNative is made only when the activity changes, so retries on the same activity
        // reuse it.
        if (this.mActivity != activity) {
            this.mActivity = activity;
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        this.adPosId = adPosId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosId)
                .build();
        // Status is set before the load call, so a callback that arrives during the call is not
        // overwritten.
        status = AdStatus.Loading;
        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener listener) {
        if (activity != mActivity) {
            showError(listener, "toutiao reward video ad show error : show activity is not init activity.");
            return;
        }
        if (!adPosId.equals(this.adPosId)) {
            showError(listener, "toutiao reward video ad show error : ad pos id is different.");
            return;
        }
        // Loaded and LocalLoaded both allow a show. Any other status, or an ad already used and
        // dropped, is an error.
        if (mRewardVideoAd == null || (status != AdStatus.Loaded && status != AdStatus.LocalLoaded)) {
            showError(listener, "toutiao reward video ad show error : ad is not loaded, status " + status.name());
            return;
        }
        super.show(adPosId, activity, listener);
        // The flag is cleared on each show so a reward from an earlier show cannot carry into this
        // one's close.
        gotReward = false;
        status = AdStatus.Showing;
        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                GLogger.d("toutiao reward video ad on show");
                adListener.onShow();
            }

            @Override
            public void onVideoComplete() {
                GLogger.d("toutiao reward video ad on video complete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                GLogger.d("toutiao reward video ad on reward verify %b %d %s", rewardVerify, rewardAmount, rewardName);
                // The last verify result wins and goes to onClose. Verify true, then close, gives
                // onClose(true); a close with no verify gives onClose(false).
                gotReward = rewardVerify;
            }

            @Override
            public void onAdClose() {
                GLogger.d("toutiao reward video ad on close");
                status = AdStatus.End;
                // Dropping the ad makes a second show fail until the next load delivers a new ad.
                mRewardVideoAd = null;
                adListener.onClose(gotReward);
                AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null);
            }
        });
        mRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Logs the message and hands it to the listener's onError, so every show failure reports the
     * same text it logs.
     */
    private void showError(AdListener listener, String msg) {
        GLogger.d(msg);
        listener.onError(msg);
    }

    @Override
    public void onError(int code, String message) {
        GLogger.d("toutiao reward video ad onError %d %s", code, message);
        status = AdStatus.Default;
        // The retry reuses the last activity and id. Each failure schedules another retry, so an
        // id that always fails is retried once per interval.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> init(mActivity, adPosId), GlobalGameConfig.getAdRetryInterval());
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        GLogger.d("toutiao reward video ad onLoaded.");
        mRewardVideoAd = ad;
        status = AdStatus.Loaded;
        // adListener may still be null before any show, so onLoad reaches only a listener left
        // from an earlier show.
        if (adListener != null) {
            adListener.onLoad();
        }
    }

    @Override
    public void onRewardVideoCached() {
        GLogger.d("toutiao reward video ad cached.");
        status = AdStatus.LocalLoaded;
    }
}
