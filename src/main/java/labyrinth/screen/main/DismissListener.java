/*
 * Closes the dialog it is attached to; LicenseOkListener reuses it.
 */
package labyrinth.screen.main;

import android.content.DialogInterface;

/** Closes the dialog. */
class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
