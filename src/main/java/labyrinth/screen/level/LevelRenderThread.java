package labyrinth.screen.level;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs a physics step and redraws the level about every 10 ms until setRunning(false).
 */
final class LevelRenderThread extends Thread {
	private volatile boolean running = true;
	private SurfaceHolder surfaceHolder;
	private LevelView levelView;

	LevelRenderThread(LevelView levelView, SurfaceHolder holder) {
		this.levelView = levelView;
		surfaceHolder = holder;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public final void run() {
		while (running) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException exc) {
			}
			levelView.step();
			// lockCanvas returns null while the surface is unavailable; that frame is not drawn.
			Canvas c = surfaceHolder.lockCanvas();
			if (c != null) {
				try {
					synchronized (surfaceHolder) {
						levelView.drawBoard(c);
					}
				} finally {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
