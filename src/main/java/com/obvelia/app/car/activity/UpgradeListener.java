/*
 * Receives firmware upgrade progress and result callbacks and posts all UI work through
 * runOnUiThread.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.ProgressCallback;
import com.obvelia.app.eber.R;

final class UpgradeListener implements ProgressCallback
{
    UpgradeListener(final SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    /**
     * Maps the code to a message resource, stores that text in upgradeResult, then queues
     * UpgradeFinishTask. Only success calls complete on the upgrader. For example, code 7 falls to
     * the default case and reports upgrade_failed.
     */
    public final void onFinish(int resultCode)
    {
        int i = R.string.upgrade_failed;
        // result codes: 0 = success, 10 = cancelled, anything else = failure
        switch(resultCode){  
            default:
            	i = R.string.upgrade_failed;
			break;

		case 0:
            i = R.string.upgrade_success;
            activity.firmwareUpgrader.complete();
            break;
        case 10:
            i = R.string.upgrade_cancelled;
            break;
        }
        activity.upgradeResult = activity.getResources().getString(i);
        Log.d("SettingsActivity", (new StringBuilder("####@@@ onFinish: ")).append(activity.getResources().getString(i)).append(" cancel connection.").toString());
        activity.runOnUiThread(new UpgradeFinishTask(this, i));
    }

    /**
     * Passes realSize, not precent, to the progress task, so the dialog is driven by realSize
     * rather than by the percentage.
     */
    public final void onProgress(int realSize, int precent)
    {
        Log.d("SettingsActivity", (new StringBuilder("===@@@ realSize: ")).append(realSize).append(" precent: ").append(precent).toString());
        if(100 == precent){
            Log.d("SettingsActivity", "@@@@!!!! update success! send checksum...");			
        }
        // Progress updates are dropped while no progress dialog exists.
        if(activity.progressDialog != null)
            activity.runOnUiThread(new UpgradeProgressTask(this, realSize));
    }

    final SettingsActivity activity;
}
