/*
 * A click listener whose onClick does nothing; it only stores the given popup.
 */
package net.qualeren.sdk.shareplus;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final SharePlusPopup panel;

	NoOpClickListener(SharePlusPopup panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
	}
}
