package com.velvabex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host and the config server stand-in
 * on this machine: splash -> start (permissions granted, agreement accepted) -> game.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer();
        System.setProperty("game.server", server.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print("Splash screen", splash.getWindow().getDecorView());

            Activity start = next(splash, StartActivity.class);
            print("Start screen", start.getWindow().getDecorView());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
            System.out.println("== Permissions asked: " + String.join(", ", asked));
            shadowOf(start.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            start.onRequestPermissionsResult(100, asked, granted);

            Dialog agreement = ShadowDialog.getLatestDialog();
            print("Dialog", agreement.getWindow().getDecorView());
            System.out.println("== Pressing 同意并继续");
            agreement.findViewById(R.id.dialog_confirm).performClick();

            Activity game = next(start, GameActivity.class);
            System.out.println("== Game screen: " + game.getLocalClassName() + " running, engine view "
                    + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
            Proxy.login("login_ok", "", "login_reason");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                System.out.println("== JS to the engine: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }

    /** waits, as the user would, until {@code from} starts the next screen, then starts it. */
    private static Activity next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new IllegalStateException("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + ":");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", "\n   "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
