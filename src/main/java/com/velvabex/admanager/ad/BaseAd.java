/*
 * Holds the activity and position id shared by every ad kind. destroy drops the activity reference
 * and resets the position id to empty.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

abstract public class BaseAd {

    protected Activity mActivity;

    protected String adPosId = "";

    abstract public void init(Activity activity, String adId);

    public String getAdPosId(){
        return adPosId;
    }

    public void destroy(){
        mActivity = null;
        adPosId = "";
    }
}
