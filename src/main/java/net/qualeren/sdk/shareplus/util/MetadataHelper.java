/*
 * Reads the host app's manifest meta-data and rewrites it under the short keys the SDK uses.
 * getMetadata queries the package manager, applies defaults and a fallback channel key, and
 * returns a fresh bundle or null. isValid checks such a bundle for a game id and a game activity.
 * normalizeKeys does the renaming in place on a bundle that already holds long keys, and
 * putSdkVersion adds the version number.
 */
package net.qualeren.sdk.shareplus.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

import static net.qualeren.sdk.shareplus.util.SharePlusConstants.*;

public class MetadataHelper {
    private static final String logTag = MetadataHelper.class.getName();

    public static Bundle getMetadata(Application application) {
        // Stays null unless meta-data is found, so callers get null both when the package lookup
        // fails and when the manifest declares no meta-data.
        Bundle metaInfo = null;
        ApplicationInfo appInfo;
        Log.d(logTag, "getMetadata");

        //从manifest 中读取
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return metaInfo;
        }

        Bundle metaData = appInfo.metaData;

        if (metaData != null) {
            Log.d(logTag, "Application metadata=" + metaData.toString());

            // getInt yields 0 for a missing key, so an absent game id becomes 0, which isValid
            // rejects; boolean defaults are hidebar false, update-silent true, update-enable true,
            // debug false.
            int gameid = metaData.getInt(KEY_GAME_ID_LONG);
            Boolean hidebar = metaData.getBoolean(KEY_HIDEBAR_LONG, false);
            Boolean updateSilent = metaData.getBoolean(KEY_UPDATE_SILENT_LONG, true);
            Boolean updateEnable = metaData.getBoolean(KEY_UPDATE_ENABLED_LONG, true);
            Boolean debugEnable = metaData.getBoolean(KEY_DEBUG_ENABLED_LONG, false);
            String gameActivity = metaData.getString(KEY_GAME_ACTIVITY_LONG);
            int channel = metaData.getInt(KEY_CHANNEL_LONG);

            // Example: a manifest with only the old key set to 7 reads 0 here, then 7 from the old
            // key; an explicit 0 under the new key also falls back.
            if (channel == 0) {// 兼容旧的KEY_CHANNEL_OLD
                channel = metaData.getInt(KEY_CHANNEL_OLD);
            }
            int snsAddress = metaData.getInt(KEY_SNS_LONG);

            Log.d(logTag,
                    "gameid: " + gameid
                            + "\nhidebar: " + hidebar
                            + "\nupdate-silent: " + updateSilent
                            + "\nupdate-enable: " + updateEnable
                            + "\ndebug-enable:  " + debugEnable
                            + "\ngame-activity: " + gameActivity
                            + "\napk-channel: " + channel
                            + "\nSNS: " + snsAddress);

            metaInfo = new Bundle();
            metaInfo.putInt(KEY_GAME_ID_SHORT, gameid);
            metaInfo.putBoolean(KEY_HIDEBAR_SHORT, hidebar);
            metaInfo.putBoolean(KEY_UPDATE_SILENT_SHORT, updateSilent);
            metaInfo.putBoolean(KEY_UPDATE_ENABLED_SHORT, updateEnable);
            metaInfo.putBoolean(KEY_DEBUG_ENABLED_SHORT, debugEnable);
            metaInfo.putString(KEY_GAME_ACTIVITY_SHORT, gameActivity);
            metaInfo.putInt(KEY_CHANNEL_SHORT, channel);
            metaInfo.putInt(KEY_SNS_SHORT, snsAddress);
        }

        return metaInfo;
    }

    /**
     * Checks stop at the first failure, so a bundle lacking both game id and activity logs only
     * the game id error; expects a non-null bundle with short keys.
     */
    public static boolean isValid(Bundle metaData) {
        boolean b = true;
        if (metaData.getInt(KEY_GAME_ID_SHORT) == 0) {
            Log.e(logTag, "error gameid, please contact acme official staff");
            b = false;
        } else if (metaData.getString(KEY_GAME_ACTIVITY_SHORT) == null) {
            Log.e(logTag, "error game activity, please reference acme-sdk document");
            b = false;
        }
        return b;
    }

    /**
     * 统一SDK支持的metaData Key
     */
    public static void normalizeKeys(Bundle metaData) {
        // Copies each present long key onto its short key, overwriting any short value and keeping
        // the long key; no defaults or old-channel fallback are applied.
        Set<String> keys = metaData.keySet();

        if (keys.contains(KEY_GAME_ID_LONG))
            metaData.putInt(KEY_GAME_ID_SHORT, metaData.getInt(KEY_GAME_ID_LONG));

        if (keys.contains(KEY_HIDEBAR_LONG))
            metaData.putBoolean(KEY_HIDEBAR_SHORT, metaData.getBoolean(KEY_HIDEBAR_LONG));

        if (keys.contains(KEY_UPDATE_SILENT_LONG))
            metaData.putBoolean(KEY_UPDATE_SILENT_SHORT, metaData.getBoolean(KEY_UPDATE_SILENT_LONG));

        if (keys.contains(KEY_UPDATE_ENABLED_LONG))
            metaData.putBoolean(KEY_UPDATE_ENABLED_SHORT, metaData.getBoolean(KEY_UPDATE_ENABLED_LONG));

        if (keys.contains(KEY_DEBUG_ENABLED_LONG))
            metaData.putBoolean(KEY_DEBUG_ENABLED_SHORT, metaData.getBoolean(KEY_DEBUG_ENABLED_LONG));

        if (keys.contains(KEY_GAME_ACTIVITY_LONG))
            metaData.putString(KEY_GAME_ACTIVITY_SHORT, metaData.getString(KEY_GAME_ACTIVITY_LONG));

        if (keys.contains(KEY_CHANNEL_LONG))
            metaData.putInt(KEY_CHANNEL_SHORT, metaData.getInt(KEY_CHANNEL_LONG));

        if (keys.contains(KEY_SNS_LONG))
            metaData.putInt(KEY_SNS_SHORT, metaData.getInt(KEY_SNS_LONG));
    }

    /**
     * Writes SDK_VERSION under the sdkversion key, replacing any earlier value.
     */
    public static void putSdkVersion(Bundle metaInfo) {
        metaInfo.putInt(KEY_SDK_VERSION, SharePlusConstants.SDK_VERSION);
    }
}
