// Stand-in for the Flurry analytics service: it accepts the game's calls and logs them (tag
// "FlurryAgent"); it sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static void log(String what) {
        Log.i("FlurryAgent", what);
    }

    public static void setLogEnabled(boolean enabled) {
        log("setLogEnabled " + enabled);
    }

    public static void init(Context context, String apiKey) {
        log("init");
    }

    public static void onStartSession(Context context, String apiKey) {
        log("onStartSession");
    }

    public static void onEndSession(Context context) {
        log("onEndSession");
    }

    public static void logEvent(String eventId) {
        log("logEvent " + eventId);
    }
}
