/*
 * Screen for choosing a firmware patch file and running an over-the-air upgrade. onCreate wires
 * the views, shows the version passed in the "FW_VERSION" extra, and reads whether BLEServiceTpad
 * reports a connection. It also builds a FirmwareUpgrader around a listener and registers a
 * GATT-disconnect receiver, which onDestroy unregisters. The chosen file comes back through
 * onActivityResult as the "path" extra, and its folder is remembered in the "upgrade" preferences.
 * Dialog id 1 is the confirmation, and every other id gets the progress dialog.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.FirmwareUpgrader;
import com.obvelia.app.eber.R;

import java.io.File;

public class UpgradeActivity extends Activity
{
    /**
     * Static, so it is reached without an instance; each onCreate rebinds it to the private
     * "upgrade" preferences file.
     */
    static SharedPreferences preferences;
    TextView connectionStateView;
    TextView patchPathView;
    TextView percentView;
    TextView resultView;
    Button selectButton;
    Button updateButton;
    /**
     * Set once in onCreate from BLEServiceTpad.connectionState; nothing in this class updates it
     * afterwards.
     */
    boolean connected;
    FirmwareUpgrader otaUpgrader;
    /**
     * Read only when the progress dialog is first built. Managed dialogs are created once per id,
     * so a later change does not resize a dialog that already exists.
     */
    int maxProgress;
    ProgressDialog progressDialog;
    /**
     * Created with the activity and registered at the end of onCreate. The unregister in onDestroy
     * must pair with that call, or the receiver outlives the screen.
     */
    private final GattDisconnectReceiver disconnectReceiver = new GattDisconnectReceiver(this);

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upgrade);
        preferences = getSharedPreferences("upgrade", MODE_PRIVATE);
        connectionStateView = findViewById(R.id.tv_state);
        patchPathView = findViewById(R.id.tv_patch);
        percentView = findViewById(R.id.tv_percent);
        resultView = findViewById(R.id.tv_result);
        selectButton = findViewById(R.id.btn_select);
        updateButton = findViewById(R.id.btn_update);
        selectButton.setOnClickListener(new FileSelectClickListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
        byte version[] = getIntent().getByteArrayExtra("FW_VERSION");
        if(version != null)
            ((TextView)findViewById(R.id.tv_version)).setText(MainActivity.versionText(this, version));
        // Any nonzero connection state counts as connected.
        connected = BLEServiceTpad.connectionState != 0;
        showText(connectionStateView, getString(connected ? R.string.connected : R.string.disconnected));
        otaUpgrader = new FirmwareUpgrader(new UpgradeListener2(this));
        registerReceiver(disconnectReceiver, new IntentFilter(BLEServiceTpad.ACTION_GATT_DISCONNECTED));
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A cancelled or backed-out pick leaves the shown path and the saved folder as they were.
        if(resultCode != RESULT_OK)
            return;
        String path = intent.getStringExtra("path");
        patchPathView.setText(path);
        // Stores the parent folder, not the file: picking "/sdcard/fw/a.bin" saves "/sdcard/fw".
        preferences.edit().putString("path", new File(path).getParent()).apply();
    }

    void showText(TextView view, String text)
    {
        view.setText(text);
    }

    void enableUpdate()
    {
        updateButton.setEnabled(true);
    }

    void setStatusText(TextView view, String message, boolean success)
    {
        // Posts to the UI thread, so upgrader callbacks running on other threads can call this.
        runOnUiThread(new StatusRunnable(this, success, view, message));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The confirmation cannot be dismissed with back; it ends only through its OK or Cancel
        // listener.
        if(id == 1)
            return new AlertDialog.Builder(this).setTitle(R.string.fw_update).setMessage(R.string.msg_confirm_update).setCancelable(false)
                .setPositiveButton(R.string.msg_ok, new OtaConfirmListener(this)).setNegativeButton(R.string.msg_cancel, new UpgradeCancelListener2(this)).create();
        // Any id other than 1 falls through to here, and the newest progress dialog is kept in the
        // field.
        progressDialog = createProgressDialog(this, maxProgress, new ProgressCancelListener(this));
        return progressDialog;
    }

    /** The upgrade's progress, counted in bytes, with a cancel button. */
    static ProgressDialog createProgressDialog(Activity activity, int max, DialogInterface.OnClickListener cancelListener)
    {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.ota_upgrade_progress_dialog_title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        // Back does not close it, so the only way out is the Cancel button, which runs
        // cancelListener.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), cancelListener);
        return dialog;
    }
}
