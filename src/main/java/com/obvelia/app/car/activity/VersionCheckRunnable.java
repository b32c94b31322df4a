/*
 * Runs after the settings screen has waited for the car's version. It stores
 * MainActivity.fwVersion into the activity, then either reports that no version came, starts the
 * firmware check, or opens the sport or rocker screen.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.widget.Toast;

import com.obvelia.app.eber.R;

/** Goes on with the picked settings item once the car has had time to tell its version. */
final class VersionCheckRunnable implements Runnable
{
    VersionCheckRunnable(final SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void run()
    {
        activity.setFirmwareVersion(MainActivity.fwVersion);
        // A zero first number is taken to mean the car gave no version.
        if(activity.versionNumbers[0] == 0)
        {
            activity.dismissWaitingDialog();
            Toast.makeText(activity, R.string.msg_no_version, Toast.LENGTH_SHORT).show();
        } else
        if(activity.currentItemType == SettingsItemType.ITEM_FW_UPDATE)
        {
            // This branch leaves the waiting dialog up.
            activity.checkFirmwareUpdate();
        } else
        {
            activity.dismissWaitingDialog();
            // Every item type other than sport mode opens RockerActivity.
            Class cls = activity.currentItemType == SettingsItemType.ITEM_SPORT_MODE ? SportActivity.class : RockerActivity.class;
            activity.startActivity(new Intent(activity, cls));
        }
    }

    final SettingsActivity activity;
}
