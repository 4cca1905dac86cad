/*
 * Holds an app id and, for each ad type, an array of ad position ids.
 */
package com.velvabex.admanager;

import com.velvabex.utils.model.AdType;

import java.util.Map;

public class AppAdInfo {
    public String appId;
    public Map<AdType,String[]> adPosIds;
}
