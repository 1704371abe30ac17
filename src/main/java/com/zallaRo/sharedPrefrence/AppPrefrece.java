/*
 * Stores the three network names in the private "BannerApp" preferences file, one key each;
 * SettingActivity writes them, and the getters return "" for a key never written.
 */
package com.zallaRo.sharedPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the social account names put on the banner; an unset or cleared name reads as "".
 */
public class AppPrefrece {
    SharedPreferences preferences;

    public AppPrefrece(Context context) {
        preferences = context.getSharedPreferences("BannerApp", Context.MODE_PRIVATE);
    }

    public String getAccFB() {
        return preferences.getString("acc_fb", "");
    }

    public void setAccFB(String name) {
        // apply writes to disk in the background but updates memory at once, so the next get sees
        // the new name.
        preferences.edit().putString("acc_fb", name).apply();
    }

    public String getAccInsta() {
        return preferences.getString("acc_insta", "");
    }

    public void setAccInsta(String name) {
        preferences.edit().putString("acc_insta", name).apply();
    }

    public String getAccTwitter() {
        return preferences.getString("acc_twitter", "");
    }

    public void setAccTwitter(String name) {
        preferences.edit().putString("acc_twitter", name).apply();
    }
}
