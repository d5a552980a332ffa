/*
 * Holds the ad app id and the position ids for native interstitial, banner, interstitial, rewarded
 * video and native template ads, all stored as strings.
 */
package com.jalvazo.UnLuckBear.utils;

/**
 * 广告常量
 */
public final class Constants {

    // appId
    public static final String APP_ID = "YOUR_APP_ID";

    // 原生插屏
    public static final String NATIVE_ONE_POS_ID1 = "19964";
    public static final String NATIVE_ONE_POS_ID2 = "19961";
    public static final String NATIVE_ONE_POS_ID3 = "19959";

    // banner广告
    public static final String BANNER_POS_ID = "328";

    // 插屏广告
    public static final String INTERSTITIAL_POS_ID = "14751";

    // 激励视频
    public static final String REWARD_VIDEO_POS_ID = "20711";

    // 原生模板广告
    public static final String MIX_BANNER_POS_ID = "10538";
    // 原生模板广告
    public static final String MIX_INTERSTITIAL_POS_ID = "10539";
}
