/*
 * Shows a splash ad from the platform picked by the last initNextAd. The entry's position id and
 * listener are handed to its SDK, or the listener is closed when that platform has no SDK.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.model.AdType;

public class SplashAdHelper extends BaseAdHelper {

    public SplashAdHelper() {
        super(AdType.SplashAd);
    }

    public void showAd(Activity activity, BaseSplashAd.AdListener adListener){
        BaseAdSdk adSdk = null;

        // Leaves the SDK null unless the index lies inside the sequence.
        if (currUseIndex < adSequeue.size())
            adSdk = AdManager.getInstance().getAdSdk(adSequeue.get(currUseIndex).adPlatform);

        if (adSdk != null) {
            GLogger.d("Try to show splash ad platform:%s adPos:%s",adSequeue.get(currUseIndex).adPlatform.name(),adSequeue.get(currUseIndex).adPos);
            adSdk.showSplashAd(activity,adSequeue.get(currUseIndex).adPos,adListener);
        }
        else {
            GLogger.d("SplashAd show error : sdk is null, platform is %s",adSequeue.get(currUseIndex).adPlatform.name());
            // Closing at once lets the caller continue past the splash even though nothing was
            // shown.
            adListener.onClose();
        }
    }

}
