/*
 * Handles the negative button of the upgrade progress dialog. It clears the static
 * FirmwareUpgrader.upgrading flag and calls cancel, but only when the activity holds a
 * firmwareUpgrader.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.obvelia.app.car.FirmwareUpgrader;

final class UpgradeCancelListener implements DialogInterface.OnClickListener
{
    UpgradeCancelListener(final SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Log.d("SettingsActivity", "===### createUpgradeProgressDialog BUTTON_NEGATIVE");
        if(activity.firmwareUpgrader != null)
        {
        	FirmwareUpgrader.upgrading = false;
        	FirmwareUpgrader.cancel();
        }
    }

    final SettingsActivity activity;
}
