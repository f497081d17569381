package com.pelderio.unityplugin;

/**
 * Weibo settings; Platform.onCreate fills the app key, secret and redirect URL from config.cfg.
 */
public class Constance {
    /**
     * Not final, so onCreate and tests can replace these; ShareWeiboTest points the update URL at
     * a local server.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";
    // Where sendShareMsg posts a status.
    public static String WEIBO_UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
}
