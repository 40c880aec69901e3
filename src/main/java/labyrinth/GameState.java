package labyrinth;

import labyrinth.screen.level.LevelScreenBase;

/**
 * Singleton holding the screen fitting, the resource ids that the start writes and the state of
 * the game objects: the level being played and the ball.
 */
public final class GameState {
	private static GameState instance;

	/** Screen sides in pixels, the short one first. */
	public static int shortSide, longSide;
	/** Where the 320x480 render stands on the screen, and its size in pixels. */
	public static int offsetX, offsetY, gameWidth, gameHeight, textureWidth, textureHeight;
	/** Pixels per render unit. */
	public static float scale;
	/** Set by the level screen's menu, so back in settings may return to the level. */
	public static boolean backKeyPending;
	/** Set by settings, so the level goes on instead of restarting. */
	public static boolean returnToLevel;

	public int mainLayoutId, settingsLayoutId, creditsLayoutId;
	public int backgroundViewId, messageViewId, hintViewId, playButtonId;
	public int saveButtonId, vibrateBoxId, soundBoxId, threeDBoxId, calibrationViewId;
	public int defaultBitmapId, bitmapIdRatio15, bitmapIdNarrow, settingsIconId, devIconId;
	public int topBitmapId, bottomBitmapId, movingXBitmapId, movingYBitmapId;

	public LevelScreenBase level;
	/** Ball centre and speed in render units. */
	public float ballX, ballY, speedX, speedY;

	public static synchronized GameState getInstance() {
		if (instance == null)
			instance = new GameState();
		return instance;
	}

	/** Puts the ball at rest on the level's start. */
	public void init() {
		ballX = level.startX;
		ballY = level.startY;
		speedX = 0;
		speedY = 0;
	}
}
