/*
 * Ad platforms that config items and registered ad SDKs are keyed by.
 */
package com.velvabex.utils.model;

public enum AdPlatform {
    Toutiao, Tencent, Oppo, M4399
}
