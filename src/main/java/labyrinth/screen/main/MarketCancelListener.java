package labyrinth.screen.main;

import android.app.Activity;

/** Quits when the licence refusal is cancelled. */
final class MarketCancelListener extends QuitListener {
	MarketCancelListener(Activity activity) {
		super(activity);
	}
}
