/*
 * Sets the activity's progress dialog to the value captured at construction. UpgradeListener
 * creates one of these per progress callback and runs it on the UI thread.
 */
package com.obvelia.app.car.activity;

final class UpgradeProgressTask implements Runnable
{
    UpgradeProgressTask(final UpgradeListener upgradelistener, final int realSize)
    {
        upgradeListener = upgradelistener;
        progress = realSize;
    }

    public final void run()
    {
        upgradeListener.activity.progressDialog.setProgress(progress);
    }

    private final int progress;
    private final UpgradeListener upgradeListener;
}
