/*
 * Turns the lock dialog's choice into a BLE command: code 75 with argument 1 to lock, or 0 not to
 * lock.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.ui.LockCallback;

final class CarLockListener
    implements LockCallback
{

    @Override
    public final void onLockSelected(boolean flag)
    {
        int i;
        if(flag)
        {
            Log.d(MainActivity.TAG, "lock the car now");
            i = 1;
        } else
        {
            Log.d(MainActivity.TAG, "Don't lock the car");
            i = 0;
        }
        // The command is sent in both cases, so declining still sends 0 to the car.
        BLEServiceTpad.sendCommand((byte)75, (byte)i);
    }

    final MainActivity activity;

    CarLockListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
