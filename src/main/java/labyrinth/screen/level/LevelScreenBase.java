package labyrinth.screen.level;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A level on the 320x480 board: its walls, where the ball starts and the goal to reach. The app
 * supplies its levels as subclasses.
 */
public abstract class LevelScreenBase {
	public final List<RectF> walls = new ArrayList<RectF>();
	public float startX, startY;
	public RectF goal;
}
