/*
 * Keeps the latest accelerometer x and y. It is registered once per process at SENSOR_DELAY_GAME,
 * so the level and calibration screens share one listener.
 */
package labyrinth.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Singleton listening to the accelerometer. Keeps the latest x and y readings.
 */
public final class TiltSensor implements SensorEventListener {
	private static TiltSensor instance;
	/**
	 * Volatile, since the sensor callback writes these and the render thread reads them.
	 */
	private volatile float tiltX, tiltY;

	private TiltSensor(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static synchronized TiltSensor getInstance(Context context) {
		if (instance == null)
			instance = new TiltSensor(context);
		return instance;
	}

	public float getTiltX() {
		return tiltX;
	}

	public float getTiltY() {
		return tiltY;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Raw accelerometer readings in m/s², gravity included; z is not kept.
		tiltX = event.values[0];
		tiltY = event.values[1];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
