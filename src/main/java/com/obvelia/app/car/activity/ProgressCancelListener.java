/*
 * Stops a running firmware upgrade from the progress dialog's negative button and re-enables the
 * update button.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.obvelia.app.car.FirmwareUpgrader;

final class ProgressCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Log.d("UpdateActivity", "===### createUpgradeProgressDialog BUTTON_NEGATIVE");
        activity.updateButton.setEnabled(true);
        // The static upgrader is cleared and cancelled only when the activity has an upgrader
        // instance; the button is re-enabled either way.
        if(activity.otaUpgrader != null)
        {
            FirmwareUpgrader.upgrading = false;
            FirmwareUpgrader.cancel();
        }
    }

    final UpgradeActivity activity;

    ProgressCancelListener(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
