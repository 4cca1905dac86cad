/*
 * Runs the app's launch in one Robolectric test and prints what each screen shows. It builds the
 * splash activity, follows each started activity with AppFlow.next, grants the start screen's
 * permission request, clicks the agreement dialog's confirm button, then passes a login result to
 * Proxy.login and prints every message logged under the Cocos2dxJS tag. print and printTexts walk
 * a view tree depth first. AppFlow.start is called before any activity is built, and AppFlow.stop
 * sits in finally so it runs even when a step throws.
 */
package com.velvabex.game;

import static com.velvabex.game.AppFlow.grantPermissions;
import static com.velvabex.game.AppFlow.idle;
import static com.velvabex.game.AppFlow.logs;
import static com.velvabex.game.AppFlow.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, with Robolectric as the host and the config server stand-in
 * on this machine: splash -> start (permissions granted, agreement accepted) -> game.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppFlow.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print("Splash screen", splash.getWindow().getDecorView());

            StartActivity start = next(splash, StartActivity.class);
            print("Start screen", start.getWindow().getDecorView());

            grantPermissions(start);
            System.out.println("== Permissions granted: "
                    + String.join(", ", shadowOf(start).getLastRequestedPermission().requestedPermissions));
            // Takes the most recently shown dialog, so this expects the agreement dialog to be the
            // last one shown once permissions are granted.
            View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            print("Dialog", agreement);
            System.out.println("== Pressing 同意并继续");
            agreement.findViewById(R.id.dialog_confirm).performClick();

            GameActivity game = next(start, GameActivity.class);
            // The first child of the content frame is the view the game activity set as its
            // content, so this prints the engine view's class.
            System.out.println("== Game screen: " + game.getLocalClassName() + " running, engine view "
                    + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
            Proxy.login("login_ok", "", "login_reason");
            idle(100);
            for (String js : logs("Cocos2dxJS")) {
                System.out.println("== JS to the engine: " + js);
            }
        } finally {
            AppFlow.stop();
        }
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + ":");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone returns here before its children are visited, so a
        // hidden group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each line break gets the same indent, so "A\nB" prints as "   A" and "   B".
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", "\n   "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
