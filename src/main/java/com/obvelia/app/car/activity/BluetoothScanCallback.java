/*
 * Receives LE scan results and hands each one to an AddDeviceTask through runOnUiThread, so list
 * updates from scans happen on the UI thread. The signal strength is ignored.
 */
package com.obvelia.app.car.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BluetoothScanCallback implements BluetoothAdapter.LeScanCallback
{

    BluetoothScanCallback(final StartUpActivity startupactivity)
    {
    	activity = startupactivity;
    }

    public final void onLeScan(final BluetoothDevice device, int rssi, final byte abyte0[])
    {
        activity.runOnUiThread(new AddDeviceTask(this, device, abyte0));
    }
    final StartUpActivity activity;
}
