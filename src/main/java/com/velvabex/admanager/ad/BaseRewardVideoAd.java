/*
 * Base for reward video ads, with load, show, close and error callbacks. The close callback
 * carries a boolean saying whether a reward was earned.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

abstract public class BaseRewardVideoAd extends BaseAd {

    public enum AdStatus{
        Default,Loading,Loaded,LocalLoaded,Showing,End,
    }

    public interface AdListener{
        void onLoad();
        void onShow();
        void onClose(boolean gotReward);
        void onError(String msg);
    }

    protected AdListener adListener = null;

    protected AdStatus status = AdStatus.Default;

    protected boolean gotReward = false;

    /**
     * The base version only stores the listener for later callbacks.
     */
    public void show(String adPosId, Activity activity, AdListener adListener){
        this.adListener = adListener;
    }

}
