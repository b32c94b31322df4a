/*
 * Handles accepting the app update offered by VersionCheckTask. It closes the dialog and starts an
 * ApkDownloadTask for a fixed package location. Unlike the cancel path, it does not call
 * startBluetooth.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    UpdateConfirmListener(final VersionCheckTask versionchecktask)
    {
        versionCheckTask = versionchecktask;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        (new ApkDownloadTask(versionCheckTask.activity)).execute(new String[] {
            "https://update.example/EBER_To_Server.apk"
        });
        Log.d("StartActivity", "start to update apk...");
    }

    final VersionCheckTask versionCheckTask;
}
