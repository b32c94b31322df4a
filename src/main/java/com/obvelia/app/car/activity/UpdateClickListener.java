/*
 * Starts an update attempt: clears the old result, resets the percent and shows confirmation
 * dialog 1.
 */
package com.obvelia.app.car.activity;

import android.util.Log;
import android.view.View;

final class UpdateClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        Log.i("UpdateActivity", (new StringBuilder("going to update, mConnected: ")).append(activity.connected).toString());
        activity.resultView.setText("");
        activity.percentView.setText("0 %");
        // The button stays disabled until a cancel, a missing file or the end of the upgrade
        // enables it again.
        activity.updateButton.setEnabled(false);
        activity.showDialog(1);
    }

    final UpgradeActivity activity;

    UpdateClickListener(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
