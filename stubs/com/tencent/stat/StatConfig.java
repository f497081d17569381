/*
 * Each setter only logs its argument under tag MTA.
 */
package com.tencent.stat;

import android.util.Log;

/**
 * Stand-in for MTA statistics' settings: it logs them.
 */
public class StatConfig {

    public static void setDebugEnable(boolean enable) {
        Log.d("MTA", "debug " + enable);
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        Log.d("MTA", "send strategy " + strategy);
    }

    public static void setEnableSmartReporting(boolean enable) {
        Log.d("MTA", "smart reporting " + enable);
    }
}
