package labyrinth.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import labyrinth.GameState;

/**
 * Singleton keeping a context for decoding drawables. Loads the four calibration bitmaps.
 */
public final class BitmapLoader {
	private static BitmapLoader instance;
	private final Context context;
	public final Bitmap topBitmap, bottomBitmap, movingXBitmap, movingYBitmap;

	private BitmapLoader(Context context) {
		this.context = context;
		GameState state = GameState.getInstance();
		topBitmap = decode(state.topBitmapId);
		bottomBitmap = decode(state.bottomBitmapId);
		movingXBitmap = decode(state.movingXBitmapId);
		movingYBitmap = decode(state.movingYBitmapId);
	}

	public static synchronized BitmapLoader getInstance(Context context) {
		if (instance == null)
			instance = new BitmapLoader(context);
		return instance;
	}

	/** Decodes a drawable; getInstance must have been called first. */
	public static Bitmap getBitmap(int id) {
		return instance.decode(id);
	}

	private Bitmap decode(int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
