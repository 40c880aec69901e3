/*
 * Provides the calibration gauge on the settings screen. It takes the gauge bitmaps from the
 * BitmapLoader singleton and the TiltSensor instance, and caches the bitmap sizes.
 * CalibrationRenderThread reads these fields, along with the tilt and offset fields, and writes
 * the tilt while it draws. The surface callbacks start a fresh render thread when a surface exists
 * and stop and join it when the surface goes away. setOffset loads offsets and saveOffset stores
 * them in preferences.
 */
package labyrinth.screen.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import labyrinth.GameState;
import labyrinth.game.BitmapLoader;
import labyrinth.sensor.TiltSensor;

public class CalibrationView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Package-private so the render thread can read them directly.
	 */
	Bitmap topBitmap, bottomBitmap, movingXBitmap, movingYBitmap;
	int topWidth, bottomWidth, movingWidth;
	int topHeight, movingHeight;
	private int bottomHeight;
	/**
	 * The render thread writes tiltX and tiltY; the offsets are added to the raw sensor tilt
	 * before clamping.
	 */
	float tiltX, tiltY, offsetX, offsetY;
	private CalibrationRenderThread renderThread;
	TiltSensor tiltSensor;

	public CalibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		bottomBitmap = BitmapLoader.getInstance(context).bottomBitmap;
		topBitmap = BitmapLoader.getInstance(context).topBitmap;
		movingXBitmap = BitmapLoader.getInstance(context).movingXBitmap;
		movingYBitmap = BitmapLoader.getInstance(context).movingYBitmap;
		topHeight = topBitmap.getHeight();
		topWidth = topBitmap.getWidth();
		bottomWidth = bottomBitmap.getWidth();
		bottomHeight = bottomBitmap.getHeight();
		movingHeight = movingYBitmap.getHeight();
		movingWidth = movingXBitmap.getWidth();		
		offsetX = 0;
		offsetY = 0;
		tiltSensor = TiltSensor.getInstance(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// This first thread is never started; surfaceCreated replaces it.
		renderThread = new CalibrationRenderThread(this, holder);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixed size: 10 px narrower than the short screen side, and tall enough for the top
		// gauge, a 10 px gap, the bottom gauge and a 10 px margin.
		setMeasuredDimension(GameState.shortSide - 10, topHeight + 10 + bottomHeight + 10);
	}

	public final void saveOffset(SharedPreferences settings) {
		// Negating the current reading makes the present position read as zero; a tilt of 1.2
		// stores an offset of -1.2.
		offsetX = tiltSensor.getTiltX() * -1f;
		offsetY = tiltSensor.getTiltY() * -1f;
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("offsety", offsetY);
		editor.putFloat("offsetx", offsetX);
		// These keys match the ones SettingsScreenActivity.onCreate reads and the main screen
		// seeds on first launch.
		editor.commit();
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread.setRunning(true);
		// A Thread cannot be started twice, so each new surface gets a new thread.
		renderThread = new CalibrationRenderThread(this, getHolder());
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		renderThread.setRunning(false);
		// Keeps waiting through interrupts, so the thread has stopped drawing before the surface
		// is released.
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}
}
