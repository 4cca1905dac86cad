// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
