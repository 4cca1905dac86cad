/*
 * Shows a full-screen video ad from the platform picked by the last initNextAd. That entry's
 * position id and the caller's listener are passed to its SDK.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.model.AdType;

public class FullScreenVideoAdHelper extends BaseAdHelper {

    public FullScreenVideoAdHelper() {
        super(AdType.FullScreenVideoAd);
    }

    public void showAd(Activity activity, BaseFullScreenVideoAd.AdListener adListener){
        BaseAdSdk adSdk = null;

        // After initNextAd the index is always below the size because of the modulo. If the check
        // fails, the SDK stays null.
        if (currUseIndex < adSequeue.size())
            adSdk = AdManager.getInstance().getAdSdk(adSequeue.get(currUseIndex).adPlatform);

        if (adSdk != null) {
            GLogger.d("Try to show fullscreen video ad platform:%s adPos:%s",adSequeue.get(currUseIndex).adPlatform.name(),adSequeue.get(currUseIndex).adPos);
            adSdk.showFullScreenVideoAd(activity,adSequeue.get(currUseIndex).adPos,adListener);
        }
        else {
            // With no SDK the listener is closed directly, so the caller still gets its close
            // callback.
            GLogger.d("FullScreenVideoAd show error : sdk is null, platform is %s",adSequeue.get(currUseIndex).adPlatform.name());
            adListener.onClose();
        }
    }

}
