/*
 * Applies a connection state to MainActivity's Bluetooth icon on the UI thread, then returns the
 * activity to main mode and refreshes it.
 */
package com.obvelia.app.car.activity;

import com.obvelia.app.eber.R;

final class UiStateRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // The state is a string resource id; anything other than connected or disconnected leaves
        // the icon unchanged.
        if(connectionState == R.string.connected)
            activity.bleStateView.setImageResource(R.drawable.ble_coned);
        else
        if(connectionState == R.string.disconnected)
            activity.bleStateView.setImageResource(R.drawable.ble_con);
        activity.uiMode = UiMode.UI_MAIN;
        activity.updateUi();
    }

    private final int connectionState;
    final MainActivity activity;

    UiStateRunnable(MainActivity mainactivity, int state)
    {
        activity = mainactivity;
        connectionState = state;
    }
}
