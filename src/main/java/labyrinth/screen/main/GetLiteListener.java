/*
 * Sends the user to the lite version's store page and finishes the activity.
 */
package labyrinth.screen.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the lite version's Market page and quits. */
final class GetLiteListener implements DialogInterface.OnClickListener {
	private Activity activity;

	GetLiteListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A failure to start the viewer is swallowed, so finish() still runs.
		try {
			String website = "market://details?id=com.example.labyrinthlite";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
		} catch (Exception e) {
		}
		activity.finish();
	}
}
