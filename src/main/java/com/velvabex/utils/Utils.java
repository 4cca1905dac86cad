/*
 * Static screen helpers: hiding the system bars of an activity's or dialog's window, converting dp
 * to pixels, and reading the app's display label.
 */
package com.velvabex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class Utils {

    /**
     * 隐藏导航栏，沉浸式全屏
     */
    public static void hideNavigation(Activity activity) {
        hideNavigation(activity.getWindow());
    }

    public static void hideNavigation(Dialog dialog) {
        hideNavigation(dialog.getWindow());
    }

    private static void hideNavigation(Window window) {
        // The LAYOUT flags keep content laid out as if the bars were already hidden, so nothing
        // jumps when they hide. With sticky immersive mode, a swipe shows the bars only briefly.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. At density
        // 2.75, 10dp gives 27.5 + 0.5 = 28 pixels.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
