package com.velvabex.utils.model;

/**
 * one item of an ad sequence from the config server (AdSequeue).
 */
public class AdConfigItem {
    public String platform;
    public String appid;
    /**
     * Passed to the SDK load as its codeId, per the test logs; may be empty.
     */
    public String adPos;
    // set by GlobalGameConfig from platform
    public AdPlatform adPlatform;
}
