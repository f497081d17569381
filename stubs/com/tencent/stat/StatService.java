package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for MTA statistics, whose servers can't be had: it logs what it would report.
 */
public class StatService {

    public static void startStatService(Context context, String appKey, String sdkVersion) {
        Log.i("MTA", "start " + appKey + " " + sdkVersion + " for " + context.getPackageName());
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
        Log.i("MTA", "event " + event);
    }
}
