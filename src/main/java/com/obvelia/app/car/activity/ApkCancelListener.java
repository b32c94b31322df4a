/*
 * Handles the negative button of the APK download dialog by clearing the task's running flag,
 * which stops the copy loop in the background.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.util.Log;

final class ApkCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Log.d("StartActivity", "===### createUpgradeProgressDialog BUTTON_NEGATIVE");
        // The worker checks this flag only between 1024-byte reads, so one more chunk may be
        // written after the click.
        apkTask.running = false;
    }

    final ApkDownloadTask apkTask;

    ApkCancelListener(ApkDownloadTask apkdownloadtask)
    {
        apkTask = apkdownloadtask;
    }
}
