package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.ui.CalibrationCallback;

final class CalibrationListener2
    implements CalibrationCallback
{

    @Override
    public final void onStepTwo()
    {
        activity.bleService.calibrateStepTwo();
        Log.i(MainActivity.TAG, "\u6821\u51C6Step 2");
    }

    @Override
    public final void onStepOne(boolean flag)
    {
        if(flag)
        {
            activity.bleService.calibrateStepOne();
            Log.i(MainActivity.TAG, "\u6821\u51C6Step 1");
        }
    }

    final MainActivity activity;

    CalibrationListener2(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
