/*
 * Turns the device's rotation-vector sensor into angle changes measured from the first reading
 * after start. Each event becomes a rotation matrix. The first matrix is kept as the reference,
 * and later ones are compared against it with SensorManager.getAngleChange, with the result passed
 * to OrientationCallback. start and stop use the listening flag to avoid registering or
 * unregistering twice, and stop clears the reference so the next start measures from a fresh
 * reading.
 */
package welsarex.fensator.Parallax.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import welsarex.fensator.R;

public class RotationSensorListener implements SensorEventListener {

    public interface OrientationCallback {
        void onAngleChanged(float[] newAngle);
    }

    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private boolean listening = false;
    /**
     * Desired event rate in hertz; start converts it into a sampling period in microseconds.
     */
    private int sampleRateHz;
    private OrientationCallback listener;
    private float[] lastRotationMatrix;

    public RotationSensorListener(Context context, OrientationCallback listener, int sampleRateHz) {
        this.sampleRateHz = sampleRateHz;
        this.listener = listener;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // When no rotation-vector sensor exists, only a toast is shown; construction still
        // completes.
        if (rotationSensor == null) {
            Toast.makeText(context, context.getText(R.string.toast_sensor_error),
                    Toast.LENGTH_LONG).show();

        }
    }

    public void start() {
        if (listening)
            return;
        // The period is 1000000 / sampleRateHz microseconds, so 50 Hz gives 20000. This is integer
        // division, so a rate of 0 throws ArithmeticException.
        sensorManager.registerListener(this, rotationSensor,
                1000000 / sampleRateHz);
        listening = true;
    }

    public void stop() {
        if (!listening)
            return;
        sensorManager.unregisterListener(this);
        listening = false;
        lastRotationMatrix = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float rotationMatrix[] = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // The first reading becomes the reference orientation
        if (lastRotationMatrix == null) {
            lastRotationMatrix = rotationMatrix;
            return;
        }
        float angle[] = new float[3];
        // The reference matrix is never replaced after the first event, so the angles add up from
        // start rather than being per-event deltas. Entries are rotations about Z, X and Y in
        // radians.
        SensorManager.getAngleChange(angle, rotationMatrix, lastRotationMatrix);
        listener.onAngleChanged(angle);
    }

}
