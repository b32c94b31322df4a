/*
 * Applies the sport level only when the user releases the seek bar. It stores the progress on
 * SportActivity and passes it to applySportLevel with false. Progress changes during a drag are
 * ignored, so dragging alone calls nothing.
 */
package com.obvelia.app.car.activity;

import android.widget.SeekBar;

final class SportSeekBarListener
        implements SeekBar.OnSeekBarChangeListener
{
	
    SportSeekBarListener(final SportActivity sportactivity)
    {
    	activity = sportactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.sportLevel = seekbar.getProgress();
        activity.applySportLevel(activity.sportLevel, false);
    }

    final SportActivity activity;
}
