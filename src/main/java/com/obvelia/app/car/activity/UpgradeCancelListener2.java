/*
 * Handles the cancel choice of the update confirmation dialog. It re-enables update, reports the
 * cancellation in the result view and a toast, and removes dialog 1.
 */
package com.obvelia.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obvelia.app.car.FirmwareUpgrader;
import com.obvelia.app.eber.R;

final class UpgradeCancelListener2
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.updateButton.setEnabled(true);
        activity.resultView.setText(R.string.upgrade_cancelled);
        Toast.makeText(activity, R.string.upgrade_cancelled, Toast.LENGTH_SHORT).show();
        // Clears the shared upgrading flag, as the other stop paths do.
        FirmwareUpgrader.upgrading = false;
        activity.removeDialog(1);
    }

    final UpgradeActivity activity;

    UpgradeCancelListener2(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
