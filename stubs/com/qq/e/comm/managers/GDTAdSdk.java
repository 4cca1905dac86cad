// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: its one init call.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "init appId=" + appId + " package=" + context.getPackageName());
    }
}
