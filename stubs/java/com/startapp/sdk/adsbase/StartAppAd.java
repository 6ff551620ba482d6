// Stand-in for StartApp's StartAppAd: no ad ever loads and nothing is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    /**
     * The body is empty, while StartApp fetches an ad here for showAd to display.
     */
    public void loadAd() {
    }

    public void showAd() {
    }
}
