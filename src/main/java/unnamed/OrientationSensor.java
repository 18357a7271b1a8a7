/*
 * Shares one SensorEventListener registration among three separately counted kinds of users:
 * heading, shake and tilt. An acquire call registers sensors only when its count rises from zero,
 * and a release can unregister only once all three counts are zero. onSensorChanged computes the
 * azimuth whenever fresh accelerometer and magnetometer samples have both arrived. On
 * accelerometer samples at least 100 ms apart it reports tilt and runs the shake test. Results go
 * to the OrientationListener given at construction.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

final class OrientationSensor implements SensorEventListener {
    private int sensorDelay;
    private SensorManager sensorManager;
    private int tiltUsers = 0;
    private int headingUsers = 0;
    private int shakeUsers = 0;
    private long lastShakeCheckTime;
    private int shakeCount;
    private long lastShakeDetectedTime;
    private OrientationListener listener;
    private long lastTiltSampleTime;
    private String tag;
    private float[] accelValues = new float[]{0.0f, 0.0f, 0.0f};
    private float[] lastAccelValues = new float[]{0.0f, 0.0f, 0.0f};
    private float[] magneticFieldValues;
    private float[] orientationValues;
    private boolean isMagneticReady;
    private boolean isAccelReady;
    private static final int MIN_SHAKE_COUNT = 2;
    private static final int SHAKE_WINDOW_MS = 500;
    private static final int SHAKE_COOLDOWN_MS = 2000;
    private static final int TILT_INTERVAL_MS = 100;
    private static final int SHAKE_THRESHOLD = 1000;

    OrientationSensor(Context context, OrientationListener listener) {
        this.orientationValues = new float[]{-1.0f, -1.0f, -1.0f};
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
    }

    /**
     * Registration has to be redone for a new delay to take effect, as a sensor already
     * registered keeps its rate. This happens only when a heading or shake user exists.
     */
    private void setSensorDelay(int delay) {
        this.sensorDelay = delay;
        if (this.headingUsers > 0 || this.shakeUsers > 0) {
            this.sensorManager.unregisterListener(this);
            // registerMagnetometer registers the accelerometer as well, so in that case the
            // accelerometer is registered a second time just after.
            if (this.headingUsers > 0 || this.tiltUsers > 0) {
                this.registerMagnetometer();
            }
            this.registerAccelerometer();
        }
    }

    final void acquireHeading() {
        // The heading needs the magnetometer as well as the accelerometer.
        if (this.headingUsers == 0) {
            this.registerMagnetometer();
        }
        ++this.headingUsers;
    }

    final void releaseHeading() {
        // Releases made at zero are ignored, so counts never go negative; only the call that
        // brings a count to zero can unregister.
        if (this.headingUsers > 0 && --this.headingUsers == 0) {
            this.unregisterIfIdle();
        }
    }

    final void acquireShake() {
        if (this.shakeUsers == 0) {
            // Shake needs faster samples, so SENSOR_DELAY_GAME is set before registering.
            // Releasing the last shake user drops back to SENSOR_DELAY_NORMAL.
            this.setSensorDelay(SensorManager.SENSOR_DELAY_GAME);
            this.registerAccelerometer();
        }
        ++this.shakeUsers;
    }

    final void releaseShake() {
        if (this.shakeUsers > 0 && --this.shakeUsers == 0) {
            // Restoring SENSOR_DELAY_NORMAL re-registers at that rate while heading users remain;
            // unregisterIfIdle then removes the listener only if no user of any kind is left.
            this.setSensorDelay(SensorManager.SENSOR_DELAY_NORMAL);
            this.unregisterIfIdle();
        }
    }

    final void acquireTilt() {
        // These are the same steps as registerMagnetometer: without a magnetometer neither sensor
        // is registered, yet the tilt count still rises.
        if (this.tiltUsers == 0) {
            List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
            if (sensorList.size() > 0) {
                this.sensorManager.registerListener(this, sensorList.get(0), this.sensorDelay);
                this.registerAccelerometer();
            }
        }
        ++this.tiltUsers;
    }

    private void registerMagnetometer() {
        List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensorList.size() > 0) {
            this.sensorManager.registerListener(this, sensorList.get(0), this.sensorDelay);
            this.registerAccelerometer();
        }
    }

    final void releaseTilt() {
        if (this.tiltUsers > 0 && --this.tiltUsers == 0) {
            this.unregisterIfIdle();
        }
    }

    /**
     * Only the first accelerometer listed is used; if there is none, nothing is registered and no
     * tilt or shake callbacks arrive.
     */
    private void registerAccelerometer() {
        List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            this.sensorManager.registerListener(this, sensorList.get(0), this.sensorDelay);
        }
    }


    /**
     * unregisterListener(this) removes every sensor this object registered in one call.
     */
    private void unregisterIfIdle() {
        if (this.tiltUsers == 0 && this.shakeUsers == 0 && this.headingUsers == 0) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                // The previous sample is kept so that the shake test can compare against it;
                // values are cloned because the system may reuse the event's array.
                this.lastAccelValues = this.accelValues;
                this.accelValues = event.values.clone();
                this.isAccelReady = true;
                break;
            }
            case Sensor.TYPE_MAGNETIC_FIELD: {
                this.magneticFieldValues = event.values.clone();
                this.isMagneticReady = true;
                break;
            }
            default:
                break;
        }
        // Both ready flags are cleared after use, so each heading needs a new sample from each
        // sensor; getOrientation puts the azimuth, in radians, in slot 0.
        if (this.magneticFieldValues != null && this.accelValues != null && this.isAccelReady && this.isMagneticReady) {
            this.isAccelReady = false;
            this.isMagneticReady = false;
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrix(rotationMatrix, new float[9], this.accelValues, this.magneticFieldValues);
            this.orientationValues = new float[3];
            SensorManager.getOrientation(rotationMatrix, this.orientationValues);
            this.listener.onHeadingChange(this.orientationValues[0]);
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            // The shake count resets once more than 500 ms have passed since the last sample that
            // beat the threshold, so strong samples must arrive close together.
            if (currentTime - this.lastShakeCheckTime > SHAKE_WINDOW_MS) {
                this.shakeCount = 0;
            }
            // The test runs at most once per 100 ms, while lastAccelValues moves on every sample,
            // so the change is measured against the immediately preceding sample but divided by
            // the time since the last tested one.
            if (currentTime - this.lastTiltSampleTime > TILT_INTERVAL_MS) {
                long elapsed = currentTime - this.lastTiltSampleTime;
                // Example: if the axis sum goes from 9.8 to 14.8 and 200 ms have passed, then 5 /
                // 200 * 50000 = 1250, which is above 1000 and counts as a strong sample.
                if ((Math.abs(this.accelValues[0] + this.accelValues[1] + this.accelValues[2]
                        - this.lastAccelValues[0] - this.lastAccelValues[1]
                        - this.lastAccelValues[2]) / (float) elapsed) * 50000.0f > SHAKE_THRESHOLD) {
                    ++this.shakeCount;
                    // A shake is reported once 2 strong samples fall inside the window and more
                    // than 2000 ms have passed since the last reported shake; the count then
                    // starts again at zero.
                    if (this.shakeCount >= MIN_SHAKE_COUNT && currentTime - this.lastShakeDetectedTime > SHAKE_COOLDOWN_MS) {
                        this.lastShakeDetectedTime = currentTime;
                        this.shakeCount = 0;
                        this.listener.onShake();
                    }
                    this.lastShakeCheckTime = currentTime;
                }
                this.lastTiltSampleTime = currentTime;
                this.listener.onTilt(this.accelValues[0], this.accelValues[1], this.accelValues[2]);
            }
        }
    }

    /**
     * Returns -1 until the first accelerometer and magnetometer pair has been combined, because of
     * the initial values set in the constructor.
     */
    final float getHeading() {
        return this.orientationValues[0];
    }

    /**
     * With all counts zeroed first, unregisterIfIdle always reaches unregisterListener; any
     * exception it throws is swallowed.
     */
    final void reset() {
        this.tiltUsers = 0;
        this.shakeUsers = 0;
        this.headingUsers = 0;
        try {
            this.unregisterIfIdle();
        } catch (Exception ignored) {
        }
    }
}
