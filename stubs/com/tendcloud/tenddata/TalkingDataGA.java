// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), which no registry serves.
// The device id is derived from the device's build fields, so it is the same on every call.
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TalkingDataGA {
    static final String TAG = "TalkingData";

    public static String getDeviceId(Context context) {
        String device = Build.BRAND + Build.MODEL + Build.FINGERPRINT + context.getPackageName();
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }
}
