/*
 * Opens the settings screen and passes the device name, address and firmware version as extras.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // uiMode is switched before the launch; UiStateRunnable sets it back to UI_MAIN.
        activity.uiMode = UiMode.UI_SETTING;
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("DEVICE_NAME", activity.deviceName);
        intent.putExtra("DEVICE_ADDRESS", MainActivity.deviceAddress);
        intent.putExtra("FW_VERSION", activity.fwVersion);
        activity.startActivity(intent);
    }

    final MainActivity activity;

    SettingsClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
