/*
 * Base for full-screen video ads. Subclasses keep an AdStatus and report click, close and skip
 * events through the listener stored by show.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseFullScreenVideoAd extends BaseAd{

    public enum AdStatus{
        Default,Loading,Loaded,LocalLoaded,Showing,End,
    }

    public interface AdListener{
        void onClick();
        void onClose();
        void onSkipped();
    }

    protected AdStatus status = AdStatus.Default;
    protected AdListener adListener = null;

    /**
     * The base version only stores the listener for later callbacks.
     */
    public void show(String adPosId, Activity activity, AdListener adListener){
        this.adListener = adListener;
    }

}
