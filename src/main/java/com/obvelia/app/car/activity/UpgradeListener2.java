/*
 * Receives progress and completion from the firmware upgrader. All screen work is posted through
 * runOnUiThread, so it may be called from any thread.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.ProgressCallback;
import com.obvelia.app.eber.R;

final class UpgradeListener2
    implements ProgressCallback
{

    @Override
    public final void onFinish(int resultCode)
    {
        int messageResId;
        // Result codes map as 0 to success, 10 to cancelled and anything else to failed; for
        // example, 3 shows the failed message.
        switch(resultCode)
        {
        default:
            messageResId = R.string.upgrade_failed;
            break;

        case 0:
            messageResId = R.string.upgrade_success;
            // complete() is called on the upgrader only on success, before the screen is updated.
            activity.otaUpgrader.complete();
            break;

        case 10:
            messageResId = R.string.upgrade_cancelled;
            break;
        }
        Log.d("UpdateActivity", (new StringBuilder("####@@@ onFinish: ")).append(activity.getResources().getString(messageResId)).append(" cancel connection.").toString());
        activity.runOnUiThread(new FinishRunnable(this, messageResId));
    }

    @Override
    public final void onProgress(int realSize, int percent)
    {
        Log.d("UpdateActivity", (new StringBuilder("===@@@ realSize: ")).append(realSize).append(" precent: ").append(percent).toString());
        if(100 == percent)
            Log.d("UpdateActivity", "@@@@!!!! update success! send checksum...");
        // Progress reports are dropped while the activity has no progress dialog.
        if(activity.progressDialog != null)
            activity.runOnUiThread(new ProgressRunnable(this, realSize, percent));
    }

    final UpgradeActivity activity;

    UpgradeListener2(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
