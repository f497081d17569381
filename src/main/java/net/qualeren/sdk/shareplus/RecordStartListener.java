/*
 * Recorder start callback that marks the popup as recording, relabels its start button Stop, and
 * logs the frame size and output path it received.
 */
package net.qualeren.sdk.shareplus;

import android.util.Log;

import com.aipai.recnow.RecNow;

class RecordStartListener implements RecNow.OnStartListener {
	final SharePlusPopup panel;

	RecordStartListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onStart(final int width, final int height, final String outpath) {
		panel.recording = true;
		panel.startButton.setText("Stop");
		Log.d(SharePlusPopup.logTag, "width = " + width + ", height = " + height + ", outpath = " + outpath);
	}
}
