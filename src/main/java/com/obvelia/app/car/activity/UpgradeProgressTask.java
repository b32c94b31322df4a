package com.obvelia.app.car.activity;

final class UpgradeProgressTask implements Runnable
{
    UpgradeProgressTask(final UpgradeListener progresslistener, final int realSize)
    {
        upgradeListener = progresslistener;
        progress = realSize;
    }

    public final void run()
    {
        upgradeListener.activity.progressDialog.setProgress(progress);
    }

    private final int progress;
    private final UpgradeListener upgradeListener;
}
