package com.obvelia.app.car.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.BluetoothDeviceInfo;

final class AddDeviceTask implements Runnable
{
    AddDeviceTask(final BluetoothScanCallback scancallback, final BluetoothDevice device, final byte abyte0[])
    {
        scanCallback = scancallback;
        device2 = device;
        scanRecord = abyte0;
    }

    public final void run()
    {
        BluetoothDeviceInfo bluetoothdeviceinfo = new BluetoothDeviceInfo();
        bluetoothdeviceinfo.setAddress(device2.getAddress());
        bluetoothdeviceinfo.setName(device2.getName());
        if(scanCallback.activity.isTargetDevice(scanRecord, bluetoothdeviceinfo.getAddress()) && !StartUpActivity.searchList.contains(device2.getAddress())){
            Log.e("StartActivity", (new StringBuilder("Find the device, add once.  Address = ")).append(bluetoothdeviceinfo.getAddress()).append(" name: ").append(bluetoothdeviceinfo.getName()).toString());
            StartUpActivity.searchList.add(device2.getAddress());
            scanCallback.activity.deviceAdapter.addDevice(bluetoothdeviceinfo);
            scanCallback.activity.deviceAdapter.notifyDataSetChanged();
            if(device2.getAddress().equals(BLEServiceTpad.lastDeviceAddress) && BLEServiceTpad.reconnectPending){
                BLEServiceTpad.reconnectPending = false;
                scanCallback.activity.foundLastDevice = true;
                scanCallback.activity.lastDeviceName = device2.getName();
            } 
        }
    }

    private final BluetoothDevice device2;
    private final byte scanRecord[];
    private final BluetoothScanCallback scanCallback;
}
