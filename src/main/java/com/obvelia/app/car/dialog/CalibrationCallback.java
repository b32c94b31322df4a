/*
 * Receives the answers given in the two-step gyro calibration dialog.
 */
package com.obvelia.app.car.dialog;

public interface CalibrationCallback
{
    void onCalibrationStep1(boolean confirmed);

    void onCalibrationStep2();
}
