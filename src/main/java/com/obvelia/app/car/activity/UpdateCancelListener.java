/*
 * Handles declining the app update offered by VersionCheckTask. It closes the dialog and goes on
 * to startBluetooth, the same path taken when the version is current or the check failed.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;

final class UpdateCancelListener implements DialogInterface.OnClickListener
{
    UpdateCancelListener(final VersionCheckTask versionchecktask)
    {
        versionCheckTask = versionchecktask;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Log.d("StartActivity", (new StringBuilder("cancel update apk mScanning: ")).append(versionCheckTask.activity.mScanning).toString());
        versionCheckTask.activity.startBluetooth();
    }

    final VersionCheckTask versionCheckTask;
}
