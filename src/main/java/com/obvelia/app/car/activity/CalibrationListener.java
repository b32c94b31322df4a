/*
 * Forwards the two steps of the gyro calibration dialog to the BLE service held by
 * SettingsActivity.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.dialog.CalibrationCallback;

final class CalibrationListener implements CalibrationCallback
{
    CalibrationListener(final SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void onCalibrationStep1(boolean flag)
    {
        // Step 1 sends its command only when the dialog passes true; step 2 always sends.
        if(flag)
        {
            activity.bleService.calibrateStep1();
            Log.i("SettingsActivity", "\u6821\u51c6Step 1");
        }
    }

    public final void onCalibrationStep2()
    {
        activity.bleService.calibrateStep2();
		Log.i("SettingsActivity", "\u6821\u51c6Step 2");
    }

    final SettingsActivity activity;
}
