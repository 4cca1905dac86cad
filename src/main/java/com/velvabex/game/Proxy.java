/*
 * Static bridge that game JavaScript calls to reach native features: ads, toast, modal, loading,
 * vibration, clipboard, system and launch info, and attribution events. Results return to JS
 * through callJSCallback, which builds a velvabex_android_proxy.callCallback call and runs it with
 * EngineHelper.runJsCode. Callback ids are strings handed in by JS and echoed back. The other
 * methods delegate to GameHelper, AdManager or CustomPlatform.
 */
package com.velvabex.game;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy
 * 常规Java交互接口
 */

public class Proxy {
    /**
     * 调用js的回调方法
     *
     * @param callbackId   回调函数注入js中的索引
     * @param callbackJSON 回调方法参数
     */
    static public void callJSCallback(String callbackId, Object[] callbackJSON) {
        // Each argument is prefixed with a comma so it follows the callback id. For example, id
        // "7" with args {"ok", 3, true} gives
        // velvabex_android_proxy.callCallback("7","ok",3,true).
        StringBuilder param = new StringBuilder();
        // A null array yields a call carrying only the callback id.
        if (callbackJSON != null) {
            for (Object arg : callbackJSON) {
                param.append(",");
                if (arg instanceof String) {
                    // Strings become JS string literals, their contents appended as they are.
                    param.append("\"").append(arg).append("\"");
                } else if (arg instanceof Number) {
                    param.append(arg.toString());
                } else if (arg instanceof Boolean) {
                    Boolean b = (Boolean) arg;
                    param.append(b ? "true" : "false");
                } else {
                    // Other objects rely on toString; a JSONObject prints JSON text, which JS
                    // reads as an object literal.
                    param.append(arg.toString());
                }
            }
        }
        String jsCode = "velvabex_android_proxy.callCallback(\"" + callbackId + "\"" + param + ")";
        EngineHelper.runJsCode(jsCode);
    }

    /**
     * 登录，返回设备ID作为code
     *
     * @param success
     * @param message
     * @param reason
     */
    public static void login(String success, String message, String reason) {

        JSONObject response = new JSONObject();
        try {
            // The response carries the stored DeviceId under code, with "" passed as the default.
            response.put("code", CustomSharedPreferences.getInstance(EngineHelper.getGameActivity()).getParam("DeviceId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success gets the response, then reason is called with no arguments; the message id is
        // never called.
        callJSCallback(success, new Object[]{response});
        callJSCallback(reason, new Object[]{});
    }


    /**
     * 显示全屏广告
     */
    public static void showFullScreenVideoAd() {
        // Nothing reaches JS from this ad: every listener method is empty.
        AdManager.getInstance().showFullScreenVideoAd(EngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
            @Override
            public void onClose() {
                //reserve js interface
            }

            @Override
            public void onClick() {
                //reserve js interface
            }

            @Override
            public void onSkipped() {
                //reserve js interface
            }
        });
    }


    /**
     * 显示激励视频广告
     */
    public static void showRewardVideoAd(final String callbackSuccess, final String callbackError) {
        GLogger.d("try to show reward video ad.");
        // callbackSuccess fires on show with {shown:true}. callbackError fires on close with
        // {reward:isReward} and on error with errorCode 1 and errorMsg, so JS tells them apart by
        // the fields present.
        AdManager.getInstance().showRewardVideoAd(EngineHelper.getGameActivity(), new BaseRewardVideoAd.AdListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
                GLogger.d(" GAME reward video onShown.");
                JSONObject response = new JSONObject();
                try {
                    response.put("shown", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Proxy.callJSCallback(callbackSuccess, new Object[]{response});
            }

            @Override
            public void onClose(boolean isReward) {
                JSONObject response = new JSONObject();
                try {
                    response.put("reward", isReward);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Close always goes to callbackError, even when isReward is true, so JS must read
                // reward to grant it.
                Proxy.callJSCallback(callbackError, new Object[]{response});
            }

            @Override
            public void onError(String errorMessage) {
                JSONObject response = new JSONObject();
                try {
                    response.put("errorCode", 1);
                    response.put("errorMsg", errorMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Proxy.callJSCallback(callbackError, new Object[]{response});
            }
        });
    }


    /**
     * 显示提示
     *
     * @param optionStr 含title字段的JSON
     */
    public static void showToast(String optionStr) {
        try {
            // optionStr must be JSON with a title string. Bad JSON or a missing title is caught,
            // and no toast appears.
            JSONObject object = new JSONObject(optionStr);
            GameHelper.getInstance().showToast(object.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模态弹窗
     *
     * @param title
     * @param content
     * @param confirmText
     * @param cancelText
     * @param callback
     */
    public static void showModal(String title, String content, String confirmText, String cancelText, final String callback) {
        GameHelper.getInstance().showModal(title, content, confirmText, cancelText, (confirm, cancel) -> {
            // The two values from GameHelper are passed in order confirm, cancel, quoted or not by
            // callJSCallback according to their types.
            Proxy.callJSCallback(callback, new Object[]{confirm, cancel});
        });
    }

    /**
     * 显示加载框
     *
     * @param hint 提示语
     */
    public static void showLoading(String hint) {
        GameHelper.getInstance().showLoading(hint);
    }

    /**
     * 关闭加载框
     */
    public static void hideLoading() {
        GameHelper.getInstance().hideLoading();
    }


    /**
     * 短振动
     */
    public static void vibrateShort() {
        // The value 15 here, against 400 in vibrateLong, is the only difference between the two.
        GameHelper.getInstance().vibrate(15);
    }

    /**
     * 长振动
     */
    public static void vibrateLong() {
        GameHelper.getInstance().vibrate(400);
    }


    /**
     * 保存数据至粘贴板
     *
     * @param data
     */
    public static void setClipboardData(String data) {
        GameHelper.getInstance().setClipboard(data);
    }

    /**
     * 从粘贴板获取数据
     */
    public static String getClipboardData() {
        return GameHelper.getInstance().getClipboard();
    }

    /**
     * 巨量初始化
     */
    public static void onOceanEngineInit() {
        // Goes through CustomPlatform, which hands off to OceanEngineHelper.
        CustomPlatform.onOceanEngineInit();
    }


    public static void onOceanEngineRegister(String registerChannel, boolean success) {
        CustomPlatform.onOceanEngineRegister(registerChannel, success);
    }

    public static void onOceanEnginePurchase(String paymentChannel, boolean success) {
        CustomPlatform.onOceanEnginePurchase(paymentChannel, success);
    }

    /**
     * 获取系统参数
     */
    static public String getSystemInfoSync() {
        return GameHelper.getInstance().getSystemInfo();
    }

    /**
     * 获取启动参数
     */
    static public String getLaunchOptionsSync() {
        return GameHelper.getInstance().getLaunchOptions();
    }

    /**
     * 闲游代码
     */
    static public void jumpLeisureSubject() {
        // CustomPlatform does not declare this method, so the call resolves to the empty
        // BaseCustomPlatform version and does nothing.
        CustomPlatform.jumpLeisureSubject();
    }




}
