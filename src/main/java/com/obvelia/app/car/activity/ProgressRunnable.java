/*
 * Pushes one upgrade progress report to the screen: the raw size goes to the progress dialog and
 * the percent to the percent text.
 */
package com.obvelia.app.car.activity;

final class ProgressRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        owner.activity.progressDialog.setProgress(progress);
        owner.activity.percentView.setText((new StringBuilder(String.valueOf(percent))).append(" %").toString());
    }

    private final int progress;
    /**
     * Shown as text such as "42 %".
     */
    private final int percent;
    final UpgradeListener2 owner;

    ProgressRunnable(UpgradeListener2 upgradelistener2, int i, int j)
    {
        owner = upgradelistener2;
        progress = i;
        percent = j;
    }
}
