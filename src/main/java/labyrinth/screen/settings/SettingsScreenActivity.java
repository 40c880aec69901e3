/*
 * Shows the settings screen: a save button that stores the current calibration, the calibration
 * view, and check boxes for vibration, sound and 3D. Each box writes its state to the shared
 * LabyrinthSettings preferences through its own listener class. On creation, stored values are
 * applied to the boxes and to the view. The threeDChanged flag, set by ThreeDListener, decides on
 * a back press whether the level screen is restarted in place of the default back handling.
 */
package labyrinth.screen.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import labyrinth.GameState;
import labyrinth.screen.level.LevelScreenActivity;

public class SettingsScreenActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-private so ThreeDListener can set it.
	 */
	boolean threeDChanged = false;
	private CalibrationView calibrationView;
	private CompoundButton.OnCheckedChangeListener vibrateListener = new VibrateListener(this);
	private CompoundButton.OnCheckedChangeListener soundListener = new SoundListener(this);
	private CompoundButton.OnCheckedChangeListener threeDListener = new ThreeDListener(this);

	@Override
	public void onClick(View view) {
		// Only the save button is registered with this listener, so every click stores the offset.
		SharedPreferences settings = getSharedPreferences("LabyrinthSettings", MODE_PRIVATE);
		calibrationView.saveOffset(settings);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		threeDChanged = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(GameState.getInstance().settingsLayoutId);
		Button saveButton = (Button) findViewById(GameState.getInstance().saveButtonId);
		saveButton.setOnClickListener(this);
		CheckBox vibrateBox = (CheckBox)findViewById(GameState.getInstance().vibrateBoxId);
		vibrateBox.setOnCheckedChangeListener(vibrateListener);
		CheckBox soundBox = (CheckBox)findViewById(GameState.getInstance().soundBoxId);
		soundBox.setOnCheckedChangeListener(soundListener);
		CheckBox threeDBox = (CheckBox)findViewById(GameState.getInstance().threeDBoxId);
		threeDBox.setOnCheckedChangeListener(threeDListener);
		calibrationView = (CalibrationView) findViewById(GameState.getInstance().calibrationViewId);
		SharedPreferences settings = getSharedPreferences("LabyrinthSettings", MODE_PRIVATE);
		// The listeners are attached before the stored values are set, so setChecked fires them
		// whenever a stored value differs from a box's current state, and ThreeDListener then sets
		// threeDChanged.
		vibrateBox.setChecked(settings.getBoolean("vibrate", true));
		soundBox.setChecked(settings.getBoolean("sound", true));
		threeDBox.setChecked(settings.getBoolean("threeD", true));
		// Restoring the stored value is no change by the user.
		threeDChanged = false;

		// Restores the last saved offsets, or 0 when none were stored.
		calibrationView.setOffset(settings.getFloat("offsetx", 0), settings.getFloat("offsety", 0));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// GameState.backKeyPending is consumed by every key: any key clears it, and only a back
		// press while it is set can restart the level screen.
		boolean callSuper = true;
        // back pressed
        if (keyCode == KeyEvent.KEYCODE_BACK && GameState.backKeyPending) {
        	GameState.backKeyPending = false;
        	if (threeDChanged) {
				// returnToLevel is set before the start, and CLEAR_TOP brings the level screen to
				// the top by finishing the activities above it; super is skipped, so the default
				// back handling does not run.
				GameState.returnToLevel = true;
				Intent levelIntent = new Intent();
				levelIntent.setClass(this, LevelScreenActivity.class);
				levelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(levelIntent);
				callSuper = false;
			}
        }
        else {
			GameState.backKeyPending = false;
		}
		if (callSuper)
			return super.onKeyDown(keyCode, event);
		else
			return false;
	}
}
