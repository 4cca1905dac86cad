/*
 * Loads a splash ad through the ad SDK and displays it in a full-screen container laid over the
 * activity's content. init creates the SDK loader, sizes the request to the configured
 * orientation, marks the ad Loading and starts the request. show checks the caller, adds the
 * container, and displays at once if the ad has already arrived; otherwise onSplashAdLoad displays
 * it once the container exists, so whichever of the two runs second triggers display. Load errors,
 * timeouts, a null ad, a finishing activity, a skip and the end of the countdown all call the
 * stored listener's onClose when one is present.
 */
package com.velvabex.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;

public class ToutiaoSplashAd extends BaseSplashAd implements TTAdNative.SplashAdListener {

    private TTSplashAd mSplashAd;

    private TTAdNative mTTAdNative;

    @Override
    public void init(Activity activity, String adPosId) {
        // The loader is bound to the activity it was created with, so it is rebuilt only when init
        // is called with a different activity and reused for repeated loads on the same one.
        if (this.mActivity != activity) {
            this.mActivity = activity;
            mTTAdNative = null;
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        this.adPosId = adPosId;
        // Portrait asks for 1080x1920 images; any other state, including an orientation never
        // recorded, swaps this to 1920x1080.
        int width = 1080;
        int height = 1920;
        if (!GlobalGameConfig.isOrientationPortrait()) {
            width = 1920;
            height = 1080;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosId)
                .setImageAcceptedSize(width, height)
                .build();
        // Loading is set before the request so the callbacks that set Loaded or End always
        // overwrite it, and show can tell a pending load from a failed one.
        status = AdStatus.Loading;
        mTTAdNative.loadSplashAd(adSlot, this);
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener listener) {
        // Each rejection reports to the listener passed in rather than the stored one, so a caller
        // whose show is refused still gets its close callback.
        if (activity != mActivity) {
            GLogger.d("toutiao splash ad show error : show activity is not init activity.");
            listener.onClose();
            return;
        }
        if (!adPosId.equals(this.adPosId)) {
            GLogger.d("toutiao splash ad show error : ad pos id is different.");
            listener.onClose();
            return;
        }
        // Only a finished failure is rejected; a Loading ad passes and show waits for
        // onSplashAdLoad to do the display.
        if (status == AdStatus.End) {
            GLogger.d("toutiao splash ad show error : ad failed to load.");
            listener.onClose();
            return;
        }
        super.show(adPosId, activity, listener);
        // A fresh container is built on every accepted show and added on top of the existing
        // content, filling the whole activity.
        mAdContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mAdContainer.setLayoutParams(layoutParams);
        mActivity.addContentView(mAdContainer, layoutParams);
        // When the load is still pending, display is deferred to onSplashAdLoad, which finds this
        // container non-null.
        if (status == AdStatus.Loaded && mSplashAd != null) {
            showAd();
        }
    }

    @Override
    public void onError(int i, String s) {
        GLogger.d("toutiao splash ad onError %d %s", i, s);
        status = AdStatus.End;
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onTimeout() {
        GLogger.d("toutiao splash ad onTimeOut");
        status = AdStatus.End;
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            GLogger.d("toutiao splash ad onLoaded but is null.");
            status = AdStatus.End;
            if (adListener != null) {
                adListener.onClose();
            }
            return;
        }
        GLogger.d("toutiao splash ad onLoaded and wait show.");
        mSplashAd = ttSplashAd;
        status = AdStatus.Loaded;
        // A non-null container means show has already run, so the ad is displayed now; otherwise
        // it waits for show.
        if (mAdContainer != null) {
            showAd();
        }
    }

    private void showAd() {
        if (mSplashAd != null) {
            View view = mSplashAd.getSplashView();
            mSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    GLogger.d("toutiao splash ad on click %d", i);
                }

                @Override
                public void onAdShow(View view, int i) {
                    GLogger.d("toutiao splash ad on show %d", i);
                }

                @Override
                public void onAdSkip() {
                    GLogger.d("toutiao splash ad on skip");
                    if (adListener != null) {
                        adListener.onClose();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    GLogger.d("toutiao splash ad on time over");
                    if (adListener != null) {
                        adListener.onClose();
                    }
                }
            });
            // If the activity is closing, the view is not attached and the listener is told to
            // close instead.
            if (!mActivity.isFinishing()) {
                // Clearing first keeps at most one splash view in the container.
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
            } else {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        } else {
            GLogger.d("toutiao splash ad showAd error : splash ad is null.");
            if (adListener != null) {
                adListener.onClose();
            }
        }
    }
}
