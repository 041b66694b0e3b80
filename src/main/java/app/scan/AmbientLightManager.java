/*
 * Sensor listener whose mode string starts as Auto; FlashToggleListener copies the capture view's
 * flash mode into it, and a light reading is looked at only while the mode is exactly Auto.
 */
package app.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class AmbientLightManager implements SensorEventListener {
    public String mode = "Auto";

    public AmbientLightManager(Context context) {
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (mode.equals("Auto")) {
            float f = event.values[0];
        }
    }
}
