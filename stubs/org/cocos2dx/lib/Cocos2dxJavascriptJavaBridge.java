// Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so each string the game
// would evaluate is logged under the tag "Cocos2dxJS", where a run reads what the game received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
