/*
 * On a GATT disconnect broadcast, disables UpgradeActivity's select and update buttons and shows
 * the disconnected state; all other actions are ignored.
 */
package com.obvelia.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvelia.app.eber.R;

final class GattDisconnectReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(intent.getAction()))
        {
            Log.d("UpdateActivity", "^^^^ ACTION_GATT_DISCONNECTED");
            // Both buttons are only disabled here; this receiver never turns them back on after a
            // reconnect.
            activity.selectButton.setEnabled(false);
            activity.updateButton.setEnabled(false);
            activity.showText(activity.connectionStateView, activity.getResources().getString(R.string.disconnected));
        }
    }

    final UpgradeActivity activity;

    GattDisconnectReceiver(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
