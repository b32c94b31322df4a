package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.ProgressCallback;
import com.obvelia.app.eber.R;

final class UpgradeListener2
    implements ProgressCallback
{

    @Override
    public final void onFinish(int i)
    {
        int j;
        String s;
        switch(i)
        {
        default:
            j = R.string.upgrade_failed;
            break;

        case 0:
            j = R.string.upgrade_success;
            activity.otaUpgrader.complete();
            break;

        case 10:
            j = R.string.upgrade_cancelled;
            break;
        }
        s = activity.getResources().getString(j);
        Log.d("UpdateActivity", (new StringBuilder("####@@@ onFinish: ")).append(s).append(" cancel connection.").toString());
        activity.runOnUiThread(new FinishRunnable(this, j));
    }

    @Override
    public final void onProgress(int i, int j)
    {
        Log.d("UpdateActivity", (new StringBuilder("===@@@ realSize: ")).append(i).append(" precent: ").append(j).toString());
        if(100 == j)
            Log.d("UpdateActivity", "@@@@!!!! update success! send checksum...");
        if(activity.progressDialog != null)
            activity.runOnUiThread(new ProgressRunnable(this, i, j));
    }

    final UpgradeActivity activity;

    UpgradeListener2(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
