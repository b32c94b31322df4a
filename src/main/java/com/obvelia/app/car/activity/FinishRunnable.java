/*
 * Runs on the UI thread after an upgrade ends. It re-enables update, removes dialog 2, and shows
 * the outcome as both a toast and the status text.
 */
package com.obvelia.app.car.activity;

import android.widget.Toast;

final class FinishRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        owner.activity.enableUpdate();
        owner.activity.removeDialog(2);
        Toast.makeText(owner.activity, messageResId, Toast.LENGTH_SHORT).show();
        owner.activity.setStatusText(owner.activity.resultView, owner.activity.getResources().getString(messageResId), true);
    }

    /**
     * String resource id chosen by UpgradeListener2.onFinish from the upgrade result code.
     */
    private final int messageResId;
    final UpgradeListener2 owner;

    FinishRunnable(UpgradeListener2 upgradelistener2, int i)
    {
        owner = upgradelistener2;
        messageResId = i;
    }
}
