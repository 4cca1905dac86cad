/*
 * Runs the launch screen: it shows the health advice and a logo fetched over the network, then
 * after one second asks for any runtime permissions not yet granted, and starts ad setup whatever
 * the user answers. When ad setup calls back, a user with both DeviceId and AgreeProtocol stored
 * sees a splash ad and then enters the game; anyone else gets the protocol dialog. In that dialog,
 * accepting goes straight to the game and declining closes the activity. The jumpToSetting flag
 * ties a trip to the app settings page to onResume, which then asks for permissions again.
 */
package com.velvabex.game;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.CustomClickableSpan;
import com.velvabex.utils.CustomSharedPreferences;
import com.velvabex.utils.GLogger;
import com.velvabex.utils.GlobalGameConfig;
import com.velvabex.utils.ModalDialog;
import com.velvabex.utils.NetTools;
import com.velvabex.utils.Utils;
import com.velvabex.utils.model.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏启动界面：请求权限、初始化广告并展示用户协议
 */

public class StartActivity extends FragmentActivity {
    private static final String TAG = "StartActivity";

    /**
     * Set only by openAppDetailSettings and cleared in onResume, so returning from the settings
     * page runs exactly one new permission request.
     */
    private boolean jumpToSetting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar; onResume does this again each time the activity returns to the
        // foreground.
        Utils.hideNavigation(this);
        setContentView(R.layout.activity_start);
        // Same advice text for both orientations: portrait puts each sentence on its own line,
        // landscape pairs them two per line to suit the wider screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView textView = findViewById(R.id.advice);
            textView.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
        } else {
            TextView textView = findViewById(R.id.advice);
            textView.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        }
        ImageView launchLogo = findViewById(R.id.bg);
        // The image request finishes asynchronously, so the bitmap is posted to the UI thread
        // before it is set on the view.
        NetTools.requestImage(GlobalGameConfig.getLaunchLogo(), ImageView.ScaleType.FIT_CENTER, bitmap -> {
            runOnUiThread(() -> {
                launchLogo.setImageBitmap(bitmap);
            });
        });
        // An enabled callback takes over the back key, so pressing back here only logs and does
        // not close the launch screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d(TAG, "OnBackPressedCallback");
            }
        });

        // 拼权限字符串
        for (int i = 0; i < BuildConfig.NecessaryPermission.length; i++) {
            // Normalizes each name in place to a full permission id: "CAMERA" becomes
            // "android.permission.CAMERA", and an already prefixed name is unchanged. Running the
            // loop again gives the same result.
            BuildConfig.NecessaryPermission[i] = "android.permission." + BuildConfig.NecessaryPermission[i].replace("android.permission.", "");
        }

        for (int i = 0; i < BuildConfig.OptionalPermission.length; i++) {
            BuildConfig.OptionalPermission[i] = "android.permission." + BuildConfig.OptionalPermission[i].replace("android.permission.", "");
        }
        // 延迟一秒请求权限
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the request runs on the UI thread one second after
        // onCreate.
        handler.postDelayed(() -> {
            requestPermissions();
        }, 1000);

    }

    /**
     * 请求必要权限
     */
    private void requestPermissions() {
        List<String> mPermissionsNeedToBeGranted = new ArrayList<>();
        List<String> permissionNeedForLog = new ArrayList<>();
        // Runtime permissions only exist above API 22; on older devices both lists stay empty and
        // the flow goes straight to ad setup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String needPermission : BuildConfig.NecessaryPermission) {
                if (ActivityCompat.checkSelfPermission(this, needPermission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionsNeedToBeGranted.add(needPermission);
                    permissionNeedForLog.add("必要 " + needPermission);
                }
            }

            for (String needPermission : BuildConfig.OptionalPermission) {
                if (ActivityCompat.checkSelfPermission(this, needPermission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionsNeedToBeGranted.add(needPermission);
                    permissionNeedForLog.add("可选 " + needPermission);
                }
            }
        }

        // Optional and necessary permissions are requested in a single call. Request code 100 is
        // what onRequestPermissionsResult matches on.
        if (mPermissionsNeedToBeGranted.size() > 0) {
            GLogger.d("*************** 尝试获取以下权限 ***************");
            for (String perm : permissionNeedForLog) {
                GLogger.d(perm);
            }
            GLogger.d("**********************************************");

            String[] mBeenApplyPermission = new String[mPermissionsNeedToBeGranted.size()];
            mPermissionsNeedToBeGranted.toArray(mBeenApplyPermission);
            ActivityCompat.requestPermissions(this, mBeenApplyPermission, 100);
        } else {
            // Nothing is missing, so no dialog is shown and the callback is skipped; ad setup
            // starts directly.
            hasGrantNecessaryPermission();
        }
    }

    /**
     * 确认必要权限全部获取
     */
    private boolean hasNecessaryPMSGranted() {
        List<String> permissionNeedForLog = new ArrayList<>();
        // Starts true and becomes false as soon as one necessary permission counts as missing.
        // Missing optional permissions are only logged.
        boolean hasPermissionDismiss = true;
        for (String permission : BuildConfig.NecessaryPermission) {
            // Q 及以上不把 READ_PHONE_STATE 算作缺失的必要权限
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // On API 29 and up, a denied READ_PHONE_STATE does not make the result false.
                // Example: on API 30 with only READ_PHONE_STATE denied, the method returns true
                // and logs nothing.
                if (!permission.equals(Manifest.permission.READ_PHONE_STATE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissionNeedForLog.add("必要 " + permission);
                    hasPermissionDismiss = false;
                }
            }
        }

        for (String permission : BuildConfig.OptionalPermission) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionNeedForLog.add("可选 " + permission);
            }
        }

        if (permissionNeedForLog.size() > 0) {
            GLogger.d("*************** 未获取到以下权限 ***************");
            for (String perm : permissionNeedForLog) {
                GLogger.d(perm);
            }
            GLogger.d("**********************************************");
        }
        return hasPermissionDismiss;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 100, both branches continue to ad setup, so a denial does not stop launch; the
        // check only decides whether the success message is logged.
        if (requestCode == 100) {
            if (hasNecessaryPMSGranted()) {
                GLogger.d("已获取所有必要权限");
                hasGrantNecessaryPermission();
            } else {
                hasGrantNecessaryPermission();
            }

        } else {
            GLogger.d("权限获取回调:" + requestCode);
        }
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        // Set after startActivity so that onResume, when the user comes back from settings, checks
        // permissions again.
        jumpToSetting = true;
        GLogger.d("start activity switch to setting.");
    }

    /**
     * 获取应用详情设置页的 Intent
     */
    public Intent getAppDetailSettingIntent() {
        // Builds the same settings-page intent as openAppDetailSettings. It adds
        // FLAG_ACTIVITY_NEW_TASK so the intent can be started from a context that is not an
        // activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        return intent;
    }

    private void hasGrantNecessaryPermission() {
        // Everything after this waits for the platform ad setup callback. The splash ad is
        // preloaded first so it can be shown right away.
        CustomPlatform.initAd(getApplication(), () -> {
            AdManager.getInstance().initNextAd(AdType.SplashAd, this);
            // The dialog is skipped only when both keys exist; having AgreeProtocol alone still
            // shows it again.
            if (CustomSharedPreferences.getInstance(StartActivity.this).containKey("DeviceId") && CustomSharedPreferences.getInstance(StartActivity.this).containKey("AgreeProtocol")) {
                GLogger.d("TalkingData DeviceId : %s", CustomSharedPreferences.getInstance(this).getParam("DeviceId", ""));
                switchToGameActivity(true);
            } else {
                showProtocolDialog();
            }
        });
    }

    // 跳转到游戏界面
    private void switchToGameActivity(boolean showAd) {
        // The splash ad's close event is the single path into the game: readyForGame runs first,
        // then its callback switches to the game activity.
        BaseSplashAd.AdListener listener = () -> GameHelper.getInstance().readyForGame(() -> {
            EngineHelper.switchToGameActivity(this);
        });
        if (showAd) {
            AdManager.getInstance().showSplashAd(this, listener);
        } else {
            // Without an ad, onClose is called directly, so the game starts through the same
            // listener path.
            listener.onClose();
        }
    }

    public void showProtocolDialog() {
        ModalDialog modalDialog = new ModalDialog(this);
        modalDialog.setTitle("用户协议与隐私政策");
        modalDialog.setConfirm("同意并继续", Color.parseColor("#2A87E6"), view -> {
            // Only AgreeProtocol is written here. The skip check in hasGrantNecessaryPermission
            // also needs DeviceId, and the game is entered without a splash ad.
            CustomSharedPreferences.getInstance(this).saveParam("AgreeProtocol", 1);
            switchToGameActivity(false);
            modalDialog.dismiss();
        });
        modalDialog.setCancel("不同意", Color.parseColor("#FC2020"), view -> {
            modalDialog.dismiss();
            // Declining closes the launch screen without entering the game.
            finish();
        });
        String content = "\n感谢您选择" + Utils.getAppName(this) + "!\n" +
                "\t\t我们非常重视您的个人信息和隐私保护为了更好地保护您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》、《隐私政策》内的所有条款，如您对以上协议有任何疑问，可与我们客户服务部门联系，我们会给予您必要的帮助。\n";
        content += "\t\t联系方式：\n\t\t客服邮箱：support@studio.example\n\t\t客服电话：000-00000000\n";
        content += "\t\t如您同意以上协议，请点击\"同意并继续\"开始进行游戏\n";

        SpannableString spannableString = new SpannableString(content);
        // Both titles are part of the content built above, so indexOf finds them. The 6 added to
        // start is the character length of each title including the book-title marks.
        int start = content.indexOf("《用户协议》");
        CustomClickableSpan customClickableSpan = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                GLogger.d("点击用户协议");
                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://docs.example:6081/yhxy.html");
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent, bundle);
            }
        };
        // The click span and the white background cover the same six characters, so the whole
        // title is tappable and highlighted. Tapping opens WebViewActivity with the page address
        // in the URL extra.
        spannableString.setSpan(customClickableSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.WHITE);
        spannableString.setSpan(colorSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same setup as the user-agreement link, with its own span objects for the privacy-policy
        // title.
        start = content.indexOf("《隐私政策》");
        customClickableSpan = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                GLogger.d("点击隐私政策");
                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://docs.example:6081/yszc.html");
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent, bundle);
            }
        };
        spannableString.setSpan(customClickableSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new BackgroundColorSpan(Color.WHITE);
        spannableString.setSpan(colorSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        modalDialog.setContent(spannableString);

        modalDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GLogger.d(" start activity on pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideNavigation(this);
        GLogger.d(" start activity on resume");
        // Cleared before calling requestPermissions, so later resumes do not trigger the request
        // again.
        if (jumpToSetting) {
            jumpToSetting = false;
            requestPermissions();
        }

    }
}
