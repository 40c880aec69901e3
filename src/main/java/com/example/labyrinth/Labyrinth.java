/*
 * Starts the app by filling the GameState singleton with this app's layout, view and drawable ids,
 * which the shared screens then read, and by handing out its one level. On create it races a
 * 10-second timer against the licence checker. Both report through the same LicenseCallback, so
 * whichever answers first posts its dialog.
 */
package com.example.labyrinth;

import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import labyrinth.GameState;
import labyrinth.screen.level.LevelScreenBase;
import labyrinth.screen.main.LicenseCallback;
import labyrinth.screen.main.MainScreenActivity;
import market.licensing.LicenseChecker;

/**
 * The launcher activity. Writes the app's resource ids into GameState, supplies the level and
 * starts the licence check.
 */
public class Labyrinth extends MainScreenActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mCheckingLicense = true;
		postDialog();
		// One callback serves both the timer and the checker; its post() moves the work to the UI
		// thread through mHandler, and that matters because a java.util.Timer fires on its own
		// thread.
		final LicenseCallback callback = new LicenseCallback(this);
		// Refuses when no answer comes within 10 s; any licence dialog cancels it.
		mLicenseTimer = new Timer();
		mLicenseTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				callback.dontAllow();
			}
		}, 10000);
		new LicenseChecker().checkAccess(callback);
	}

	@Override
	protected void onDestroy() {
		cancelPending();
		super.onDestroy();
	}

	@Override
	public void initViews() {
		// These ids must be set before any screen reads them, for example the credits layout or
		// the bitmaps BitmapLoader decodes.
		GameState state = GameState.getInstance();
		state.mainLayoutId = R.layout.main;
		state.settingsLayoutId = R.layout.settings;
		state.creditsLayoutId = R.layout.credits;
		state.backgroundViewId = R.id.background;
		state.messageViewId = R.id.message;
		state.hintViewId = R.id.hint;
		state.playButtonId = R.id.play;
		state.saveButtonId = R.id.save;
		state.vibrateBoxId = R.id.vibrate;
		state.soundBoxId = R.id.sound;
		state.threeDBoxId = R.id.threeD;
		state.calibrationViewId = R.id.calibration;
		state.defaultBitmapId = R.drawable.background;
		state.bitmapIdRatio15 = R.drawable.background_ratio15;
		state.bitmapIdNarrow = R.drawable.background_narrow;
		state.settingsIconId = R.drawable.settings_icon;
		state.devIconId = R.drawable.dev_icon;
		state.topBitmapId = R.drawable.calibration_top;
		state.bottomBitmapId = R.drawable.calibration_bottom;
		state.movingXBitmapId = R.drawable.bubble_x;
		state.movingYBitmapId = R.drawable.bubble_y;
	}

	/** Creates the app's level once and keeps it in GameState. */
	@Override
	public LevelScreenBase getLevelScreen() {
		GameState state = GameState.getInstance();
		// Built lazily, so every call returns the same FirstLevel and its walls are added only
		// once.
		if (state.level == null)
			state.level = new FirstLevel();
		return state.level;
	}
}
