/*
 * Robolectric tests of the launcher screen: how it fits the board to the screen, picks its
 * background, seeds settings and warns without an accelerometer. They also check its answer to
 * each licence outcome and menu choice. start() builds the activity and idles the main looper, so
 * dialogs posted through the handler exist before the checks.
 */
package com.example.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import labyrinth.GameState;
import labyrinth.screen.credits.CreditsScreenActivity;
import labyrinth.screen.level.LevelScreenActivity;
import labyrinth.screen.main.LicenseCallback;
import labyrinth.screen.settings.SettingsScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static Labyrinth start() {
		Labyrinth activity = Robolectric.buildActivity(Labyrinth.class).setup().get();
		// The licence callback posts through the activity's handler, so its dialog exists only
		// after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("LabyrinthSettings", Context.MODE_PRIVATE);
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static boolean warned() {
		boolean warned = false;
		// Scans every shown dialog, not just the latest, since the licence dialog shown after the
		// warning becomes the latest.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			warned |= dialog instanceof AlertDialog
					&& "No accelerometer found.".equals(shadowOf((AlertDialog) dialog).getMessage());
		return warned;
	}

	@Test
	@Config(qualifiers = "w480dp-h854dp-mdpi")
	public void startFitsScreenShowsRefusalAndPurchaseOpensMarket() {
		Device.addAccelerometer();
		Labyrinth activity = start();
		// On a 480x854 screen the 320x480 board scales by 480 / 320 = 1.5 to 480x720, centred with
		// (854 - 720) / 2 = 67 above it. The textures are the smallest powers of two not below 480
		// and 720.
		assertEquals(67, GameState.offsetY);
		assertEquals(0, GameState.offsetX);
		assertEquals(480, GameState.gameWidth);
		assertEquals(720, GameState.gameHeight);
		assertEquals(1.5f, GameState.scale, 0);
		assertEquals(512, GameState.textureWidth);
		assertEquals(1024, GameState.textureHeight);
		GameState state = GameState.getInstance();
		assertTrue(((TextView) activity.findViewById(state.messageViewId)).getText().toString().contains("倾斜"));
		assertEquals(View.INVISIBLE, activity.findViewById(state.hintViewId).getVisibility());
		assertEquals(View.INVISIBLE, activity.mPlayButton.getVisibility());
		// After a first start the settings hold first_time and input mode 2.
		assertTrue(settings().getBoolean("first_time", false));
		assertEquals(2, settings().getInt("input_mode", 0));
		assertFalse(warned());
		assertTrue(latestMessage().startsWith("Could not verify Android Market license"));
		assertFalse(activity.mProgressDialog.isShowing());

		// The refusal dialog's neutral button opens the full version's store page and finishes the
		// screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.labyrinth",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backgroundFollowsScreenRatio() {
		Device.addAccelerometer();
		// The three screens have different aspect ratios, 1.5, about 1.33 and about 1.78. Each is
		// told apart by the top-left pixel of the background it gets.
		String[] screens = {"w320dp-h480dp-mdpi", "w480dp-h640dp-mdpi", "w480dp-h854dp-mdpi"};
		int[] colours = {0xFF1E5A2A, 0xFF5A1E4A, 0xFF1A2A5A};
		for (int i = 0; i < screens.length; i++) {
			RuntimeEnvironment.setQualifiers(screens[i]);
			ImageView background = start().findViewById(GameState.getInstance().backgroundViewId);
			assertEquals(colours[i], ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void storedSettingsAreNotOverwritten() {
		// With first_time already set, the start keeps sound false instead of writing its default.
		settings().edit().putBoolean("first_time", true).putBoolean("sound", false).commit();
		start();
		assertFalse(settings().getBoolean("sound", true));
	}

	@Test
	public void noAccelerometerWarns() {
		// No addAccelerometer call here, so the device has no accelerometer.
		start();
		assertTrue(warned());
	}

	@Test
	public void licensedShowsPlayWhichStartsLevel() {
		Device.addAccelerometer();
		Labyrinth activity = start();
		// Calls allow() directly, as the checker would, then idles so the posted Play button and
		// dialog take effect.
		new LicenseCallback(activity).allow();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("This copy of Labyrinth is legal", latestMessage());
		assertEquals(View.VISIBLE, activity.mPlayButton.getVisibility());
		activity.mPlayButton.performClick();
		assertEquals(LevelScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void licenceErrorShowsItsText() {
		Device.addAccelerometer();
		Labyrinth activity = start();
		// The error code is passed on as the dialog id, and the negative button quits.
		new LicenseCallback(activity).applicationError(4099);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("License error: Invalid public key", latestMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensSettingsAndCredits() {
		Device.addAccelerometer();
		Labyrinth activity = start();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Both items need icons. Item 2 opens settings, and item 3 opens credits, whose intent is
		// then built to check the credits text.
		assertNotNull(menu.findItem(2).getIcon());
		assertNotNull(menu.findItem(3).getIcon());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(SettingsScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(3);
		Intent credits = shadowOf(activity).getNextStartedActivity();
		ViewGroup content = Robolectric.buildActivity(CreditsScreenActivity.class, credits).setup().get()
				.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Labyrinth"));
	}
}
