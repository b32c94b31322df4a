/*
 * Runs on the UI thread after UpgradeListener.onFinish. It closes the waiting dialog and dialog 2,
 * shows the result message, and rebuilds dialog 1. It then clears sftpLoggingIn so settings items
 * work again and deletes the local firmware file if one exists.
 */
package com.obvelia.app.car.activity;

import android.util.Log;
import android.widget.Toast;

import java.io.File;

final class UpgradeFinishTask implements Runnable
{
    UpgradeFinishTask(final UpgradeListener upgradelistener, final int resId)
    {
        upgradeListener = upgradelistener;
        messageResId = resId;
    }

    public final void run()
    {
        upgradeListener.activity.dismissWaitingDialog();
        upgradeListener.activity.removeDialog(2);
        Toast.makeText(upgradeListener.activity, messageResId, Toast.LENGTH_SHORT).show();
        // Removing dialog 1 before showing it makes showDialog build it again through
        // onCreateDialog instead of reusing the cached one.
        upgradeListener.activity.removeDialog(1);
        upgradeListener.activity.showDialog(1);
        upgradeListener.activity.sftpLoggingIn = false;

		File file = new File(upgradeListener.activity.localFirmwarePath);
		if(file.exists()){
			Log.d("SettingsActivity", (new StringBuilder("#### local has fw, delete it. ")).append(upgradeListener.activity.localFirmwarePath).toString());
			file.delete();
			
		}
    }

    private final int messageResId;
    private final UpgradeListener upgradeListener;
}
