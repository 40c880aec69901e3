package labyrinth.screen.main;

import android.app.ProgressDialog;

/** Shows the "Checking license..." progress dialog on the UI thread. */
final class ShowDialogTask implements Runnable {
	private MainScreenActivity activity;

	ShowDialogTask(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mProgressDialog = ProgressDialog.show(activity, "", "Checking license...", true);
	}
}
