/*
 * Runs on the main looper, so results sent by the download thread can update SettingsActivity's
 * fields and dialogs.
 */
package com.obvelia.app.car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvelia.app.car.FirmwareUpgrader;
import com.obvelia.app.eber.R;

/** What FirmwareDownloadThread found: 1 the file (upgrade it), 2 no such file, 3 no login. */
final class FirmwareMessageHandler extends Handler
{
    FirmwareMessageHandler(final SettingsActivity settingsactivity)
    {
        super(Looper.getMainLooper());
        activity = settingsactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            // Order matters here: the upgrader and its patch must exist before showDialog(2),
            // because onCreateDialog sizes the progress bar from getMaxProgress.
            activity.localFirmwarePath = (String)message.obj;
            activity.firmwareUpgrader = new FirmwareUpgrader(new UpgradeListener(activity));
            activity.firmwareUpgrader.loadPatch(activity.localFirmwarePath);
            // Removing the dialog first forces it to be rebuilt for this patch instead of reusing
            // a cached one.
            activity.removeDialog(2);
            activity.showDialog(2);
            // Must be set before start, or run ends at once with result 10.
            FirmwareUpgrader.upgrading = true;
            FirmwareUpgrader.start();
            return;
        }
        // Any code other than 1 or 2 is reported as a login failure.
        activity.upgradeResult = activity.getString(message.what == 2 ? R.string.fw_not_found : R.string.sftp_login_failed);
        activity.dismissWaitingDialog();
        activity.sftpLoggingIn = false;
        activity.removeDialog(1);
        activity.showDialog(1);
    }

    final SettingsActivity activity;
}
