/*
 * Carries a status text and access token to a background thread, where doInBackground hands both
 * to Platform.sendShareMsg; the task produces no result, so nothing is delivered back on the main
 * thread.
 */
package com.pelderio.unity.sinaweibo;

import android.os.AsyncTask;

import com.pelderio.unityplugin.Platform;

/**
 * Posts a Weibo status off the main thread; Platform.sendShareMsg answers Unity.
 */
public class ShareWeiboAsyncTask extends AsyncTask<Void, Void, Void> {

    private final String status;
    private final String accessToken;

    public ShareWeiboAsyncTask(String status, String accessToken) {
        this.status = status;
        this.accessToken = accessToken;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Platform.sendShareMsg(status, accessToken);
        return null;
    }
}
