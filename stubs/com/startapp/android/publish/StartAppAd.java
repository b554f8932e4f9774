/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which no registry here serves: an ad service is
 * not rebuilt, so this shows no ad and no splash screen. Only the members the app calls are here.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
