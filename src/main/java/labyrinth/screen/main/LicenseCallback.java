package labyrinth.screen.main;

import android.view.View;

import market.licensing.LicenseCheckerCallback;

/**
 * Takes the licence checker's answer and posts the matching dialog to the UI thread: 1024 for
 * licensed (and Play is shown), 2048 for refused, the error code itself for an error.
 */
public final class LicenseCallback implements LicenseCheckerCallback {
	private MainScreenActivity activity;

	public LicenseCallback(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void allow() {
		post(1024);
	}

	@Override
	public void dontAllow() {
		post(2048);
	}

	@Override
	public void applicationError(int errorCode) {
		post(errorCode);
	}

	private void post(int id) {
		if (!activity.isFinishing())
			activity.mHandler.post(() -> {
				if (id == 1024)
					activity.mPlayButton.setVisibility(View.VISIBLE);
				activity.showDialog(id);
			});
	}
}
