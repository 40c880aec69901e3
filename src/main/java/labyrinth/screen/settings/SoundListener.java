package labyrinth.screen.settings;

/**
 * Saves the sound choice immediately, as VibrateListener does.
 */
final class SoundListener extends VibrateListener {
	SoundListener(SettingsScreenActivity settingsScreenActivity) {
		super(settingsScreenActivity, "sound");
	}
}
