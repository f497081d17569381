package net.qualeren.sdk.shareplus;

import android.util.Log;

import com.aipai.recnow.RecNow;

/**
 * Clears the recording flag and restores the Start label; the paused flag is left as it was.
 */
class RecordStopListener implements RecNow.OnStopListener {
	final SharePlusPopup panel;

	RecordStopListener(SharePlusPopup panel1) {
		panel = panel1;
	}

	@Override
	public void onStop(final int width, final int height, final String outpath) {
		panel.recording = false;
		panel.startButton.setText("Start");
		Log.d(SharePlusPopup.logTag, "width = " + width + ", height = " + height + ", outpath = " + outpath);
	}
}
