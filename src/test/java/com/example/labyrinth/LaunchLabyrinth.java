package com.example.labyrinth;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import labyrinth.GameState;

/**
 * The start: Robolectric is the Android host here. Launches the launcher activity on a device
 * with an accelerometer and prints what the screen shows. Run: mvn -B test -Dtest=LaunchLabyrinth
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLabyrinth {
	@Test
	public void launch() {
		Device.addAccelerometer();
		Labyrinth activity = Robolectric.buildActivity(Labyrinth.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GameState state = GameState.getInstance();
		System.out.println("Message: " + ((TextView) activity.findViewById(state.messageViewId)).getText());
		System.out.println("Hint shown: " + (activity.findViewById(state.hintViewId).getVisibility() == View.VISIBLE));
		System.out.println("Play shown: " + (activity.mPlayButton.getVisibility() == View.VISIBLE));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE})
			System.out.println("Button: " + dialog.getButton(button).getText());
	}
}
