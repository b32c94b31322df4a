/*
 * Adjusts the car's speed limit with plus and minus buttons and sends each new value. The limit is
 * static, so every visit starts from the last value set, or from 10. The increment and decrement
 * listeners act on this activity.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

public class SpeedActivity extends Activity
{
    static final long WAIT_TIME = 1000L;
    static int speed = 10;
    ProgressDialog waitDialog;
    TextView speedView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_speed);
        speedView = findViewById(R.id.tv_speed);
        speedView.setText(String.valueOf(speed));
        findViewById(R.id.btn_add).setOnClickListener(new IncrementClickListener(this));
        findViewById(R.id.btn_sub).setOnClickListener(new DecrementClickListener(this));
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getString(R.string.msg_waiting));
    }

    /** Shows the speed limit and sends it to the car, waiting a moment for it to take. */
    void refreshSpeed()
    {
        speedView.setText(String.valueOf(speed));
        // Only the low 8 bits go out, so a speed of 10 is sent as the frame {83, 10}.
        BLEServiceTpad.sendCommand(BLEServiceTpad.CMD_SPEED_LIMIT, (byte)speed);
        waitDialog.show();
        // DismissDialogTask runs WAIT_TIME, 1000 ms, later; each call posts its own task.
        handler.postDelayed(new DismissDialogTask(this), WAIT_TIME);
    }
}
