/*
 * Application subclass holding app-wide values as statics: the page count for the default index,
 * the ad interval in milliseconds, an ad switch, and the last ad shown and ad failure timestamps
 * behind instance getters and setters.
 */
package com.talderel.pdfbook;

import android.app.Application;

public class GlobalActivity extends Application {

    /**
     * Volatile, so a write from one thread is seen by reads on another.
     */
    public static volatile long lastTimeAdShown = 0;
    private static volatile long lastTimeAdFail = 0;

    /**
     * IndexActivity builds one default entry per page from this count when started without extras.
     */
    public static int totalPages = 17;
    public static int interstitialAdInterval = 30000;
    public static boolean showAdmob = true;

    public long getLastTimeAdShown() {
        return lastTimeAdShown;
    }

    public void setLastTimeAdShown(long lastTime) {
        lastTimeAdShown = lastTime;
    }

    public long getLastTimeAdFail() {
        return lastTimeAdFail;
    }

    public void setLastTimeAdFail(long lastTime) {
        lastTimeAdFail = lastTime;
    }
}
