/*
 * Plays the level on a LevelRenderThread that surfaceCreated starts and surfaceDestroyed stops and
 * joins. step() moves the ball from the tilt sensor plus the settings offsets, testing each axis
 * against the board edges and walls. drawBoard() paints from GameState and reads the tilt that
 * step() stored, so the 3D lean matches the last physics frame.
 */
package labyrinth.screen.level;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import labyrinth.GameState;
import labyrinth.sensor.TiltSensor;

/**
 * Shows the level and moves the ball. LevelRenderThread calls step() and drawBoard() about every
 * 10 ms, as the calibration screen is drawn.
 */
final class LevelView extends SurfaceView implements SurfaceHolder.Callback {
	static final float BALL_RADIUS = 10;
	boolean vibrate, sound, threeD;
	float tiltX, tiltY, offsetX, offsetY;
	/**
	 * Set when the ball first reaches the goal, so levelCleared runs once even though the ball
	 * stays in the goal for many frames.
	 */
	private boolean cleared;
	private LevelScreenActivity activity;
	private TiltSensor tiltSensor;
	private Vibrator vibrator;
	private ToneGenerator toneGenerator;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Camera camera = new Camera();
	private LevelRenderThread renderThread;

	LevelView(LevelScreenActivity activity) {
		super(activity);
		this.activity = activity;
		tiltSensor = TiltSensor.getInstance(activity);
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
		getHolder().addCallback(this);
	}

	/**
	 * One frame of physics: the ball rolls downhill with the tilt plus the offset, clamped to
	 * [-5, 5] with the calibration bubbles' signs (x negated), and walls and edges stop it.
	 */
	public final void step() {
		GameState state = GameState.getInstance();
		tiltX = Math.max(-5, Math.min(5, tiltSensor.getTiltX() + offsetX));
		tiltY = Math.max(-5, Math.min(5, tiltSensor.getTiltY() + offsetY));
		// Friction of 0.98 per frame caps the speed: at the tilt clamp of 5, v = (v + 0.25) * 0.98
		// settles at 12.25 units per frame.
		state.speedX = (state.speedX - tiltX * 0.05f) * 0.98f;
		state.speedY = (state.speedY + tiltY * 0.05f) * 0.98f;
		boolean hit = false;
		// Each axis is tried on its own, with y using the new x, so a ball blocked on one axis
		// still slides along the wall on the other.
		if (blocked(state.ballX + state.speedX, state.ballY)) {
			// Only a real knock counts, not resting against a wall.
			hit = Math.abs(state.speedX) > 1;
			state.speedX = 0;
		} else {
			state.ballX += state.speedX;
		}
		if (blocked(state.ballX, state.ballY + state.speedY)) {
			hit |= Math.abs(state.speedY) > 1;
			state.speedY = 0;
		} else {
			state.ballY += state.speedY;
		}
		if (hit && vibrate)
			vibrator.vibrate(30);
		if (hit && sound)
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
		// contains() tests the centre, so the ball counts only once its centre is inside the goal.
		if (!cleared && state.level.goal.contains(state.ballX, state.ballY)) {
			cleared = true;
			activity.levelCleared();
		}
	}

	private static boolean blocked(float x, float y) {
		RectF ball = new RectF(x - BALL_RADIUS, y - BALL_RADIUS, x + BALL_RADIUS, y + BALL_RADIUS);
		// The ball is tested as its bounding square. intersects() needs a real overlap, so
		// touching does not block: a centre at y = 110 gives bottom 120, which only touches the
		// first wall's top at 120.
		if (ball.left < 0 || ball.top < 0 || ball.right > 320 || ball.bottom > 480)
			return true;
		for (RectF wall : GameState.getInstance().level.walls) {
			if (RectF.intersects(wall, ball))
				return true;
		}
		return false;
	}

	/** Draws the 320x480 board fitted to the screen, tilted in perspective when 3D is on. */
	final void drawBoard(Canvas c) {
		GameState state = GameState.getInstance();
		c.drawColor(Color.BLACK);
		c.translate(GameState.offsetX, GameState.offsetY);
		c.scale(GameState.scale, GameState.scale);
		if (threeD) {
			Matrix matrix = new Matrix();
			camera.save();
			camera.rotateX(-tiltY * 3);
			camera.rotateY(-tiltX * 3);
			camera.getMatrix(matrix);
			camera.restore();
			// The camera turns about the origin. Shifting by the board centre (160, 240) before
			// and back after makes the board lean about its middle, by 3 degrees per tilt unit and
			// 15 at most.
			matrix.preTranslate(-160, -240);
			matrix.postTranslate(160, 240);
			c.concat(matrix);
		}
		paint.setColor(Color.rgb(40, 60, 90));
		c.drawRect(0, 0, 320, 480, paint);
		paint.setColor(Color.LTGRAY);
		for (RectF wall : state.level.walls)
			c.drawRect(wall, paint);
		paint.setColor(Color.GREEN);
		c.drawRect(state.level.goal, paint);
		paint.setColor(Color.RED);
		c.drawCircle(state.ballX, state.ballY, BALL_RADIUS, paint);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made each time, since a finished Thread cannot be started again.
		renderThread = new LevelRenderThread(this, holder);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		renderThread.setRunning(false);
		// Waits until the loop has exited, retrying on interrupt, so no frame is drawn once the
		// surface is gone.
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}
	}
}
