package labyrinth.screen.main;

import android.app.Activity;
import android.content.DialogInterface;

/** Quits the main screen when the licence dialog's button is pressed or the dialog is cancelled. */
class QuitListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private Activity activity;

	QuitListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
