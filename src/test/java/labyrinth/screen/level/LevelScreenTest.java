/*
 * Tests drive the level screen under Robolectric the way a player would, then check ball movement,
 * wall contact, clearing the level and returning from settings. Each test calls play() to reach a
 * running LevelScreenActivity and then steps its view by hand with frames(). Device.tilt sets the
 * simulated accelerometer reading. Ball position and speed are read from, and sometimes placed in,
 * the GameState singleton that the activities also use.
 */
package labyrinth.screen.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.example.labyrinth.Device;
import com.example.labyrinth.Labyrinth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import labyrinth.GameState;
import labyrinth.screen.main.LicenseCallback;
import labyrinth.screen.settings.SettingsScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
	private final GameState state = GameState.getInstance();

	/** Starts the level as a user does: a licensed main screen, then Play. */
	private static LevelScreenActivity play() {
		Device.addAccelerometer();
		Labyrinth main = Robolectric.buildActivity(Labyrinth.class).setup().get();
		new LicenseCallback(main).allow();
		// Runs any tasks queued on the main looper, so whatever the licence answer posted is
		// handled before Play is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.mPlayButton.performClick();
		// The level activity is built from the intent that the Play click recorded, so it receives
		// whatever extras the main screen put in it.
		return Robolectric.buildActivity(LevelScreenActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Advances the game by calling step() count times, with no timer involved.
	 */
	private static void frames(LevelScreenActivity level, int count) {
		for (int i = 0; i < count; i++)
			level.levelView.step();
	}

	@Test
	public void tiltPlusOffsetRollsBallDownhill() {
		// Stored by an earlier launch's calibration.
		RuntimeEnvironment.getApplication().getSharedPreferences("LabyrinthSettings", Context.MODE_PRIVATE).edit()
				.putBoolean("first_time", true).putFloat("offsetx", -3).putFloat("offsety", 2).commit();
		LevelScreenActivity level = play();
		// The ball starts at x = 40. After 20 frames of a (1, 0) tilt combined with the stored
		// offsets, both coordinates must pass 41.
		assertEquals(40, state.ballX, 0);
		Device.tilt(1, 0);
		frames(level, 20);
		assertTrue(state.ballX > 41);
		assertTrue(state.ballY > 41);
	}

	@Test
	public void wallStopsBallAndVibrates() {
		LevelScreenActivity level = play();
		Device.tilt(0, 5);
		frames(level, 200);
		// After 200 frames the ball should rest against the wall at y = 120 - BALL_RADIUS (within
		// 5), with zero speed and a single 30 ms vibration.
		assertEquals(120 - LevelView.BALL_RADIUS, state.ballY, 5);
		assertEquals(0, state.speedY, 0);
		Vibrator vibrator = (Vibrator) level.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
		assertFalse(level.isFinishing());
	}

	@Test
	public void goalClearsLevel() {
		LevelScreenActivity level = play();
		// The ball is placed near the goal, so a downward tilt reaches it within 50 frames.
		state.ballX = 285;
		state.ballY = 400;
		Device.tilt(0, 5);
		frames(level, 50);
		assertEquals("Level cleared!", ShadowToast.getTextOfLatestToast());
		assertTrue(level.isFinishing());
	}

	@Test
	public void settingsAfter3DChangeReturnToLevelWhereBallWas() {
		LevelScreenActivity level = play();
		state.ballX = 200;
		state.ballY = 200;
		shadowOf(level).clickMenuItem(2);
		// Opening settings from menu item 2 must set backKeyPending, so that Back leads to the
		// level instead of the main screen.
		assertTrue(GameState.backKeyPending);
		SettingsScreenActivity settings = Robolectric.buildActivity(SettingsScreenActivity.class,
				shadowOf(level).getNextStartedActivity()).setup().get();
		settings.findViewById(state.threeDBoxId).performClick();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(LevelScreenActivity.class.getName(), back.getComponent().getClassName());
		Robolectric.buildActivity(LevelScreenActivity.class, back).setup();
		// The rebuilt level keeps the ball position that was set before settings opened.
		assertEquals(200, state.ballX, 0);
		assertEquals(200, state.ballY, 0);
		assertFalse(GameState.returnToLevel);
	}
}
