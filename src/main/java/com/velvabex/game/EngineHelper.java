package com.velvabex.game;

import android.app.Activity;
import android.content.Intent;

import com.velvabex.utils.GLogger;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * This class used for game engine operation.
 * other module can run js code by this class.
 */

public class EngineHelper {
    /**
     * 调用引擎运行js代码，在引擎加载完毕后有效。
     *
     * @param jsCode 要执行的js代码。
     */
    public static void runJsCode(String jsCode) {
        ((GameActivity) getGameActivity()).addJsCode(jsCode);
    }

    public static Activity getGameActivity() {
        return Cocos2dxHelper.getActivity();
    }

    public static void switchToGameActivity(Activity sourceActivity) {
        sourceActivity.runOnUiThread(()->{
            GLogger.d("try to switch to cocos game activity");
            sourceActivity.startActivity(new Intent(sourceActivity, GameActivity.class));
            sourceActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            sourceActivity.finish();
        });
    }


}
