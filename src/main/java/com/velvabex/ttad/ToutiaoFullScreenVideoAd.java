/*
 * Loads one full-screen video at a time through Pangle and shows it once. init records the
 * activity and position id and starts a load. The SDK then calls onFullScreenVideoAdLoad, which
 * sets Loaded, and onFullScreenVideoCached, which sets LocalLoaded; on failure it calls onError,
 * which sets Default and reruns init after GlobalGameConfig's retry interval. show accepts only
 * the activity and id given to init and an ad that has loaded; otherwise it calls onClose at once.
 * When the ad closes, status becomes End, the ad is dropped and AdManager is asked to start the
 * next full-screen ad.
 */
package com.velvabex.ttad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdType;

public class ToutiaoFullScreenVideoAd extends BaseFullScreenVideoAd implements TTAdNative.FullScreenVideoAdListener {

    private TTFullScreenVideoAd mFullScreenVideoAd;

    private TTAdNative mTTAdNative;

    @Override
    public void init(Activity activity, String adPosId) {
        // A new TTAdNative is made only when the activity changes, so retries and reloads on the
        // same activity reuse it.
        if (this.mActivity != activity) {
            this.mActivity = activity;
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        this.adPosId = adPosId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosId)
                .build();
        // Status is set before the load call, so a callback that arrives during the call can set
        // Loaded without being overwritten by Loading.
        status = AdStatus.Loading;
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener listener) {
        if (activity != mActivity) {
            GLogger.d("toutiao full screen video ad show error : show activity is not init activity.");
            listener.onClose();
            return;
        }
        if (!adPosId.equals(this.adPosId)) {
            GLogger.d("toutiao full screen video ad show error : ad pos id is different.");
            listener.onClose();
            return;
        }
        // Both Loaded and LocalLoaded are accepted, so the ad can be shown before its video is
        // cached. Loading, Default, Showing and End all close at once.
        if (mFullScreenVideoAd == null || (status != AdStatus.Loaded && status != AdStatus.LocalLoaded)) {
            GLogger.d("toutiao full screen video ad show error : ad is not loaded, status %s", status.name());
            listener.onClose();
            return;
        }
        // The interaction callbacks below read the inherited adListener field, not the listener
        // argument.
        super.show(adPosId, activity, listener);
        status = AdStatus.Showing;
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                GLogger.d("toutiao full screen video ad on show");
            }

            @Override
            public void onAdVideoBarClick() {
                GLogger.d("toutiao full screen video ad on click");
                adListener.onClick();
            }

            @Override
            public void onAdClose() {
                GLogger.d("toutiao full screen video ad on close");
                status = AdStatus.End;
                // Dropping the ad makes any later show fail the not-loaded check until the next
                // load delivers a new ad.
                mFullScreenVideoAd = null;
                adListener.onClose();
                AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, null);
            }

            @Override
            public void onVideoComplete() {
                GLogger.d("toutiao full screen video ad on video complete");
            }

            @Override
            public void onSkippedVideo() {
                GLogger.d("toutiao full screen video ad on skipped");
                adListener.onSkipped();
            }
        });
        mFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void onError(int code, String message) {
        GLogger.d("toutiao full screen video ad onError %d %s", code, message);
        status = AdStatus.Default;
        // The retry reuses the activity and position id from the last init. Each failed load
        // schedules another retry, so an id that always fails is retried once per interval with no
        // end.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> init(mActivity, adPosId), GlobalGameConfig.getAdRetryInterval());
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        GLogger.d("toutiao full screen video ad onLoaded.");
        mFullScreenVideoAd = ad;
        status = AdStatus.Loaded;
    }

    @Override
    public void onFullScreenVideoCached() {
        GLogger.d("toutiao full screen video ad cached.");
        // Cached arrives after load, so a ready ad normally sits in LocalLoaded.
        status = AdStatus.LocalLoaded;
    }
}
