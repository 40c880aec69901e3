/*
 * Stores the 3D check box state under threeD in the settings preferences on every change, and sets
 * the settings activity's threeDChanged flag, which its back handling checks.
 */
package labyrinth.screen.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ThreeDListener implements CompoundButton.OnCheckedChangeListener {
	private SettingsScreenActivity activity;

	ThreeDListener(SettingsScreenActivity settingsScreenActivity) {
		activity = settingsScreenActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Set even when the change comes from restoring stored state in onCreate, which is why
		// onCreate resets it afterwards.
		activity.threeDChanged = true;
		SharedPreferences settings = activity.getSharedPreferences(
				"LabyrinthSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("threeD", isChecked);
		editor.commit();
	}
}
