package labyrinth.screen.main;

import android.app.Activity;

/** Quits from the licence error dialog. */
final class ErrorQuitListener extends QuitListener {
	ErrorQuitListener(Activity activity) {
		super(activity);
	}
}
