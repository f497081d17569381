package net.qualeren.sdk.shareplus;

import android.view.View;

/**
 * Click handler that deliberately does nothing; it keeps a panel reference like the others.
 */
class NoOpClickListener implements View.OnClickListener {
	final SharePlusPopup panel;

	NoOpClickListener(SharePlusPopup panel1) {
		panel = panel1;
	}

	@Override
	public void onClick(View paramView) {
	}
}
