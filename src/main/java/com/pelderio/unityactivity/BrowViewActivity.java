/*
 * Runs an in-app browser for the URL passed in the "params" extra. The layout and view ids are
 * looked up by name in the app package at runtime. Back, forward and refresh buttons drive the
 * WebView's own history. Closing, by the close button or the Back key, posts a JSON result with
 * status 9 to Platform.handler and then finishes the activity.
 */
package com.pelderio.unityactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelderio.unityplugin.Platform;
import com.pelderio.unityplugin.UnityPluginHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowViewActivity extends Activity{

	Button backBtn;

	Button frontBtn;

	Button refreshBtn;

	Button closeBtn;

	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		int browID = getResources().getIdentifier("ifree_activity_browview", "layout", getPackageName());
		setContentView(browID);

		String params = getIntent().getStringExtra("params");

		Log.d("UnityPlugin", "web url:" + params);

		int webviewID = getResources().getIdentifier("ifree_brow_webview", "id", getPackageName());

		wv = (WebView) findViewById(webviewID);
		wv.getSettings().setJavaScriptEnabled(true);
		// 打开缩放按钮
		wv.getSettings().setSupportZoom(true);
		// 打开放大缩小按钮
		wv.getSettings().setBuiltInZoomControls(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing links
		// to an outside browser.
		wv.setWebViewClient(new WebViewClient());
		// The extra is loaded as the URL as given.
		wv.loadUrl(params);

		int backID = getResources().getIdentifier("ifree_brow_back_btn", "id", getPackageName());
		int refreshID = getResources().getIdentifier("ifree_brow_refresh_btn", "id", getPackageName());
		int frontID = getResources().getIdentifier("ifree_brow_front_btn", "id", getPackageName());
		int closeID = getResources().getIdentifier("ifree_brow_close_btn", "id", getPackageName());

		backBtn = (Button) findViewById(backID);
		refreshBtn = (Button) findViewById(refreshID);
		frontBtn = (Button) findViewById(frontID);
		closeBtn = (Button) findViewById(closeID);

		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The canGoBack check makes a tap on the first page do nothing; forward uses the
				// same guard.
				if (wv.canGoBack()) {
					wv.goBack();
				}

			}
		});

		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wv.reload();
			}
		});

		frontBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wv.canGoForward()) {
					wv.goForward();
				}

			}
		});

		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply is sent through Platform.handler under the init callback's code, carrying
				// the Unity callback name "OnWebviewCallback" and the JSON data.
				Platform.handler.post(new Runnable() {

					@Override
					public void run() {

						// The payload is {"status":9,"errorMsg":"","data":"refresh cash"}.
						JSONObject jo = new JSONObject();
						try {
							jo.put("status", 9);
							jo.put("errorMsg", "");
							jo.put("data", "refresh cash");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String info = jo.toString();

						Message msg = new Message();
						// PLUGIN_INIT_CALLBACK is the message code; the handler reads the Unity
						// callback name and the payload from the bundle.
						msg.what = UnityPluginHandler.PLUGIN_INIT_CALLBACK;
						Bundle b = new Bundle();
						b.putString("data", info);
						b.putString("callback", "OnWebviewCallback");
						msg.setData(b);
						
						Platform.handler.sendMessage(msg);
						
					}
				});
				// finish runs before the posted Runnable, which is safe because the Runnable reads
				// nothing from this activity.
				finish();
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always closes the page here, as the close button does, not the web history; only the
		// back button steps through history.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// The close listener sends the result and finishes; the key event then still goes on
			// to the default handling.
			closeBtn.performClick();
		}

		return super.onKeyDown(keyCode, event);
	}

}
