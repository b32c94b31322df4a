/*
 * Forwards the two calibration dialog steps to the calibrate calls of MainActivity's BLE service.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.dialog.CalibrationCallback;

final class CalibrationListener2
    implements CalibrationCallback
{

    @Override
    public final void onCalibrationStep2()
    {
        // Step 2 is sent whenever the dialog reports it, with no flag to check.
        activity.bleService.calibrateStep2();
        Log.i(MainActivity.TAG, "\u6821\u51C6Step 2");
    }

    @Override
    public final void onCalibrationStep1(boolean flag)
    {
        // Step 1 is sent only when the dialog passes true; a false flag does nothing.
        if(flag)
        {
            activity.bleService.calibrateStep1();
            Log.i(MainActivity.TAG, "\u6821\u51C6Step 1");
        }
    }

    final MainActivity activity;

    CalibrationListener2(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
