/*
 * Base for splash ads, which are placed in a FrameLayout container. The only event they report is
 * a close, through the listener saved by show.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public abstract class BaseSplashAd extends BaseAd{

    public enum AdStatus{
        Default,Loading,Loaded,Showing,End
    }

    public interface AdListener{
        void onClose();
    }

    protected AdListener adListener;

    // ad will show in this container
    protected FrameLayout mAdContainer;

    protected AdStatus status = AdStatus.Default;

    /**
     * The base version only stores the listener so subclasses can report the close through it.
     */
    public void show(String posId, Activity activity,AdListener adListener){
        this.adListener = adListener;
    }

}
