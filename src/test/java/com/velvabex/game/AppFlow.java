/*
 * Shared driver for the Robolectric tests. start resets the app's static state and starts a fresh
 * ConfigServer, and stop must be called in every teardown. launch, grantPermissions and game then
 * walk from SplashActivity to a running GameActivity, with each step waiting on the main looper
 * for the screen the previous one starts. logs and js read what the app wrote to Android's log.
 */
package com.velvabex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velvabex.admanager.AdManager;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.oceanenginehelper.OceanEngineHelper;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.ModalDialog;

import configserver.ConfigServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Runs the app the way a user does, against the config server stand-in on 127.0.0.1. */
final class AppFlow {
    /**
     * Set by start and used by stop, and by tests that point the app back at it after redirecting
     * it.
     */
    static ConfigServer server;

    /** The app's singletons outlive Robolectric's per-test application: each test starts afresh. */
    static void start() throws IOException {
        ReflectionHelpers.setStaticField(CustomSharedPreferences.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "_instance", null);
        ReflectionHelpers.setStaticField(OceanEngineHelper.class, "initAlready", false);
        ReflectionHelpers.setField(GameHelper.getInstance(), "application", null);
        ReflectionHelpers.setField(GameHelper.getInstance(), "config", null);
        // Clears server config loaded in an earlier test, such as the ad sequences RulesTest feeds
        // in, so the getters start empty.
        for (String map : new String[]{"configMap", "adPlatformConfig", "adSequeueConfig"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(GlobalGameConfig.class, map)).clear();
        }
        server = new ConfigServer();
        // The app takes the server address from this property, and ScreensTest rewrites it to a
        // closed port to force a failed load.
        System.setProperty("game.server", server.url());
    }

    static void stop() {
        server.stop();
        System.clearProperty("game.server");
    }

    /**
     * Polls in real time rather than only idling, because config loading finishes outside the
     * looper. Each round sleeps 10 ms and then runs whatever was posted to the main looper. It
     * fails once 20000 ms pass without the condition holding.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task due by then, so delayed posts
        // such as the one-second permission request fire without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until {@code from} starts the next screen, then starts that screen as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent it pops, since a captured local must
        // be effectively final.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // setup drives the new activity through create, start and resume with the captured intent,
        // as the system would after startActivity.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    static StartActivity launch() throws InterruptedException {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), StartActivity.class);
    }

    /** The start screen asks for permissions after a second; the user grants them. */
    static void grantPermissions(StartActivity start) {
        idle(1000);
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // Popped so that the next call to next sees the screen the app itself starts, not this
        // intent.
        shadowOf(start).getNextStartedActivity(); // the system's permission screen
        shadowOf(start.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Passes back request code 100 with every requested permission marked granted.
        start.onRequestPermissionsResult(100, asked, results);
    }

    /** First run to the end: launcher, permissions, "同意并继续", a running GameActivity with its ads loaded. */
    static GameActivity game() throws InterruptedException {
        StartActivity start = launch();
        grantPermissions(start);
        ((ModalDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_confirm).performClick();
        GameActivity game = next(start, GameActivity.class);
        // Gives the new GameActivity 100 ms of looper time for its ad preloads, which ProxyTest
        // checks first.
        idle(100);
        return game;
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String js(int fromEnd) {
        List<String> js = logs("Cocos2dxJS");
        // fromEnd counts back from the newest message: with five logged, 0 gives index 4 and 1
        // gives index 3.
        return js.get(js.size() - 1 - fromEnd);
    }
}
