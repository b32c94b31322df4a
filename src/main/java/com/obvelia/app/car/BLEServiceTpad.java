/*
 * Owns the single GATT connection to the car and turns app commands into frames written to one
 * characteristic. The connection state lives in static fields. GattCallback updates them from
 * Bluetooth callbacks and FirmwareUpgrader reads them, so any part of the app can send without
 * holding the service. connect always closes any earlier link first. The characteristic stays null
 * until GattCallback finds it after service discovery, and until then every send is dropped and
 * returns false. Events reach the activities as broadcasts using the actions declared here.
 */
package com.obvelia.app.car;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.Semaphore;

/** Keeps the GATT connection to the car and writes the app's commands to its characteristic. */
public class BLEServiceTpad extends Service
{
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor from the Bluetooth standard; writing it tells
     * the peripheral to start or stop notifications.
     */
    static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_ORIG_DATA = "com.example.bluetooth.le.EXTRA_ORIG_DATA";

    // Every frame is the command byte followed by its values.
    public static final byte CMD_CALIBRATE = 80;
    public static final byte CMD_TAIL_COLOR = 81;
    public static final byte CMD_SPORT_LEVEL = 82;
    public static final byte CMD_SPEED_LIMIT = 83;
    public static final byte CMD_STEERING = 84;
    public static final byte CMD_OTA_DATA = 90;
    public static final byte CMD_OTA_END = 91;

    /**
     * Set by GattCallback after a successful discovery and cleared on every disconnect; null means
     * no write can be made.
     */
    public static BluetoothGattCharacteristic characteristic;
    public static int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    public static String lastDeviceAddress;
    /**
     * Set to true by GattCallback each time the link drops.
     */
    public static boolean reconnectPending;
    /**
     * Starts with no permits. GattCallback releases one per completed write, and FirmwareUpgrader
     * waits for that permit before sending its next frame.
     */
    static final Semaphore writeDone = new Semaphore(0);
    private static BluetoothGatt gatt;
    private BluetoothAdapter adapter;
    private final IBinder binder = new BLEServiceBinder(this);
    final GattCallback gattCallback = new GattCallback(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    public boolean initialize()
    {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    public boolean connect(String address)
    {
        // Closing the old GATT first leaves only one connection, and one source of callbacks, at a
        // time.
        disconnect();
        lastDeviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // autoConnect false asks for a direct connection now. The outcome arrives later through
        // gattCallback, so connectionState stays CONNECTING until then.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public void disconnect()
    {
        if(gatt != null)
        {
            gatt.close();
            gatt = null;
        }
        characteristic = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    void broadcast(String action, byte data[])
    {
        Intent intent = new Intent(action);
        // Listeners get EXTRA_ORIG_DATA only when bytes came with the event; the connect and
        // discovery events carry none.
        if(data != null)
            intent.putExtra(EXTRA_ORIG_DATA, data);
        sendBroadcast(intent);
    }

    public static void setCharacteristicNotification(BluetoothGattCharacteristic gattcharacteristic, boolean enabled)
    {
        if(gatt == null || gattcharacteristic == null)
            return;
        // Enabling notification locally is not enough; the descriptor write below asks the
        // peripheral to send them.
        gatt.setCharacteristicNotification(gattcharacteristic, enabled);
        BluetoothGattDescriptor descriptor = gattcharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
        // Without the descriptor, only the local setting changes and no write is made.
        if(descriptor != null)
        {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * The class-level lock keeps setValue and writeCharacteristic of one frame together when
     * several threads send, such as the UI and the upgrade thread.
     */
    public static synchronized boolean send(byte frame[])
    {
        if(gatt == null || characteristic == null)
        {
            Log.e("BLEServiceTpad", "not connected, dropped " + HexUtils.toHexString(frame));
            return false;
        }
        characteristic.setValue(frame);
        // True only means the write was queued; its completion is reported to
        // GattCallback.onCharacteristicWrite.
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Static, so callers without the service object can send a command byte with one value.
     */
    public static void sendCommand(byte command, byte value)
    {
        send(new byte[] {command, value});
    }

    public void sendCommand(byte command)
    {
        send(new byte[] {command});
    }

    public void calibrateStep1()
    {
        sendCommand(CMD_CALIBRATE, (byte)1);
    }

    public void calibrateStep2()
    {
        sendCommand(CMD_CALIBRATE, (byte)2);
    }

    public void sendSteering(int y, int x)
    {
        // Each int keeps only its low 8 bits, so y = 200 goes out as 0xC8 and x = -1 as 0xFF.
        send(new byte[] {CMD_STEERING, (byte)y, (byte)x});
    }

    public void setTailColor(byte color)
    {
        sendCommand(CMD_TAIL_COLOR, color);
    }
}
