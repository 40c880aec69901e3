/*
 * Writes a check box's state to the LabyrinthSettings preferences under its key as soon as it
 * changes; SoundListener reuses it with the sound key.
 */
package labyrinth.screen.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Saves the vibrate choice immediately.
 */
class VibrateListener implements CompoundButton.OnCheckedChangeListener {
	private SettingsScreenActivity activity;
	private String key;

	VibrateListener(SettingsScreenActivity settingsScreenActivity) {
		this(settingsScreenActivity, "vibrate");
	}

	VibrateListener(SettingsScreenActivity settingsScreenActivity, String key) {
		activity = settingsScreenActivity;
		this.key = key;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences settings = activity.getSharedPreferences(
				"LabyrinthSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, isChecked);
		// commit() writes at once, so the level screen's onResume reads the new value.
		editor.commit();
	}
}
