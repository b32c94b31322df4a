/*
 * Binds StartUpActivity to the BLE service. When the bind completes, it takes the service instance
 * from the binder and stores it in the static StartUpActivity.bleService, which other code reads.
 * It clears that field again on disconnect, and it finishes the activity if initialize reports
 * failure.
 */
package com.obvelia.app.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obvelia.app.car.BLEServiceBinder;

final class BluetoothServiceConnection implements ServiceConnection
{

    BluetoothServiceConnection(final StartUpActivity startupactivity)
    {
    	activity = startupactivity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        Log.e("StartActivity", "onServiceConnected");
		// The cast expects a BLEServiceBinder; any other binder type throws ClassCastException
		// here.
		StartUpActivity.bleService = ((BLEServiceBinder)ibinder).getService();
        if(StartUpActivity.bleService != null)
            Log.e("StartActivity", "Get Service Instance");
        if(!StartUpActivity.bleService.initialize())
        {
            Log.e("StartActivity", "Unable to initialize Bluetooth");
            activity.finish();
        }
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
		StartUpActivity.bleService = null;
    }
    private final StartUpActivity activity;
}
