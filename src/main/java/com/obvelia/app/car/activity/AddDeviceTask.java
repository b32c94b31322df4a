/*
 * Turns one LE scan result into a device-list entry. BluetoothScanCallback posts it to the UI
 * thread with the device and its raw scan record. The shared static searchList holds the addresses
 * already accepted, so each address reaches the adapter only once per scan.
 */
package com.obvelia.app.car.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.BluetoothDeviceInfo;

final class AddDeviceTask implements Runnable
{
    AddDeviceTask(final BluetoothScanCallback scancallback, final BluetoothDevice bluetoothdevice, final byte abyte0[])
    {
        scanCallback = scancallback;
        device = bluetoothdevice;
        scanRecord = abyte0;
    }

    public final void run()
    {
        BluetoothDeviceInfo bluetoothdeviceinfo = new BluetoothDeviceInfo();
        bluetoothdeviceinfo.setAddress(device.getAddress());
        bluetoothdeviceinfo.setName(device.getName());
        // Both checks must pass. The activity filters on the scan record, and the searchList test
        // stops repeated advertisements from one device from adding duplicates.
        if(scanCallback.activity.isTargetDevice(scanRecord, bluetoothdeviceinfo.getAddress()) && !StartUpActivity.searchList.contains(device.getAddress())){
            Log.e("StartActivity", (new StringBuilder("Find the device, add once.  Address = ")).append(bluetoothdeviceinfo.getAddress()).append(" name: ").append(bluetoothdeviceinfo.getName()).toString());
            StartUpActivity.searchList.add(device.getAddress());
            scanCallback.activity.deviceAdapter.addDevice(bluetoothdeviceinfo);
            scanCallback.activity.deviceAdapter.notifyDataSetChanged();
            // A match on the remembered address while a reconnect is pending consumes the flag.
            // Only the first match therefore marks foundLastDevice, which ScanFinishTask uses to
            // open that device directly.
            if(device.getAddress().equals(BLEServiceTpad.lastDeviceAddress) && BLEServiceTpad.reconnectPending){
                BLEServiceTpad.reconnectPending = false;
                scanCallback.activity.foundLastDevice = true;
                scanCallback.activity.lastDeviceName = device.getName();
            } 
        }
    }

    private final BluetoothDevice device;
    private final byte scanRecord[];
    private final BluetoothScanCallback scanCallback;
}
