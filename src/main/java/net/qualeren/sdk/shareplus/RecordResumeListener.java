/*
 * Recorder resume callback that clears the popup's paused flag and relabels its pause button
 * Pause.
 */
package net.qualeren.sdk.shareplus;

import com.aipai.recnow.RecNow;

class RecordResumeListener implements RecNow.OnResumeListener {
	final SharePlusPopup panel;

	RecordResumeListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onResume() {
		panel.paused = false;
		panel.pauseButton.setText("Pause");
	}
}
