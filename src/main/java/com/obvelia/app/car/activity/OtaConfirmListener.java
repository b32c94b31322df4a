/*
 * Handles the positive choice of the update confirmation dialog. It checks the BLE link, checks
 * that the patch file named in the path view exists, loads it into the upgrader and starts the
 * upgrade, then shows dialog 2. Each failure path writes a message to the result view and returns
 * before anything starts.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.FirmwareUpgrader;

import java.io.File;

final class OtaConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Log.d("UpdateActivity", (new StringBuilder("=== createOtaUpgradeDialog mOtaUpgrader: ")).append(String.valueOf(activity.otaUpgrader)).toString());
        // Dialog 1 is removed first, so it doesn't stay up on any of the paths below.
        activity.removeDialog(1);
        // A connectionState of 0 means no link, so the update button stays disabled and no upgrade
        // is attempted.
        if(BLEServiceTpad.connectionState == 0)
        {
            Log.d("UpdateActivity", (new StringBuilder("=== ")).append("apk has disconnected with device, please search and connect again.").toString());
            activity.updateButton.setEnabled(false);
            activity.setStatusText(activity.resultView, "apk has disconnected with device, please search and connect again.", false);
        } else
        {
            if(activity.otaUpgrader != null)
            {
                String patchPath = activity.patchPathView.getText().toString();
                Log.d("UpdateActivity", (new StringBuilder("=== patchPath: ")).append(patchPath).toString());
                // A missing file re-enables the update button so the user can pick another file
                // and try again.
                if(!(new File(patchPath)).exists())
                {
                    String message = (new StringBuilder(String.valueOf(patchPath))).append(" isn't exist, load ota file failed.").toString();
                    Log.d("UpdateActivity", message);
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    activity.updateButton.setEnabled(true);
                    activity.setStatusText(activity.resultView, message, false);
                    return;
                }
                activity.otaUpgrader.loadPatch(patchPath);
                // Read after loadPatch has run on the chosen file, for use as the progress
                // dialog's range.
                activity.maxProgress = activity.otaUpgrader.getMaxProgress();
                Log.d("UpdateActivity", (new StringBuilder("=== mMaxProgress: ")).append(activity.maxProgress).toString());
                // The static upgrading flag is set before start(); ProgressCancelListener and
                // UpgradeCancelListener2 clear it.
                FirmwareUpgrader.upgrading = true;
                FirmwareUpgrader.start();
            }
            // Dialog 2 is shown even when otaUpgrader is null, in which case no upgrade was
            // started.
            activity.showDialog(2);
        }
    }

    final UpgradeActivity activity;

    OtaConfirmListener(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
