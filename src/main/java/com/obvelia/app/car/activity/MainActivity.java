/*
 * Main control screen for one car. It connects through the shared BLEServiceTpad, listens for its
 * broadcasts and shows either the connection state or the car's firmware version. After a connect,
 * showConnectionState asks for the version with command 5 and arms a timer. A matching reply in
 * processData cancels the timer and marks the sync OK; otherwise progressFailedRunnable runs after
 * SYNC_TIME. Leaving the screen unregisters the receiver, cancels the timer and disconnects.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

import java.util.Arrays;

public class MainActivity extends Activity
{
    static final String TAG = "MainActivity";
    static final long SYNC_TIME = 3000L;
    /**
     * Static, so it outlives this activity and holds the address last opened here.
     */
    static String deviceAddress;
    /**
     * The four version numbers as the car sent them, or null until synced; updateUi reads it only
     * when progressState is PROGRESS_OK.
     */
    static byte fwVersion[];
    String deviceName;
    UiMode uiMode = UiMode.UI_MAIN;
    ProgressState progressState = ProgressState.PROGRESS_NONE;
    BLEServiceTpad bleService;
    ImageView bleStateView;
    TextView statusView;
    boolean connected;
    byte receivedData[];
    boolean buzzerPressed;
    private final Handler handler = new Handler();
    private final Runnable progressFailedRunnable = new ProgressFailedRunnable(this);
    private final BleStateReceiver bleStateReceiver = new BleStateReceiver(this);

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        deviceName = getIntent().getStringExtra("DEVICE_NAME");
        deviceAddress = getIntent().getStringExtra("DEVICE_ADDRESS");
        setTitle(deviceName);
        bleService = StartUpActivity.bleService;
        bleStateView = findViewById(R.id.iv_ble_state);
        statusView = findViewById(R.id.tv_status);
        MainButtonListener buttonListener = new MainButtonListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(new SettingsClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btn_buzzer).setOnLongClickListener(buttonListener);
        findViewById(R.id.btn_buzzer).setOnTouchListener(new BuzzerTouchListener(this));
        findViewById(R.id.btn_lock).setOnClickListener(buttonListener);
        findViewById(R.id.btn_calibrate).setOnClickListener(buttonListener);
        findViewById(R.id.btn_limit).setOnClickListener(buttonListener);
        IntentFilter filter = new IntentFilter(BLEServiceTpad.ACTION_GATT_CONNECTED);
        filter.addAction(BLEServiceTpad.ACTION_GATT_DISCONNECTED);
        filter.addAction(BLEServiceTpad.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BLEServiceTpad.ACTION_DATA_AVAILABLE);
        // Registered before connecting, so no early connection broadcast is missed.
        registerReceiver(bleStateReceiver, filter);
        bleService.connect(deviceAddress);
        updateUi();
    }

    @Override
    protected void onDestroy()
    {
        // Mirrors onCreate: the receiver, the pending sync timer and the connection are all
        // released here.
        unregisterReceiver(bleStateReceiver);
        handler.removeCallbacks(progressFailedRunnable);
        bleService.disconnect();
        super.onDestroy();
    }

    /** Forgets the car's version: a new connection syncs it again. */
    void resetSync()
    {
        // Cancelling the timer keeps a stale timeout from marking the next sync as failed.
        handler.removeCallbacks(progressFailedRunnable);
        fwVersion = null;
        progressState = ProgressState.PROGRESS_NONE;
    }

    /** Shows the connection state; once connected, asks the car for its firmware version. */
    void showConnectionState(int state)
    {
        runOnUiThread(new UiStateRunnable(this, state));
        // The timer is armed only after the request is sent, and processData cancels it when the
        // reply arrives.
        if(state == R.string.connected)
        {
            bleService.sendCommand((byte)5);
            handler.postDelayed(progressFailedRunnable, SYNC_TIME);
        }
    }

    void setProgressState(ProgressState state)
    {
        progressState = state;
        updateUi();
    }

    /** The car's replies start with the command they answer; 5 carries the four version numbers. */
    void processData(byte data[])
    {
        // Other replies are ignored, and so is a version reply shorter than 5 bytes. For {5, 1, 2,
        // 0, 7}, fwVersion becomes {1, 2, 0, 7}.
        if(data[0] == 5 && data.length >= 5)
        {
            handler.removeCallbacks(progressFailedRunnable);
            fwVersion = Arrays.copyOfRange(data, 1, 5);
            setProgressState(ProgressState.PROGRESS_OK);
        }
    }

    void stopBuzzer()
    {
        buzzerPressed = false;
    }

    static String versionText(Context context, byte version[])
    {
        // Masking shows each byte as 0 to 255, so a raw -56 appears as 200.
        return context.getString(R.string.fw_version, version[0] & 0xff, version[1] & 0xff, version[2] & 0xff, version[3] & 0xff);
    }

    void updateUi()
    {
        // Disconnected takes priority over any sync state. While connected, OK shows the version,
        // FAILED shows the failure text and anything else shows the syncing text.
        if(!connected)
            statusView.setText(R.string.disconnected);
        else
        if(progressState == ProgressState.PROGRESS_OK)
            statusView.setText(versionText(this, fwVersion));
        else
            statusView.setText(progressState == ProgressState.PROGRESS_FAILED ? R.string.sync_failed : R.string.syncing);
    }
}
