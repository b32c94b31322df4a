/*
 * Two-step calibration dialog that is its own click listener. create shows step one with OK and
 * Cancel, and either answer goes to onCalibrationStep1. OK then opens a step-two dialog that
 * cannot be cancelled, and its OK calls onCalibrationStep2.
 */
package com.obvelia.app.car.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvelia.app.eber.R;

/** Walks the user through the two steps of the gyro calibration. */
public class GyroCalibrationDialog implements DialogInterface.OnClickListener
{
    public GyroCalibrationDialog(Context context1, CalibrationCallback calibrationcallback)
    {
        context = context1;
        callback = calibrationcallback;
    }

    public AlertDialog create()
    {
        // Resets to step one, so a reused instance starts over.
        step = 1;
        return new AlertDialog.Builder(context).setTitle(R.string.set_gyro_calib).setMessage(R.string.calib_step1)
            .setPositiveButton(R.string.msg_ok, this).setNegativeButton(R.string.msg_cancel, this).create();
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Step two has only an OK button, so any click there finishes calibration.
        if(step == 2)
        {
            callback.onCalibrationStep2();
            return;
        }
        // Cancel is reported as false and leaves step at 1, so no second dialog follows.
        callback.onCalibrationStep1(which == DialogInterface.BUTTON_POSITIVE);
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            step = 2;
            new AlertDialog.Builder(context).setTitle(R.string.set_gyro_calib).setMessage(R.string.calib_step2)
                .setPositiveButton(R.string.msg_ok, this).setCancelable(false).show();
        }
    }

    private final Context context;
    private final CalibrationCallback callback;
    /**
     * 1 while the first dialog is answered, 2 once OK opened the second.
     */
    private int step;
}
