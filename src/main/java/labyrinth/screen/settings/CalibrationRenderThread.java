/*
 * Draws the calibration gauges onto CalibrationView's surface in a loop until setRunning(false) is
 * called. Each pass sleeps about 10 ms, locks the canvas, reads the tilt sensor, adds the stored
 * calibration offsets and clamps both axes to [-5, 5]. It writes the corrected tilt back into the
 * view's fields, then paints the top and bottom gauges, each with a bubble whose position follows
 * the tilt. CalibrationView creates a new instance in surfaceCreated for every new surface.
 */
package labyrinth.screen.settings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import labyrinth.GameState;

final class CalibrationRenderThread extends Thread {
	/**
	 * volatile, so a stop requested from the UI thread is seen at the loop's next check.
	 */
	private volatile boolean running;
	private SurfaceHolder surfaceHolder;
	private CalibrationView calibrationView;

	public CalibrationRenderThread(CalibrationView calibrationView,
			SurfaceHolder holder) {
		super();
		this.calibrationView = calibrationView;
		surfaceHolder = holder;

		running = true;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public final void run() {

		super.run();

		while (running) {
			try {
				// Only paces the loop; an interrupt just cuts the sleep short.
				Thread.sleep(10);
			} catch (InterruptedException exc) {
			}

			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is unavailable; the
				// NullPointerException that follows is caught, and that frame is skipped.
				c = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
				// Get tilt values			
				this.calibrationView.tiltY = this.calibrationView.tiltSensor.getTiltY();
				this.calibrationView.tiltX = this.calibrationView.tiltSensor.getTiltX();
				
				this.calibrationView.tiltY = this.calibrationView.tiltY + this.calibrationView.offsetY;
				this.calibrationView.tiltX = this.calibrationView.tiltX + this.calibrationView.offsetX;
				
				if (this.calibrationView.tiltX > 5)
					this.calibrationView.tiltX = 5;
				if (this.calibrationView.tiltX < -5)
					this.calibrationView.tiltX = -5;
				if (this.calibrationView.tiltY > 5)
					this.calibrationView.tiltY = 5;
				if (this.calibrationView.tiltY < -5)
					this.calibrationView.tiltY = -5;

				int yScale = 10;
				int xScale = 10;
				// An int difference is divided by an int, so the step per tilt unit is truncated
				// before it becomes a float. With topHeight 200 and movingHeight 40 the step is 16
				// px, and a tilt of 5 moves the bubble 80 px from its centred position at 80 down
				// to 160, the lower end of the track.
				float yRange = (this.calibrationView.topHeight - this.calibrationView.movingHeight) / yScale;
				float xRange = (this.calibrationView.bottomWidth - this.calibrationView.movingWidth) / xScale;
				
				float topXPos = (GameState.shortSide - this.calibrationView.topWidth) / 2f;
				float bottomXPos = (GameState.shortSide - this.calibrationView.bottomWidth) / 2f;
				float bubbleYZeroPos = (this.calibrationView.topHeight / 2) - (this.calibrationView.movingHeight / 2);
				float bubbleXZeroPos = (this.calibrationView.bottomWidth / 2) - (this.calibrationView.movingWidth / 2);				
				
				c.drawColor(Color.BLACK);
				c.drawBitmap(this.calibrationView.topBitmap, topXPos, 0, null);
				c.drawBitmap(this.calibrationView.bottomBitmap, bottomXPos,
						this.calibrationView.topHeight + 10, null);
				c.drawBitmap(this.calibrationView.movingYBitmap,
						topXPos, yRange
								* this.calibrationView.tiltY + bubbleYZeroPos, null);
				// X tilt is negated, so a positive tilt moves the bubble left of centre within the
				// bottom gauge.
				c.drawBitmap(this.calibrationView.movingXBitmap, xRange * -this.calibrationView.tiltX
						+ bubbleXZeroPos + bottomXPos,
						this.calibrationView.topHeight + 10, null);
				}
			} catch (NullPointerException ex) {

			} finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (c != null) {
					// Only a canvas that was actually locked is posted; the finally releases it
					// even if drawing failed.
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

		}
	}

}
