package net.qualeren.sdk.shareplus;

import android.util.Log;

import com.aipai.recnow.RecNow;

/**
 * Clears the recording and paused flags and restores the Start and Pause labels.
 */
class RecordStopListener implements RecNow.OnStopListener {
	final SharePlusPopup panel;

	RecordStopListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onStop(final int width, final int height, final String outpath) {
		panel.recording = false;
		panel.startButton.setText("Start");
		panel.paused = false;
		panel.pauseButton.setText("Pause");
		Log.d(SharePlusPopup.logTag, "width = " + width + ", height = " + height + ", outpath = " + outpath);
	}
}
