/*
 * Handles a tap in the device-list dialog. It reads the chosen entry from the adapter, starts
 * MainActivity with the device's name and address as the DEVICE_NAME and DEVICE_ADDRESS extras,
 * then dismisses the dialog. ScanFinishTask starts MainActivity with the same extras for the
 * remembered device.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obvelia.app.car.BluetoothDeviceInfo;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener
{
    DeviceItemClickListener(final StartUpActivity startupactivity)
    {
    	activity = startupactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
        BluetoothDeviceInfo bluetoothdeviceinfo = activity.deviceAdapter.getDevice(position);
        // Only a non-null entry opens MainActivity; otherwise the dialog stays open.
        if(bluetoothdeviceinfo != null){
            Log.d("StartActivity", (new StringBuilder("name: ")).append(bluetoothdeviceinfo.getName()).append(" addr: ").append(bluetoothdeviceinfo.getAddress()).toString());
			Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEVICE_NAME", bluetoothdeviceinfo.getName());
            intent.putExtra("DEVICE_ADDRESS", bluetoothdeviceinfo.getAddress());
            activity.startActivity(intent);
            activity.deviceDialog.dismiss();
        }
    }
    final StartUpActivity activity;
}
