package com.zallaRo.api;

import android.content.Context;

/**
 * Entry point for the app's server calls. The screens construct it with their context; no call is
 * made through it yet.
 */
public class APIServer {
    Context context;

    public APIServer(Context context) {
        // The context is held for this object's lifetime; no call reads it yet.
        this.context = context;
    }
}
