/*
 * Logs every IUnityPlugin call under GumpPlugin. For Init, Login, Logout, Quit and Pay it also
 * posts a Message to Platform.handler, carrying the matching UnityPluginHandler code, the callback
 * and a JSON of status, errorMsg and data. Pay gives status -1 with errorMsg unpaid while the
 * static paid flag is false.
 */
package com.pelderio.gumpunityplugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.pelderio.unityplugin.IUnityPlugin;
import com.pelderio.unityplugin.Platform;
import com.pelderio.unityplugin.UnityPluginHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Gump channel's sign-in and billing bridge, whose SDK can't be had here. It
 * answers through Platform.handler as a channel bridge does; Pay answers unpaid unless a test has
 * called setPaid(true). Calls without an answer code log what the channel's SDK would show.
 */
public class GumpUnityPluginActivity implements IUnityPlugin {

	private static final String TAG = "GumpPlugin";
	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		GumpUnityPluginActivity.paid = paid;
	}

	// UnityPlugin.initPlugin hands (plugId, app_id, app_key, app_secret, callback); the last is
	// the Unity callback of Init.
	public void Init(String plugId, String appId, String appKey, String appSecret, String callback) {
		Log.d(TAG, "init " + plugId + " " + appId);
		answer(UnityPluginHandler.PLUGIN_INIT_CALLBACK, callback, 0, "", "");
	}

	public void Login(String callBackString) {
		answer(UnityPluginHandler.PLUGIN_LOGIN_CALLBACK, callBackString, 0, "", "");
	}

	public void Logout(String callBackString) {
		answer(UnityPluginHandler.PLUGIN_LOGOUT_CALLBACK, callBackString, 0, "", "");
	}

	public void Quit(String callBackString) {
		answer(UnityPluginHandler.PLUGIN_QUIT_CALLBACK, callBackString, 0, "", "");
	}

	public void Pay(String params, String callBackString) {
		answer(UnityPluginHandler.PLUGIN_PAY_CALLBACK, callBackString, paid ? 0 : -1, paid ? "" : "unpaid", params);
	}

	public void SendServerId(String params) {
		show("server id " + params);
	}

	public void OpenGameUserCenter(String params) {
		show("user center");
	}

	public void hideFloatBtn(String params) {
		show("hide float button");
	}

	public void showFloatBtn(String params) {
		show("show float button");
	}

	public void realNameRegist(String params, String callBackString) {
		show("real name registration " + params);
	}

	public void requestAntiAddition(String params, String callBackString) {
		show("anti-addiction " + params);
	}

	public void openForum(String params) {
		show("forum");
	}

	public void openExitPage(String params) {
		show("exit page");
	}

	public void openPausePage(String params) {
		show("pause page");
	}

	public void setActivity(Platform activity) {
		show("activity " + activity.getLocalClassName());
	}

	public void pluginOnResume() {
		show("onResume");
	}

	public void pluginOnPause() {
		show("onPause");
	}

	public void pluginOnStop() {
		show("onStop");
	}

	public void pluginOnDestroy() {
		show("onDestroy");
	}

	public void pluginOnCreate() {
		show("onCreate");
	}

	public void pluginOnActivityResult(int requestCode, int resultCode, Intent data) {
		show("onActivityResult " + requestCode + " " + resultCode);
	}

	public void pluginOnNewIntent(Intent newIntent) {
		show("onNewIntent " + newIntent);
	}

	public void pluginHandleIntent(Intent intent) {
		show("handleIntent " + intent);
	}

	private void show(String what) {
		Log.d(TAG, what);
	}

	private void answer(int what, String callback, int status, String errorMsg, String data) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("status", status);
			jo.put("errorMsg", errorMsg);
			jo.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = what;
		Bundle b = new Bundle();
		b.putString("callback", callback);
		b.putString("data", jo.toString());
		msg.setData(b);
		Platform.handler.sendMessage(msg);
	}
}
