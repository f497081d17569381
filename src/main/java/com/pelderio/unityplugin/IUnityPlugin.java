/*
 * Contract between the Platform activity and a platform plugin. Unity-facing calls take parameter
 * strings and callback-name strings, and the pluginOn methods let the activity forward its
 * lifecycle and intent events to the plugin.
 */
package com.pelderio.unityplugin;

import android.content.Intent;

public interface IUnityPlugin
{
	/**
	 * All five callback strings are passed in a single call.
	 */
	public void Init(String payCallbackString,String loginCallBackString,String logoutCallBackString,String enterCallBackString,String multiAccountCallbackString);
	public void Login(String callBackString);
	public void Logout(String callBackString);
	public void Quit(String callBackString);
	public void Pay(String params, String callBackString);
	public void SendServerId(String params);
	public void OpenGameUserCenter(String params);
	public void hideFloatBtn(String params);
	public void showFloatBtn(String params);
	public void realNameRegist(String params,String callBackString);
	public void requestAntiAddition(String params,String callBackString);
	public void openForum(String params);
	public void openExitPage(String params);
	public void openPausePage(String params);
	/**
	 * Gives the plugin the Platform activity that hosts it.
	 */
	public void setActivity(Platform activity);
    // use this on any activity event functions 
	public void pluginOnResume();
	public void pluginOnPause();
	public void pluginOnStop();
	public void pluginOnDestroy();
	public void pluginOnCreate();
	/**
	 * Passes through the arguments the activity receives in its own onActivityResult.
	 */
	public void pluginOnActivityResult(int requestCode, int resultCode, Intent data);
	public void pluginOnNewIntent(Intent newIntent);
	public void pluginHandleIntent(Intent intent);
}
