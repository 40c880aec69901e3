package labyrinth.screen.main;

import android.content.DialogInterface;

/** Opens the full version's Market page through onButtonClick(null) and quits. */
final class PurchaseListener implements DialogInterface.OnClickListener {
	private MainScreenActivity activity;

	PurchaseListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onButtonClick(null);
		activity.finish();
	}
}
