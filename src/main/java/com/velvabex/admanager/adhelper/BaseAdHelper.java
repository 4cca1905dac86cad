/*
 * Rotates through one ad type's configured sequence of platform and position entries. The sequence
 * is loaded once from the global config at construction and logged. Each initNextAd advances
 * currUseIndex and asks that platform's SDK to prepare an ad. The subclasses' showAd methods read
 * the same index, so initNextAd must run before a show.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdConfigItem;
import com.velvabex.utils.model.AdType;

import java.util.List;

public class BaseAdHelper {

    protected AdType adType;
    // index of the ad config item in use
    protected int currUseIndex = -1;
    protected List<AdConfigItem> adSequeue;

    public BaseAdHelper(AdType adType){
        this.adType = adType;
        this.adSequeue = GlobalGameConfig.getAdConfig(adType);

        GLogger.d("******  %sConfig ",adType.name());
        for (int i = 0; i < this.adSequeue.size(); i++) {
            GLogger.d("%s appid:%s  adPos:%s",adSequeue.get(i).adPlatform.name(),adSequeue.get(i).appid,adSequeue.get(i).adPos);
        }
        GLogger.d("********************");
    }

    public void initNextAd(Activity activity){
        BaseAdSdk adSdk;

        // Wraps around: with three entries the index goes -1, 0, 1, 2, 0. The sequence must be
        // non-empty, or the modulo divides by zero.
        currUseIndex = (currUseIndex+1)%adSequeue.size();
        AdConfigItem item = adSequeue.get(currUseIndex);
        adSdk = AdManager.getInstance().getAdSdk(item.adPlatform);

        // A platform with no registered SDK is skipped without a log line, but the index has still
        // advanced. The next show for this type then takes the null-SDK path.
        if (adSdk != null)
            adSdk.initAd(adType,activity,item.adPos);
    }

}
