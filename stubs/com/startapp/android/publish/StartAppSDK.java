/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, which no registry here serves: init does
 * nothing, since no ad is ever shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
