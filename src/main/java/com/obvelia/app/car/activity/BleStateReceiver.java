/*
 * Receives the BLE service's GATT broadcasts and mirrors them into MainActivity: the connection
 * flag, the on-screen state, toasts and a sync reset. It also hands notification payloads to
 * processData. Connected is set true on both connect and service discovery. The connected state
 * and its toast appear only after discovery, when notifications on BLEServiceTpad.characteristic
 * are enabled.
 */
package com.obvelia.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.HexUtils;
import com.obvelia.app.eber.R;

final class BleStateReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action))
        {
            Log.d(MainActivity.TAG, "ACTION_GATT_CONNECTED");
            activity.connected = true;
            // A new link restarts sync, while the screen still shows the earlier state until
            // services are discovered.
            activity.resetSync();
        } else
        if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action))
        {
            Log.d(MainActivity.TAG, "ACTION_GATT_DISCONNECTED");
            activity.connected = false;
            activity.showConnectionState(R.string.disconnected);
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_disconnect_with_car), Toast.LENGTH_SHORT).show();
            // Sync is reset on disconnect too, so a later reconnect starts sync over.
            activity.resetSync();
        } else
        if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action))
        {
            Log.d(MainActivity.TAG, "ACTION_GATT_SERVICES_DISCOVERED");
            activity.connected = true;
            activity.showConnectionState(R.string.connected);
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_connected_to_car), Toast.LENGTH_SHORT).show();
            BLEServiceTpad.setCharacteristicNotification(BLEServiceTpad.characteristic, true);
        } else
        if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
        {
            // The raw bytes are stored on the activity before processing; an empty array is logged
            // but not processed.
            activity.receivedData = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_ORIG_DATA");
            Log.e(MainActivity.TAG, (new StringBuilder("Data = ")).append(HexUtils.toHexString(activity.receivedData)).toString());
            if(activity.receivedData.length > 0)
            {
                activity.processData(activity.receivedData);
                Log.d(MainActivity.TAG, "Data Process OK");
            }
        }
    }

    final MainActivity activity;

    BleStateReceiver(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
