/*
 * Seek bar listener for RockerActivity whose three callbacks do nothing. Attaching it means slider
 * moves change only the bar's own display.
 */
package com.obvelia.app.car.activity;

import android.widget.SeekBar;

final class EmptySeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final RockerActivity activity;

    EmptySeekBarListener(RockerActivity rockeractivity)
    {
        activity = rockeractivity;
    }
}
