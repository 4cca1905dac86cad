// Stand-in for the OceanEngine AppLog SDK (com.bytedance.applog), which no registry serves:
// each event is logged under the tag "AppLog".
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num,
                                       String channel, String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "purchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
