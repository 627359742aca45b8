/*
 * Stand-in for the ad service, which is not part of this project: it shows no ads and only logs
 * that it was started.
 */
package com.belvalor.sdk;

import android.app.Application;

public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, String appKey) {
        Logger.log("AdManager.init appKey=" + appKey);
    }
}
