/*
 * Checks that the settings screen saves each check box on every click and stores the negated
 * current tilt as the calibration offset.
 */
package com.example.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import labyrinth.GameState;
import labyrinth.screen.settings.SettingsScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/** Opens the settings screen as a user does, from the main screen's menu. */
	private static Activity openSettings() {
		Device.addAccelerometer();
		Labyrinth main = MainScreenTest.start();
		shadowOf(main).clickMenuItem(2);
		// Built from the intent the main menu started, after the launcher has filled GameState's
		// ids.
		return Robolectric.buildActivity(SettingsScreenActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void checkBoxesSaveAtOnce() {
		Activity settings = openSettings();
		settings.findViewById(GameState.getInstance().vibrateBoxId).performClick();
		settings.findViewById(GameState.getInstance().soundBoxId).performClick();
		// The defaults are true, so reading false shows that both boxes started checked and that
		// each click was saved without pressing save.
		assertFalse(MainScreenTest.settings().getBoolean("vibrate", true));
		assertFalse(MainScreenTest.settings().getBoolean("sound", true));
	}

	@Test
	public void saveStoresNegatedTilt() {
		Activity settings = openSettings();
		Device.tilt(1.2f, -0.5f);
		settings.findViewById(GameState.getInstance().saveButtonId).performClick();
		// Stored as the negated reading, so the level adds 1.2 + -1.2 = 0 and the held pose plays
		// as level.
		assertEquals(-1.2f, MainScreenTest.settings().getFloat("offsetx", 0), 0);
		assertEquals(0.5f, MainScreenTest.settings().getFloat("offsety", 0), 0);
	}
}
