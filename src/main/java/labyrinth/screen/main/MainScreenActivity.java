/*
 * Sets up the game's main screen: on creation it checks for an accelerometer, lets a subclass
 * supply its views and level screen, and initialises the GameState singleton. It then fits a
 * 320x480-proportioned game area, centred, onto the physical screen and publishes the offsets,
 * size, scale and power-of-two texture size as GameState statics. Next it picks a background
 * bitmap by screen ratio, shows the instruction text, hides the hint and the play button, and
 * writes default preferences on the first launch. onCreateDialog, cancelPending and onButtonClick
 * share the license fields, dismissing the progress dialog and cancelling the timer on their exit
 * paths.
 */
package labyrinth.screen.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import labyrinth.GameState;
import labyrinth.game.BitmapLoader;
import labyrinth.screen.credits.CreditsScreenActivity;
import labyrinth.screen.level.LevelScreenActivity;
import labyrinth.screen.level.LevelScreenBase;
import labyrinth.screen.settings.SettingsScreenActivity;

/**
 * Subclasses provide initViews and getLevelScreen; the play button reports its clicks back to this
 * activity, as its ButtonCallback, through onButtonClick.
 */
public abstract class MainScreenActivity extends Activity implements ButtonCallback{

	/**
	 * Dismissed, when present, by every dialog branch in onCreateDialog, by cancelPending and by a
	 * play click; cancelPending also drops the reference.
	 */
	public ProgressDialog mProgressDialog;

	/** Handler used to post tasks to the UI thread. */
	public Handler mHandler;

	/** Play game. */
	public LabyrinthButton mPlayButton;

	/**
	 * Cancelled in onCreateDialog for every dialog id, in cancelPending and on a play click.
	 */
	protected Timer mLicenseTimer;

	protected Context mContext;

	/**
	 * Cleared by cancelPending and whenever onCreateDialog builds an error dialog.
	 */
	protected boolean mCheckingLicense = false;

