/*
 * Shows the game logo and health advice, fades the logo in, and then loads the config before
 * moving on to StartActivity. The layout depends on orientation. A Timer raises the logo's alpha
 * on the UI thread. Once the logo is fully visible, it marks the fade as done, starts loadConfig,
 * and stops. The config callback switches activities only when both the fade and the config load
 * have finished.
 */
package com.velvabex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvabex.game.helper.GameHelper;
import com.velvabex.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * splash activity. show game logo and health advice, then load config.
 */
public class SplashActivity extends Activity {
    /**
     * Written on the timer thread before loadConfig is started, and read in the config callback.
     */
    private boolean isAfterLogoShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        GameHelper.getInstance().init(this.getApplication(), this, false);
        final ImageView logo = findViewById(R.id.logo);
        Resources res = getResources();
        // Portrait shrinks the logo to 80% and puts each advice sentence on its own line.
        // Landscape keeps full scale and pairs the sentences onto two lines.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            logo.setScaleX(0.8f);
            logo.setScaleY(0.8f);

            TextView advice = SplashActivity.this.findViewById(R.id.advice);
            advice.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
        } else {

            logo.setScaleX(1.0f);
            logo.setScaleY(1.0f);

            TextView advice = SplashActivity.this.findViewById(R.id.advice);
            advice.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        }
        // Starts fully transparent so the timer can fade it in from zero.
        logo.setAlpha(0.0f);

        // hide navigation, full screen
        Utils.hideNavigation(this);

        // Fade in the logo, then load config.
        final Timer timer = new Timer();
        // Runs every 16 ms and adds 0.01 alpha per tick, so the fade takes about 100 ticks, or
        // roughly 1.6 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> logo.setAlpha(logo.getAlpha() + 0.01f));
                if (logo.getAlpha() >= 1) {
                    isAfterLogoShow = true;
                    runOnUiThread(() -> {

                        GameHelper.getInstance().loadConfig(SplashActivity.this, () -> {
                            trySwitchToStartActivity();
                        });
                    });

                    // Stops later ticks, so loadConfig is started only from this one tick.
                    timer.cancel();
                }
            }
        }, 0, 1 * 16);
    }

    private void trySwitchToStartActivity() {
        if (GameHelper.getInstance().isConfigLoaded() && isAfterLogoShow) {
            // CLEAR_TOP is set here, and this activity is finished, so back navigation from
            // StartActivity does not return to the splash.
            startActivity(new Intent(SplashActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            SplashActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideNavigation(this);
    }

    @Override
    public void onBackPressed() {
        // ignore back key.
    }
}
