package net.qualeren.addon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

import net.qualeren.protocols.Addon;
import net.qualeren.sdk.listener.DispatchListener;

/**
 * Stand-in for the recorder add-on's entry, outside code that drives the device's screen recorder:
 * SdkCore creates it through the add-on's class loader. It keeps the recorder's state and video
 * quality and answers with Addon.MediaPlusResults codes, through the listener handed in or else the
 * registered one; no screen is recorded and it shows no activity.
 */
public class RecorderAddon {

	private static final String TAG = "RecorderAddon";
	private final Context context;
	private DispatchListener recorderListener;
	private String outPath;
	private String videoQuality;

	public RecorderAddon(Context context, Bundle metadata) {
		this.context = context;
	}

	public void invoke(Intent intent, DispatchListener listener) {
		int action = intent.getIntExtra("action", 0);
		if (action == Addon.ACTION_REGISTER_MEDIAPLUS_ACTION_LISTENER) {
			recorderListener = listener;
		} else if (action == Addon.ACTION_MEDIAPLUS_NOTIFY) {
			recorder(intent, listener != null ? listener : recorderListener);
		} else {
			Log.d(TAG, "action " + action + " needs the device");
		}
	}

	public void startActivity(Intent intent, DispatchListener listener) {
		Log.d(TAG, "activity " + intent.getIntExtra("action", 0) + " needs the device");
	}

	private void recorder(Intent intent, DispatchListener listener) {
		int what = intent.getIntExtra("what", 0);
		if (what == Addon.MediaPlusActions.ACTION_RECORDER_SET_VIDEO_QUALITY) {
			videoQuality = intent.getStringExtra(Addon.RecorderKeys.KEY_VIDEO_QUALITY);
			Log.d(TAG, "video quality " + videoQuality);
			return;
		}
		if (what < Addon.MediaPlusActions.ACTION_RECORDER_START || what > Addon.MediaPlusActions.ACTION_RECORDER_RESUME) {
			return;
		}
		if (what == Addon.MediaPlusActions.ACTION_RECORDER_START) {
			outPath = new File(context.getFilesDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath();
		}
		// Start to resume (71 to 74) answer with the results in the same order (97 to 100).
		int result = what - Addon.MediaPlusActions.ACTION_RECORDER_START + Addon.MediaPlusResults.RESULT_RECORDER_START;
		if (listener != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Bundle answer = new Bundle();
			answer.putInt("what", result);
			answer.putInt("arg1", metrics.widthPixels);
			answer.putInt("arg2", metrics.heightPixels);
			answer.putString("ext", outPath);
			listener.onResult(answer);
		}
	}
}
