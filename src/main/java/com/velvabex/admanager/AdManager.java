/*
 * Serves as the single entry point for ads. init builds one helper per ad type, and addAdSdk
 * registers one SDK object per platform. The show and initNextAd calls route to the helper for
 * each type, and the helpers find their SDKs through getInstance().getAdSdk. init must run before
 * any show call, because the helper map starts empty.
 */
package com.velvabex.admanager;

import android.app.Activity;
import android.app.Application;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.adhelper.BaseAdHelper;
import com.velvabex.admanager.adhelper.FullScreenVideoAdHelper;
import com.velvabex.admanager.adhelper.RewardVideoAdHelper;
import com.velvabex.admanager.adhelper.SplashAdHelper;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.model.AdPlatform;
import com.velvabex.utils.model.AdType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdManager {

    private Application application = null;
    private final Map<AdPlatform,BaseAdSdk> adSdkMap = new HashMap<>();
    private final Map<AdType,BaseAdHelper> adHelpers = new HashMap<>();

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static AdManager _instance = null;

    private AdManager(){
    }

    public static AdManager getInstance(){
        if (_instance == null){
            _instance = new AdManager();
        }
        return _instance;
    }

    /**
     * Each helper constructor reads its ad type's config sequence here, so that config must be
     * available when init runs. Calling init again replaces all three helpers and resets their
     * rotation.
     */
    public void init(Application app){
        this.application = app;
        adHelpers.put(AdType.SplashAd, new SplashAdHelper());
        adHelpers.put(AdType.RewardVideoAd, new RewardVideoAdHelper());
        adHelpers.put(AdType.FullScreenVideoAd, new FullScreenVideoAdHelper());
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The first SDK registered for a platform is kept. A second call for the same platform is
     * logged as an error and ignored.
     */
    public void addAdSdk(AdPlatform platform, BaseAdSdk adSdk){
        if (adSdkMap.containsKey(platform)){
            GLogger.e("AdManager ad sdk map is contain %s",platform.name());
        }
        else {
            adSdkMap.put(platform,adSdk);
            GLogger.d("AdManager add ad sdk %s.",platform.name());
        }
    }

    /**
     * Returns null when no SDK is registered for the platform. The helpers treat null as a show
     * failure, or skip the init step.
     */
    public BaseAdSdk getAdSdk(AdPlatform platform){
        return adSdkMap.get(platform);
    }

    /**
     * Without a splash helper, for example before init, the listener is closed at once, so the
     * caller can continue past the splash.
     */
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener adListener){
        if(adHelpers.containsKey(AdType.SplashAd))
            Objects.requireNonNull((SplashAdHelper) adHelpers.get(AdType.SplashAd)).showAd(activity,adListener);
        else {
            GLogger.d("AdManager splash ad helper is null.");
            adListener.onClose();
        }
    }

    public void showRewardVideoAd(Activity activity, BaseRewardVideoAd.AdListener adListener){
        if(adHelpers.containsKey(AdType.SplashAd))
            Objects.requireNonNull((RewardVideoAdHelper) adHelpers.get(AdType.RewardVideoAd)).showAd(activity,adListener);
        else {
            // On this branch the listener gets no callback; only a log line is written.
            GLogger.d("AdManager reward video ad helper is null.");
        }
    }

    public void showFullScreenVideoAd(Activity activity, BaseFullScreenVideoAd.AdListener adListener){
        if(adHelpers.containsKey(AdType.SplashAd))
            Objects.requireNonNull((FullScreenVideoAdHelper) adHelpers.get(AdType.FullScreenVideoAd)).showAd(activity,adListener);
        else {
            GLogger.d("AdManager full screen video ad helper is null.");
        }
    }

    /**
     * A null activity falls back to the engine's game activity. An ad type with no helper is
     * ignored.
     */
    public void initNextAd(AdType adType, Activity activity){
        if (activity == null) activity = GlobalGameConfig.getEngineHelper().getGameActivity();

        if (adHelpers.containsKey(adType))
            adHelpers.get(adType).initNextAd(activity);
    }

}
