/*
 * Hosts the Cocos2d-x game view and passes JavaScript strings from native code into the engine.
 * onCreate connects GameHelper to this activity's loading dialog, vibrator and clipboard, and asks
 * AdManager to prepare reward and full-screen video ads. Scripts arrive through addJsCode. While
 * the activity is paused, or while older scripts are still waiting, they go into a FIFO queue that
 * onResume drains shortly after resuming, so they keep their arrival order. Each script is
 * evaluated on the GL thread, and its exceptions are printed rather than thrown.
 */
package com.velvabex.game;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.velvabex.admanager.AdManager;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.LoadingDialog;
import com.velvabex.utils.Utils;
import com.velvabex.utils.model.AdType;

import java.util.LinkedList;
import java.util.Queue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * game activity provide game interact method.
 */
public class GameActivity extends Cocos2dxActivity {
    private LoadingDialog loadingDialog;
    /**
     * Volatile so that addJsCode callers on other threads see the value that onResume and onPause
     * set on the main thread.
     */
    private volatile boolean isOnResume = false;
    /**
     * Guarded by this activity's monitor: addJsCode is synchronized, and the drain posted in
     * onResume locks the same instance.
     */
    private Queue<String> jsCodes = new LinkedList<>();

    public static Activity getCurrentActivity() {
        return Cocos2dxHelper.getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set fullscreen, hide NAVIGATION_BAR.
        Utils.hideNavigation(this);

        loadingDialog = new LoadingDialog(this);
        // GameHelper shows and hides its loading hint through this activity's dialog.
        GameHelper.getInstance().setLoadingItem(new GameHelper.LoadingItem() {
            @Override
            public void show(String text) {
                showLoading(text);
            }

            @Override
            public void hide() {
                hideLoading();
            }
        });

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        GameHelper.getInstance().setGameVibrator(vibrator);
        GameHelper.getInstance().setClipboardManager((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));

        // Each ad type is prepared here so it can be ready before the game asks for it.
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, this);
        AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onBackPressed() {
        GLogger.d("Game activity on back pressed.");
        // super is not called, so the back key does not close the activity by itself; the game
        // decides what happens.
        GameHelper.getInstance().callGameBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideNavigation(this);
        isOnResume = true;
        GLogger.d("cocos2dx game activity on resume");
        // execute delayed javascript code
        // shortly after resume, so queued code does not run before the engine is back.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(()->{
            synchronized (this) {
                // Scripts are posted to the GL thread in queue order. A caller of addJsCode blocks
                // until the drain ends, then finds the queue empty and runs directly.
                while (jsCodes.size() > 0) {
                    executeJsCode(jsCodes.poll());
                }
            }
        }, 16);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pause engine flag so js code is queued instead of executed
        isOnResume = false;
        GLogger.d("cocos2dx game activity on pause");
    }

    public void showLoading(String hint) {
        // The dialog is shown only once, and every call updates the text, so repeated calls only
        // change the hint.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setTextContent(hint);
    }

    public void hideLoading() {
        loadingDialog.hide();
    }

    private void executeJsCode(final String jsCode) {
        GLogger.d("eval jscode : %s", jsCode);
        // The outer catch covers failures when posting to the GL thread. The inner catch covers
        // evaluation errors. Neither one reaches the caller.
        try {
            Cocos2dxHelper.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addJsCode(final String jsCode) {
        // when no javascript code wait executed and activity is on resume, execute directly.
        // else put javascript code to wait queue.
        if (jsCodes.size() > 0|| !isOnResume) {
            // For example, if A and B were queued while paused and C arrives after resume but
            // before the drain, C still queues because the size is 2, giving the order A, B, C.
            jsCodes.offer(jsCode);
        } else {
            executeJsCode(jsCode);
        }
    }
}