	/**
	 * Rounds each side up to the smallest power of two not below it, so 480 x 720 gives 512 x
	 * 1024; a side of 0 or less gives 1. The result is carried in the Rect's right and bottom.
	 */
	private static Rect getPowerOfTwoDimensions(int width, int height)
	{
		int width2pow = 1;
		int height2pow = 1;
		while (width2pow < width) {
			width2pow *= 2;
		}
		while (height2pow < height) {
			height2pow *= 2;
		}
		return new Rect(0, 0, width2pow, height2pow);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// getSensors returns a bitmask, so the accelerometer bit is tested on its own; if it is
		// missing, only a warning is shown and setup continues.
		SensorManager mgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		int sensors = mgr.getSensors();
		if ((sensors & SensorManager.SENSOR_ACCELEROMETER) != SensorManager.SENSOR_ACCELEROMETER) {
			new AlertDialog.Builder(this).setTitle("Labyrinth").
			setMessage("No accelerometer found.").setNegativeButton("OK", new DismissListener()).show();
		}
		// Must come before setContentView below, because a window feature has to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		
		// initialise the state singleton containing game objects state and data
		getLevelScreen();
		GameState.getInstance().init();

		mHandler = new Handler();

		// setup the window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// initViews runs before setContentView reads mainLayoutId and before any findViewById call
		// below.
		initViews();
		
		setContentView(GameState.getInstance().mainLayoutId);

		int bitmapId = GameState.getInstance().defaultBitmapId;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// get width and height of the physical screen
		GameState.shortSide = metrics.widthPixels;
		// The metrics follow the current orientation, so the swap below puts them in portrait
		// terms whichever way the device is held.
		GameState.longSide = metrics.heightPixels;
		// make sure short side is the smaller value (in portrait mode)
		if (GameState.shortSide > GameState.longSide) {
			int t = GameState.longSide;
			GameState.longSide = GameState.shortSide;
			GameState.shortSide = t;
		}

		int 		scaledWidth, scaledHeight;
		int 		offsetX, offsetY; 
		int			gameWidth, gameHeight;
		
		scaledWidth = GameState.shortSide;
		scaledHeight = GameState.longSide;
		// gameWidth defaults to the full short side and is narrowed only when the screen is wider
		// than 2:3.
		gameWidth = scaledWidth;
		// calculate the actual size and scale the game render to fit the
		// physical screen, keeping the render dead center
		if (scaledWidth <= scaledHeight) {
			// ratio longer side divided by shorter side
			if (scaledHeight * 1.0f / scaledWidth > 1.5f) {
				// need to adjust to the height (top and bottom)
				float fitted = scaledWidth * 480 / 320f;
				offsetX = 0;
				// Example: 480 x 800 has ratio 1.67, so fitted = 480 * 480 / 320 = 720, and the 80
				// px left over is split as offsetY 40 at top and bottom.
				gameHeight = (int) fitted;
				offsetY = (int) ((scaledHeight - fitted) / 2f);
			} else if (scaledHeight * 1.0f / scaledWidth < 1.5f) {
				// need to adjust to the width (left and right)
				float fitted = scaledHeight * 320 / 480f;
				offsetX = (int) ((scaledWidth - fitted) / 2f);
				gameHeight = scaledHeight;
				// Example: 480 x 640 has ratio 1.33, so fitted = 640 * 320 / 480 = 426.67; offsetX
				// becomes 26 and gameWidth 426, both truncated.
				gameWidth = (int) fitted;
				offsetY = 0;
			} else {
				// same ratio as game render
				offsetY = 0;
				offsetX = 0;
				gameHeight = scaledHeight;
			}
		} else {
			// ratio wider side divided by narrower side
			if (scaledWidth * 1.0f / scaledHeight > 1.5f) {
				// need to adjust to the width (left and right)
				float fitted = scaledHeight * 480 / 320f;
				offsetX = (int) ((scaledWidth - fitted) / 2f);
				gameHeight = scaledHeight;
				gameWidth = (int) fitted;
				offsetY = 0;
			} else if (scaledWidth * 1.0f / scaledHeight < 1.5f) {
				// need to adjust to the height (top and bottom)
				float fitted = scaledWidth * 320 / 480f;
				offsetX = 0;
				gameHeight = (int) fitted;
				offsetY = (int) ((scaledHeight - fitted) / 2f);
			} else {
				// same ratio as game render
				offsetY = 0;
				offsetX = 0;
				gameHeight = scaledHeight;
			}
		}

		GameState.offsetX = offsetX;
		GameState.offsetY = offsetY;
		GameState.gameWidth = gameWidth;
		GameState.gameHeight = gameHeight;
		// The scale maps the 320-unit design width to pixels, so a gameWidth of 480 gives 1.5.
		GameState.scale = (float) GameState.gameWidth / 320;

		Rect rect = getPowerOfTwoDimensions(GameState.gameWidth,
				GameState.gameHeight);
		// The texture sides are the game area rounded up to powers of two, so 480 x 720 becomes
		// 512 x 1024.
		GameState.textureWidth = rect.right;
		GameState.textureHeight = rect.bottom;

		// setup background
		System.out.println("WinWidth " + metrics.widthPixels + " WinHeight "
				+ metrics.heightPixels);
		System.out.println("Ratio  " + (float) metrics.heightPixels
				/ metrics.widthPixels);

		// The loader singleton is obtained with the view's context before the static getBitmap
		// call below uses it.
		BitmapLoader.getInstance(findViewById(
				GameState.getInstance().backgroundViewId).getContext());
		ImageView backgroundView = (ImageView) findViewById(GameState
				.getInstance().backgroundViewId);
		// Uses the raw metrics rather than the swapped sides, so in landscape the ratio is below 1
		// and the default bitmap stays. A ratio of exactly 1.5 selects the 2:3 bitmap, and one
		// strictly between 1.3 and 1.4 selects the narrow one.
		if ((float) metrics.heightPixels / metrics.widthPixels == 1.5f) {
			bitmapId = GameState.getInstance().bitmapIdRatio15;
		} else if ((float) metrics.heightPixels / metrics.widthPixels < 1.4f
				&& (float) metrics.heightPixels / metrics.widthPixels > 1.3f) {
			bitmapId = GameState.getInstance().bitmapIdNarrow;
		}
		
		
		backgroundView.setImageBitmap(BitmapLoader.getBitmap(bitmapId));
		backgroundView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		backgroundView.forceLayout();

		TextView messageView = (TextView) findViewById(GameState.getInstance().messageViewId);
		messageView.setVisibility(View.VISIBLE);
		// Instruction text asking the player to lay the phone flat and tilt it to play; it stays
		// visible while the hint starts hidden.
		messageView.setText("请将您的手机水平摆放后，\n通过倾斜手机进行游戏。");

		TextView hintView = (TextView) findViewById(GameState.getInstance().hintViewId);
		hintView.setVisibility(View.INVISIBLE);
		

		mPlayButton = (LabyrinthButton) findViewById(GameState.getInstance().playButtonId);
		mPlayButton.setCallback(this);
		// The button is registered with this activity as its callback, so its clicks reach
		// onButtonClick, and is then hidden.
		mPlayButton.setVisibility(View.INVISIBLE);
		

		SharedPreferences settings = getSharedPreferences(
				"LabyrinthSettings", MODE_PRIVATE);
		// first_time is stored as true once the defaults are written, so a missing key, read as
		// false, marks the first launch and the block below runs only that once.
		boolean defaultsStored = settings.getBoolean("first_time", false);
		
		//首次启动时写入默认设置
		if(!defaultsStored)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("first_time", true);
			// These keys are shared with the settings screen: CalibrationView.saveOffset later
			// overwrites offsetx and offsety, and sound is read there with the same default of
			// true.
			editor.putInt("input_mode", 2);
			editor.putBoolean("time", false);
			editor.putBoolean("sound", true);
			editor.putFloat("offsety", 0);
			editor.putFloat("offsetx", 0);
			// commit writes synchronously, so the flag is stored before onCreate returns.
			editor.commit();
		}
		
		
	}
	
	/**
	 * Called from onCreate before setContentView, so the content view does not exist yet when it
	 * runs.
	 */
	public abstract void initViews();
	/**
	 * Invoked at the start of onCreate, before GameState init; its return value is not used here.
	 */
	public abstract LevelScreenBase getLevelScreen();
		

	@Override
	protected Dialog onCreateDialog(int id) {

		// Every dialog request first ends the pending license timer, whatever the id.
		if (mLicenseTimer != null)
			mLicenseTimer.cancel();
		Dialog cDialog = null;

		// 1024 builds the positive license dialog and 2048 the connection failure dialog with
		// lite, purchase and quit choices; any other id is treated as an error code.
		if (id == 1024) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			cDialog = new AlertDialog.Builder(this).setTitle("Labyrinth License").
			setMessage("This copy of Labyrinth is legal").setNegativeButton("OK", new LicenseOkListener()).create();
		} else if (id == 2048) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			cDialog = new AlertDialog.Builder(this).setTitle("").
			setMessage("Could not verify Android Market license.\n\n" + "Please check your internet connection.").
			setPositiveButton("Get Lite version", new GetLiteListener(this)).
			setNeutralButton("Purchase Labyrinth", new PurchaseListener(this)).
			setOnCancelListener(new MarketCancelListener(this)).
			setNegativeButton("Quit", new QuitListener(this)).create();

		} else {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Only the error branch clears the checking flag; the other two branches leave it as
			// it is.
			mCheckingLicense = false;

			// Unrecognised codes fall back to the number itself, so id 4101 shows "License error:
			// 4101".
			String errText = Integer.toString(id);
			if (id == 4097) {
				errText = "Invalid Package name";
			} else if (id == 4099) {
				errText = "Invalid public key";
			} else if (id == 4100) {
				errText = "Missing permisson";
			} else if (id == 4098) {
				errText = "Not Market Managed";
			}
			cDialog = new AlertDialog.Builder(this).setTitle("").
			setMessage("License error: " + errText).
			setOnCancelListener(new ErrorCancelListener(this)).
			setNegativeButton("Quit", new ErrorQuitListener(this)).create();

		}

		// Non-null for every id, since the final else catches all remaining values.
		return cDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Icon resources come from the message view's context; ids 2 and 3 used here are the ones
		// onOptionsItemSelected matches.
		Context context = findViewById(GameState.getInstance().messageViewId).getContext();
		menu.add(Menu.NONE, 2, Menu.NONE, "设置").setIcon(
				context.getResources().getDrawable(GameState.getInstance().settingsIconId));
		menu.add(Menu.NONE, 3, Menu.NONE, "开发者").setIcon(
				context.getResources().getDrawable(GameState.getInstance().devIconId));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemid = item.getItemId();
		// Any other item id starts nothing and only falls through to the superclass.
		Intent intent = new Intent();
		if (itemid == 2)//"setting"
		{
			intent.setClass(this, SettingsScreenActivity.class);
			startActivity(intent);
		} 
		else if (itemid == 3)//"Developers"
		{
			intent.setClass(this, CreditsScreenActivity.class);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	//Post a task to the UI thread unless the activity is finishing
	public final void postDialog() {
		// The task runs later on the thread that created mHandler in onCreate.
		if(!isFinishing())
			mHandler.post(new ShowDialogTask(this));
	}

	/**
	 * Stops a license check in progress; nulling the dialog reference makes later dismiss checks
	 * skip it.
	 */
	public final void cancelPending() {
		mCheckingLicense = false;

		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = null;
		if(mLicenseTimer != null)
			mLicenseTimer.cancel();
	}

	@Override
	final public void onButtonClick(View view) {
		// A play click closes any progress dialog and stops the license timer before the level
		// screen is opened.
		if (view == mPlayButton) {
			
			

			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			mLicenseTimer.cancel();

			Intent levelIntent = new Intent();
			levelIntent.setClass(this, LevelScreenActivity.class);
			startActivity(levelIntent);

		} else if (view == null) {
			// A null view opens the app's store listing; any failure to start that activity is
			// swallowed, and the click then does nothing.
			try {
				String website = "market://details?id=com.example.labyrinth";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
			} catch (Exception e) {
			}
		}

	}

	/*
	 * Called when the activity is resumed
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
