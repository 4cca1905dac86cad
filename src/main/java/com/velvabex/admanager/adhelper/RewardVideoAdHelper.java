/*
 * Shows a reward video ad from the platform picked by the last initNextAd, passing that entry's
 * position id and the caller's listener to its SDK. Failures are reported through onError, not
 * onClose.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.model.AdType;

import java.util.Locale;

public class RewardVideoAdHelper extends BaseAdHelper {

    public RewardVideoAdHelper() {
        super(AdType.RewardVideoAd);
    }

    public void showAd(Activity activity, BaseRewardVideoAd.AdListener adListener){
        BaseAdSdk adSdk = null;
        // The same index check as the other helpers: the SDK is looked up only for an index inside
        // the sequence.
        if (currUseIndex < adSequeue.size())
            adSdk = AdManager.getInstance().getAdSdk(adSequeue.get(currUseIndex).adPlatform);

        if (adSdk != null){
            GLogger.d("Try to show reward video ad platform:%s adPos:%s",adSequeue.get(currUseIndex).adPlatform.name(),adSequeue.get(currUseIndex).adPos);
            adSdk.showRewardVideoAd(activity,adSequeue.get(currUseIndex).adPos,adListener);
        }
        else {
            // The logged text is also passed to onError, so the caller gets the platform name. No
            // onClose(boolean) is sent on this path.
            String msg = String.format(Locale.CHINESE,"RewardVideoAd show error : sdk is null, platform is %s",adSequeue.get(currUseIndex).adPlatform.name());
            GLogger.d(msg);
            adListener.onError(msg);
        }
    }
}
