package com.crashlytics.android;

import android.content.Context;

/**
 * Plain stand-in for the crash-reporting SDK, which no registry here serves: it takes the one
 * start call that Utility.crashLytics makes and reports nothing.
 */
public class Crashlytics {
    static boolean started;

    public static void start(Context context) {
        started = true;
    }
}
