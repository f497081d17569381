/*
 * Holds the SDK version and the meta-data key names: long names as written in the app manifest and
 * the short names the SDK stores them under.
 */
package net.qualeren.sdk.shareplus.util;

public class SharePlusConstants {

    final public static int SDK_VERSION = 4;

    /**
     * Older channel key, read by getMetadata only when the current channel key yields 0.
     */
    final public static String KEY_CHANNEL_OLD = "AIPAISDK_CHANNEL";

    final public static String KEY_SNS_SHORT = "SNS";

    final public static String KEY_HIDEBAR_SHORT = "hidebar";

    /**
     * Written by putSdkVersion with SDK_VERSION; it has no long counterpart.
     */
    final public static String KEY_SDK_VERSION = "sdkversion";
    /**
     * Each long key pairs with a short key of the same meaning.
     */
    final public static String KEY_GAME_ID_LONG = "aipai.gameid";
    final public static String KEY_HIDEBAR_LONG = "aipai.hidebar";
    final public static String KEY_UPDATE_SILENT_LONG = "aipai.update-silent";
    final public static String KEY_UPDATE_ENABLED_LONG = "aipai.update-enable";
    final public static String KEY_DEBUG_ENABLED_LONG = "aipai.debug-enable";
    final public static String KEY_GAME_ACTIVITY_LONG = "aipai.game-activity";
    final public static String KEY_CHANNEL_LONG = "aipai.apk-channel";
    final public static String KEY_SNS_LONG = "aipai.sns";

    final public static String KEY_GAME_ID_SHORT = "gameid";
    final public static String KEY_UPDATE_SILENT_SHORT = "update-silent";
    final public static String KEY_UPDATE_ENABLED_SHORT = "update-enable";
    final public static String KEY_DEBUG_ENABLED_SHORT = "debug-enable";
    final public static String KEY_GAME_ACTIVITY_SHORT = "game-activity";
    final public static String KEY_CHANNEL_SHORT= "apk-channel";
}
