package cn.sharesdk.unity3d;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's Unity bridge: prepare only logs.
 */
public class ShareSDKUtils {

    public static void prepare(Context context) {
        Log.i("ShareSDK", "prepare " + context.getPackageName());
    }
}
