/*
 * Stand-in for the StartApp ad SDK's SplashConfig, which no registry here serves: the stand-in
 * StartAppAd shows no splash, so the settings are taken and dropped.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layout) {
        return this;
    }
}
