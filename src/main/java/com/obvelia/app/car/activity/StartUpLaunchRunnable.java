/*
 * Moves from the welcome screen to StartUpActivity when run, and finishes WelcomeActivity so back
 * navigation doesn't return to it.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.util.Log;

final class StartUpLaunchRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        Log.d("WelcomeActivity", "======= test");
        Intent intent = new Intent(activity, StartUpActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    final WelcomeActivity activity;

    StartUpLaunchRunnable(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
