/*
 * Recorder pause callback that marks the popup paused and relabels its pause button Resume.
 */
package net.qualeren.sdk.shareplus;

import com.aipai.recnow.RecNow;

class RecordPauseListener implements RecNow.OnPauseListener {
	final SharePlusPopup panel;

	RecordPauseListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onPause() {
		panel.paused = true;
		panel.pauseButton.setText("Resume");
	}
}
