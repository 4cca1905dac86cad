// Stand-in for OceanEngine's HumeSDK (com.bytedance.hume.readapk), which no registry serves.
// The channel is the comment written into the installed APK; with no APK (as under Robolectric) it is "".
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
