package labyrinth.screen.main;

import android.app.Activity;

/** Quits when the licence error is cancelled. */
final class ErrorCancelListener extends QuitListener {
	ErrorCancelListener(Activity activity) {
		super(activity);
	}
}
