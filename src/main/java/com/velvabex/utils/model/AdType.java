/*
 * Ad kinds that the SDKs' initAd switches over and that initNextAd receives.
 */
package com.velvabex.utils.model;

public enum AdType {
    SplashAd, RewardVideoAd, FullScreenVideoAd
}
