package com.example.labyrinth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import labyrinth.sensor.TiltSensor;

/** Test helper: gives the device an accelerometer, as a phone has, and tilts it. */
public final class Device {
	private static Sensor accelerometer;

	/** Call before building the first activity of a test. */
	public static void addAccelerometer() {
		SensorManager manager = sensorManager();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		ReflectionHelpers.<List<Sensor>>getField(manager, "mFullSensorsList").add(accelerometer);
		// Each test has a new SensorManager, so the tilt listener registers anew.
		ReflectionHelpers.setStaticField(TiltSensor.class, "instance", null);
	}

	public static void tilt(float x, float y) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).setTimestamp(1L).build());
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
