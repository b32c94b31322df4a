/*
 * Closes MainActivity when the attached view is clicked, with no confirmation or cleanup of its
 * own.
 */
package com.obvelia.app.car.activity;

import android.view.View;

final class FinishClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final MainActivity activity;

    FinishClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
