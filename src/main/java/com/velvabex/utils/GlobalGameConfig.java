/*
 * Keeps game-wide configuration in static maps shared by the whole process. init fills the general
 * map from manifest metadata, package info and the orientation at startup. setServerConfig merges
 * a server JSON: AdConfig fills per-platform app ids, AdSequeue fills ordered ad lists per ad
 * type, and any other key is copied into the general map only if absent, so local values are never
 * overwritten. Getters cast the stored entries, and most return null when a key is missing, with
 * defaults only for debug, orientation, app ids, ad lists, launch logo and retry interval.
 */
package com.velvabex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvabex.utils.model.AdConfigItem;
import com.velvabex.utils.model.AdPlatform;
import com.velvabex.utils.model.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalGameConfig {

    /**
     * Lets the game engine layer supply its current activity; it is stored by setEgnineHelper and
     * read back by getEngineHelper.
     */
    public interface EngineHelper {
        Activity getGameActivity();
    }

    /**
     * Holds both the startup values from init and the extra keys added by setServerConfig, mixed
     * under string keys.
     */
    private final static Map<String, Object> configMap = new HashMap<>();

    /**
     * Ad SDK app id per platform, filled from the server's AdConfig array.
     */
    private final static Map<AdPlatform, String> adPlatformConfig = new HashMap<>();
    /**
     * Ordered ad entries per ad type, filled from the server's AdSequeue object.
     */
    private final static Map<AdType, List<AdConfigItem>> adSequeueConfig = new HashMap<>();

    private static EngineHelper engineHelper;

    public static void init(Application application, boolean debug) {
        try {
            // Debug is stored first, so it is kept even if the package lookup below fails.
            configMap.put("Debug", debug);
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            configMap.put("TALKING_DATA_APP_ID", appInfo.metaData.getString("TALKING_DATA_APP_ID"));
            configMap.put("GAME_APP_ID", appInfo.metaData.getString("GAME_APP_ID"));
            configMap.put("GAME_CHANNEL", appInfo.metaData.getString("GAME_CHANNEL"));
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(
                    application.getPackageName(),
                    0
            );
            configMap.put("PackageName", packageInfo.packageName);
            configMap.put("GameName", application.getResources().getString(
                    packageInfo.applicationInfo.labelRes
            ));
            // Orientation is captured once here, so isOrientationPortrait reports the orientation
            // at startup, not the current one.
            configMap.put(
                    "Orientation",
                    application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : "LANDSCAPE"
            );
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the remaining entries are skipped; the finally block still logs
            // whatever was collected.
            e.printStackTrace();
        } finally {
            GLogger.d("**************** Local Config ****************");
            for (String key : configMap.keySet()) {
                GLogger.d("%s : %s", key, configMap.get(key));
            }
            GLogger.d("**********************************************");
        }
    }

    public static void setServerConfig(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals("AdConfig")) {
                    JSONArray adConfig = jsonObject.getJSONArray(key);
                    for (int i = 0; i < adConfig.length(); i++) {
                        JSONObject ad = (JSONObject) adConfig.get(i);
                        // Entries need both platform and appid; an unknown platform is ignored,
                        // and a later entry for the same platform overwrites the earlier one.
                        if (ad.has("platform") && ad.has("appid")) {
                            switch (ad.getString("platform")) {
                                case "toutiao":
                                    adPlatformConfig.put(AdPlatform.Toutiao, ad.getString("appid"));
                                    break;
                                case "tencent":
                                    adPlatformConfig.put(AdPlatform.Tencent, ad.getString("appid"));
                                    break;
                                case "oppo":
                                    adPlatformConfig.put(AdPlatform.Oppo, ad.getString("appid"));
                                    break;
                                case "m4399":
                                    adPlatformConfig.put(AdPlatform.M4399, ad.getString("appid"));
                                    break;
                            }
                        }
                    }
                } else if (key.equals("AdSequeue")) {
                    JSONObject jsonObjectAd = jsonObject.getJSONObject(key);
                    if (jsonObjectAd.has("splashAd")) {
                        // Each sequence is read as text and parsed by Gson into a list of
                        // AdConfigItem, replacing any list stored earlier for that type.
                        adSequeueConfig.put(
                                AdType.SplashAd,
                                gson.fromJson(jsonObjectAd.getString("splashAd"), new TypeToken<List<AdConfigItem>>() {
                                }.getType())
                        );
                    }
                    if (jsonObjectAd.has("fullScreenVideoAd")) {
                        adSequeueConfig.put(
                                AdType.FullScreenVideoAd,
                                gson.fromJson(jsonObjectAd.getString("fullScreenVideoAd"), new TypeToken<List<AdConfigItem>>() {
                                }.getType())
                        );
                    }
                    if (jsonObjectAd.has("rewardVideoAd")) {
                        adSequeueConfig.put(
                                AdType.RewardVideoAd,
                                gson.fromJson(jsonObjectAd.getString("rewardVideoAd"), new TypeToken<List<AdConfigItem>>() {
                                }.getType())
                        );
                    }
                    // This pass covers every stored list, including ones kept from earlier calls,
                    // and maps each item's platform string to its enum; an unknown platform leaves
                    // adPlatform unset.
                    for (List<AdConfigItem> adConfigItems : adSequeueConfig.values()) {
                        for (int i = 0; i < adConfigItems.size(); i++) {
                            switch (adConfigItems.get(i).platform) {
                                case "toutiao":
                                    adConfigItems.get(i).adPlatform = AdPlatform.Toutiao;
                                    break;
                                case "tencent":
                                    adConfigItems.get(i).adPlatform = AdPlatform.Tencent;
                                    // Tencent entries are removed; i-- keeps the index on the
                                    // element that shifted down, e.g. in [toutiao, tencent, oppo]
                                    // removing index 1 makes oppo the next one checked.
                                    adConfigItems.remove(i--);
                                    break;
                                case "oppo":
                                    adConfigItems.get(i).adPlatform = AdPlatform.Oppo;
                                    break;
                                case "m4399":
                                    adConfigItems.get(i).adPlatform = AdPlatform.M4399;
                                    break;
                            }
                        }
                    }
                } else {
                    // Keys already set by init or an earlier call are kept, so the server cannot
                    // replace local values.
                    if (!configMap.containsKey(key))
                        configMap.put(key, jsonObject.get(key));
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the merge midway, but the entries already stored are kept.
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        return (String) configMap.get("PackageName");
    }

    public static String getGameName() {
        return (String) configMap.get("GameName");
    }

    public static String getTalkingDataAppId() {
        return (String) configMap.get("TALKING_DATA_APP_ID");
    }

    public static String getGameAppId() {
        return (String) configMap.get("GAME_APP_ID");
    }

    public static String getGameChannel() {
        return (String) configMap.get("GAME_CHANNEL");
    }

    /**
     * Returns a new empty object on every call.
     */
    public static JSONObject getAdConfig() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    public static boolean isDebug() {
        Object data = configMap.get("Debug");
        if (data != null) {
            // Defaults to false before init has run.
            return (boolean) data;
        }
        return false;
    }

    public static boolean isOrientationPortrait() {
        String orientation = (String) configMap.get("Orientation");
        if (orientation != null) {
            return orientation.equals("PORTRAIT");
        }
        return false;
    }

    public static String getOceanEngineAppId() {
        return (String) configMap.get("OceanEngineAppId");
    }

    public static void setScreenSize(Size size) {
        configMap.put("ScreenSize", size);
    }

    public static Size getScreenSize() {
        return (Size) configMap.get("ScreenSize");
    }

    public static void setChannelKey(String keyName) {
        configMap.put("ChannelKey", keyName);
    }

    public static String getChannelKey() {
        return (String) configMap.get("ChannelKey");
    }

    public static void setChannelValue(String value) {
        configMap.put("KrqChannel", value);
    }

    public static String getChannelValue() {
        return (String) configMap.get("KrqChannel");
    }

    public static String getOppoAppSecret() {
        return (String) configMap.get("OppoAppSecret");
    }

    public static String getAdAppid(AdPlatform adPlatform) {
        // An empty string means the server gave no app id for that platform.
        return adPlatformConfig.containsKey(adPlatform) ? adPlatformConfig.get(adPlatform) : "";
    }

    public static List<AdConfigItem> getAdConfig(AdType adType) {
        // Returns the stored list itself, so changes made by the caller show up in later calls; an
        // unknown type gets a fresh empty list.
        return adSequeueConfig.containsKey(adType) ? adSequeueConfig.get(adType) : new ArrayList<>();
    }

    public static void setEgnineHelper(EngineHelper helper) {
        engineHelper = helper;
    }

    public static EngineHelper getEngineHelper() {
        return engineHelper;
    }

    public static String getLaunchLogo() {
        if (configMap.containsKey("GameLaunchLogo")) {
            return (String) configMap.get("GameLaunchLogo");
        }
        return "";
    }

    public static int getAdRetryInterval() {
        if(configMap.containsKey("AdRetryInterval")) {
            // The server value is in seconds and converted to milliseconds with a floor of one
            // second, e.g. 5 gives 5000 and 0 gives 1000; without the key the interval is 10000.
            return Math.max(1000, (int) configMap.get("AdRetryInterval") * 1000);
        }
        return 10000;
    }
}
