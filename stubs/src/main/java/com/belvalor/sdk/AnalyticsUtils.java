/*
 * Stand-in for the analytics service, which is not part of this project: it only records each
 * call through Logger.
 */
package com.belvalor.sdk;

import android.app.Application;

public final class AnalyticsUtils {

    public static void init(Application app, String appKey) {
        Logger.log("AnalyticsUtils.init appKey=" + appKey);
    }

    public static void uploadRewardAd(String page) {
        Logger.log("AnalyticsUtils.uploadRewardAd page=" + page);
    }

    public static void uploadFullScreenAd(String page) {
        Logger.log("AnalyticsUtils.uploadFullScreenAd page=" + page);
    }
}
