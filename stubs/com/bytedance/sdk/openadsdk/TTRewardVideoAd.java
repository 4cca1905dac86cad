// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a loaded reward video.
// Shown, it plays through on the main looper: onAdShow, onVideoComplete and onRewardVerify(true, …)
// after VIDEO_MS, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {
    static final long VIDEO_MS = 1000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "show reward video " + codeId + " on " + activity.getLocalClassName());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, codeId);
            listener.onAdClose();
        }, VIDEO_MS);
    }
}
