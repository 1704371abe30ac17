package com.crashlytics.android;

import android.content.Context;

/**
 * Plain stand-in for the crash-reporting SDK, which no registry here serves: it takes the one
 * start call that Utility.crashLytics makes and reports nothing.
 */
public class Crashlytics {
    public static void start(Context context) {
    }
}
