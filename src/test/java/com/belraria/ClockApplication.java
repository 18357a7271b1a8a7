/*
 * Instant.now gives wall-clock milliseconds since the epoch, which is the unit
 * SystemClock.setCurrentTimeMillis takes.
 */
package com.belraria;

import android.app.Application;
import android.os.SystemClock;

import java.time.Instant;

/**
 * The application of every Robolectric run here (robolectric.properties): it sets the emulated
 * device clock, which Robolectric starts in 1970 for each test, to the real date, as a phone's is.
 */
public class ClockApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
	}
}
