/*
 * Splash screen that shows the welcome image across the whole window. After SPLASH_TIME it hands
 * over to StartUpLaunchRunnable.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obvelia.app.eber.R;

public class WelcomeActivity extends Activity
{
    /**
     * Milliseconds: two seconds of splash.
     */
    static final long SPLASH_TIME = 2000L;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.welcome);
        setContentView(splash);
        // A Handler built here is tied to the main looper, so the runnable runs on the UI thread.
        new Handler().postDelayed(new StartUpLaunchRunnable(this), SPLASH_TIME);
    }
}
