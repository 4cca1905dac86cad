/*
 * Central singleton that connects the hosting Android app to the game layer. It runs one-time
 * startup (network, global config, screen size, TalkingData analytics), fetches the server config
 * with a retry dialog, and exposes UI, clipboard, vibration and device-info helpers. Hooks such as
 * the loading indicator, exit callback, vibrator and clipboard manager are injected through
 * setters and kept in fields. Call init first, because initTalkingData, showToast and the config
 * values read by getSystemInfo and getLaunchOptions all depend on the state it sets.
 */
package com.velvabex.game.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvabex.game.EngineHelper;
import com.velvabex.game.R;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.LoadingDialog;
import com.velvabex.utils.ModalDialog;
import com.velvabex.utils.NetTools;
import com.velvabex.utils.Size;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameHelper {
    private Application application;

    private JSONObject config;

    private ExitCallback gameBackCallback;

    private LoadingItem loading;

    private ClipboardManager clipboardManager;

    private Vibrator mVibrator;

    protected static final long serialVersionUID = -4264591697494981165L;

    private GameHelper() {
        // The holder's static initializer creates the single instance, so INSTANCE is still null
        // then; any later construction, for example through reflection, finds it set and fails.
        if (InstanceHolder.INSTANCE != null) {
            throw new RuntimeException("只能实例化1个对象");
        }
    }

    public static GameHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    protected Object readResolve() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final GameHelper INSTANCE = new GameHelper();

        private InstanceHolder() {
        }
    }
    /**
     * Only the first call takes effect, because application is set at the start of the guarded
     * block; later calls, even with other arguments, change nothing.
     */
    public void init(Application application, Activity activity, boolean isDebug){
        if(this.application == null){
            this.application = application;
            // NetTools and GlobalGameConfig are set up before anything reads from them, and
            // initTalkingData runs last because it needs the channel and TalkingData app id stored
            // in GlobalGameConfig.
            NetTools.init(application);
            GlobalGameConfig.init(application, isDebug);
            GlobalGameConfig.setChannelKey(activity.getString(R.string.channel_key));
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics gives the full display size, system bars included, so a 1080x2340
            // panel is stored as Size(1080, 2340).
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            GlobalGameConfig.setScreenSize(new Size(dm.widthPixels, dm.heightPixels));
            GlobalGameConfig.setEgnineHelper(EngineHelper::getGameActivity);
            initTalkingData();
        }
    }

    /**
     * Runs the callback right away and only logs any exception, so a failing callback does not
     * reach the caller.
     */
    public void readyForGame(Callback fn){
        try{
            fn.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean isConfigLoaded(){
        // After a failed fetch the config is an empty object, which counts here as not loaded.
        return this.config != null && this.config.length() > 0;
    }
    public void loadConfig(Activity activity, Callback callback) {

        // An empty config is fetched again, so a retry after a failure does reach the server; a
        // non-empty config skips the request and runs the callback at once.
        if(this.config == null || this.config.length() <= 0){
            LoadingDialog loadingDialog = null;
            if(activity != null){
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            }
            // Effectively final copy so the anonymous listener can capture the dialog.
            LoadingDialog finalLoadingDialog = loadingDialog;
            NetTools.httpPostWithAppid("https://game.example/default/extra/getAppConfigs", null, new NetTools.HttpListener() {
                @Override
                public void onSuccess(JSONObject ret) {
                    try {
                        if (ret.has("code") && ret.getInt("code") == 0) {
                            // A missing "data" key also throws JSONException and ends up in the
                            // same catch as a non-zero code.
                            GameHelper.this.config = ret.getJSONObject("data");
                            if(GameHelper.this.config.length() > 0){
                                GLogger.d("*************** Server Config ***************");
                                try {
                                    Iterator<String> keys = GameHelper.this.config.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        GLogger.d("%s : %s", key, GameHelper.this.config.get(key));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                GLogger.d("*********************************************");
                                GlobalGameConfig.setServerConfig(GameHelper.this.config);
                                // The callback runs before the loading dialog is dismissed.
                                callback.execute();
                                if(finalLoadingDialog != null){
                                    finalLoadingDialog.dismiss();
                                }
                            }else{
                                // Empty data is treated the same as a server error, so it goes
                                // through the reset-and-retry path.
                                throw new JSONException(ret.toString());
                            }
                        }else{
                            throw new JSONException(ret.toString());
                        }
                    } catch (JSONException e) {
                        // Resetting to an empty object keeps isConfigLoaded false and makes the
                        // next loadConfig request the config again.
                        GameHelper.this.config = new JSONObject();
                        GLogger.d("config server error message : %s", e.getMessage());
                        // With no activity there is no dialog and no retry, and the callback is
                        // never called.
                        if(activity != null){
                            showReloadDialog(activity, callback, "游戏服务器配置获取失败，请检查网络后重试");
                        }
                        if(finalLoadingDialog != null){
                            finalLoadingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFail(JSONObject ret) {
                    GLogger.d("config err:%s", ret);
                    // Unlike a parse failure, this path leaves the config field unchanged before
                    // offering a retry.
                    if(activity != null){
                        showReloadDialog(activity, callback, String.format("游戏服务器配置获取失败(%s)，请检查网络后重试", ret));
                    }
                    if(finalLoadingDialog != null){
                        finalLoadingDialog.dismiss();
                    }
                }
            });
        }else{
            callback.execute();
        }
    }

    private void showReloadDialog(Activity activity, Callback callback, String message) {
        ModalDialog dialog = new ModalDialog(activity);
        dialog.setTitle("温馨提示");
        // Retry calls loadConfig again with the same activity and callback, so the user can repeat
        // it until a fetch succeeds.
        dialog.setConfirm("重试", Color.parseColor("#2A87E6"), v -> {
            dialog.dismiss();
            loadConfig(activity, callback);
        });
        dialog.setContent(message);
        dialog.show();
    }

    public void showToast(String message){
        // Posted to the game activity's UI thread so it can be called from any thread; the toast
        // uses the application context.
        EngineHelper.getGameActivity().runOnUiThread(() -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show());
    }

    public void showModal(String title, String content, String confirmText, String cancelText, ModalCallback callback){
        EngineHelper.getGameActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(EngineHelper.getGameActivity());
            builder.setTitle(title);
            builder.setMessage(content);
            // Confirm reports (true, false) and cancel reports (false, true).
            builder.setPositiveButton(confirmText, (dialogInterface, i) -> callback.onSuccess(true, false));
            // An empty cancelText leaves out the negative button; cancelText must not be null,
            // since equals is called on it inside the UI-thread task.
            if(!cancelText.equals("")){
                builder.setNegativeButton(cancelText, (dialogInterface, i) -> callback.onSuccess(false, true));
            }
            builder.show();
        });

    }

    public void setLoadingItem(LoadingItem loading) {
        this.loading = loading;
    }

    public void showLoading(String text){
        // Without a LoadingItem set, showLoading and hideLoading do nothing.
        if(loading != null){
            this.loading.show(text);
        }
    }
    public void hideLoading(){
        if(loading != null){
            this.loading.hide();
        }
    }

    public void initTalkingData(){
        // The device id is stored in preferences under "DeviceId" and then used as the TalkingData
        // account, so the analytics account matches the stored id.
        String deviceId = TalkingDataGA.getDeviceId(application);
        CustomSharedPreferences.getInstance(application).saveParam("DeviceId", deviceId);
        TalkingDataGA.init(application, GlobalGameConfig.getTalkingDataAppId(), GlobalGameConfig.getGameChannel());
        TDGAAccount.setAccount(deviceId);
    }

    public void setGameBackCallback(ExitCallback gameBackCallback) {
        this.gameBackCallback = gameBackCallback;
    }

    public void callGameBack(Activity activity){
        // Does nothing until setGameBackCallback has been called.
        if(this.gameBackCallback != null){
            this.gameBackCallback.onExit(activity);
        }
    }

    public void setGameVibrator(Vibrator v){
        this.mVibrator = v;
    }

    public void vibrate(long ms){
        if(this.mVibrator != null){
            // Takes a duration in milliseconds and does nothing until a vibrator is set.
            this.mVibrator.vibrate(ms);
        }
    }

    public void setClipboardManager(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    /**
     * setClipboardManager must be called first, because this and getClipboard use the field
     * without a null check.
     */
    public void setClipboard(String text){
        ClipData clipdata = ClipData.newPlainText("simple text",text);
        this.clipboardManager.setPrimaryClip(clipdata);
    }

    public String getClipboard(){
        ClipData clipdata = this.clipboardManager.getPrimaryClip();
        // Returns only the text of the first clip item, and "" when the clipboard is empty or that
        // item has no text.
        if(clipdata != null && clipdata.getItemCount() > 0){
            CharSequence text = clipdata.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        }
        return "";
    }

    public String getSystemInfo(){
        JSONObject result = new JSONObject();

        try {
            result.put("SDKVersion", "1.0.0");
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            // pixelRatio and statusBarHeight are fixed values, and the window size repeats the
            // screen size taken at init, so a 1080x2340 screen gives 1080 for both screenWidth and
            // windowWidth.
            result.put("pixelRatio", 1);
            result.put("platform", "Android");
            result.put("screenHeight", GlobalGameConfig.getScreenSize().getHeight());
            result.put("screenWidth", GlobalGameConfig.getScreenSize().getWidth());
            result.put("statusBarHeight", 0);
            result.put("system", "Android");
            // version is the numeric API level, not a release name.
            result.put("version", Build.VERSION.SDK_INT);
            result.put("windowHeight", GlobalGameConfig.getScreenSize().getHeight());
            result.put("windowWidth", GlobalGameConfig.getScreenSize().getWidth());
            result.put("appName", GlobalGameConfig.getGameName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public String getLaunchOptions(){
        JSONObject result = new JSONObject();

        try {
            JSONObject params = new JSONObject();
            // The query key comes from the channel_key string resource read at init, so with key
            // "ch" and value "x" the result is
            // {"query":{"ch":"x","appId":...,"distributionChannel":...},"scene":0}.
            params.put(GlobalGameConfig.getChannelKey(), GlobalGameConfig.getChannelValue());
            params.put("appId", GlobalGameConfig.getGameAppId());
            params.put("distributionChannel", "HaoYouKuaiBao");
            result.put("query", params);
            result.put("scene",  0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public interface ExitCallback {
        void onExit(Activity activity);
    }

    public interface ModalCallback {
        void onSuccess(boolean ok, boolean cancel);
    }

    /**
     * Loading 实现接口
     */
    public interface LoadingItem {

        void show(String text);

        void hide();
    }

    public interface Callback {
        void execute();
    }
}
