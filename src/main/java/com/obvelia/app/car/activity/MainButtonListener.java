/*
 * Handles the main screen's lock, calibration and speed-limit clicks and the buzzer long press,
 * all acting on one MainActivity. Lock and calibration open dialogs with their own listeners. The
 * limit button records the UI mode before opening SpeedActivity.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.view.View;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.dialog.GyroCalibrationDialog;
import com.obvelia.app.car.ui.LockDialog;
import com.obvelia.app.eber.R;

final class MainButtonListener implements View.OnClickListener, View.OnLongClickListener
{
    MainButtonListener(final MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_lock:
            new LockDialog(activity, new CarLockListener(activity)).create().show();
            break;

        case R.id.btn_calibrate:
            new GyroCalibrationDialog(activity, new CalibrationListener2(activity)).create().show();
            break;

        case R.id.btn_limit:
            activity.uiMode = UiMode.UI_LIMIT_MODE;
            activity.startActivity(new Intent(activity, SpeedActivity.class));
            break;
        }
    }

    /** Holding the buzzer sounds it; BuzzerTouchListener stops it on release. */
    public final boolean onLongClick(View view)
    {
        activity.buzzerPressed = true;
        // Sends the frame {92, 1}. buzzerPressed is set first, so the release handling sees that
        // the buzzer is on.
        BLEServiceTpad.sendCommand((byte)92, (byte)1);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    final MainActivity activity;
}
