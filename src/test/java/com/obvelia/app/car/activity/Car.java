/*
 * Test double for the car. It takes over the GATT callback of the connection the app opened under
 * Robolectric and offers one service with a writable, notifying characteristic. A test can push
 * notifications or a disconnect into the app's own callback. Every frame that reaches
 * onCharacteristicWrite is copied into writes before the app hears the write finished, and hold
 * can block that hand-off. The app must already have opened its connection before connect, and
 * idle and await run the main looper so posted work happens inside a test.
 */
package com.obvelia.app.car.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;

import com.obvelia.app.car.BLEServiceTpad;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the car, which is not here, through the app's own GATT callback, and records every frame the app writes. */
final class Car extends BluetoothGattCallback
{
    static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Synchronized because frames can arrive from background threads while the test reads the
     * list.
     */
    final List<byte[]> writes = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Stands for the car's characteristic under the app's own UUID; the app writes frames to it
     * and notifications come back through it.
     */
    final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BLEServiceTpad.CHARACTERISTIC_UUID,
        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    /**
     * The descriptor the app writes to switch notifications on; MainActivityTest checks its value.
     */
    final BluetoothGattDescriptor config = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
        BluetoothGattDescriptor.PERMISSION_WRITE);
    BluetoothGatt gatt;
    /**
     * The app's original callback, to which every event is forwarded.
     */
    BluetoothGattCallback app;
    /** While set, the car takes no frame: the writer waits. */
    volatile CountDownLatch hold;

    /** Switches Bluetooth on and has Android hand out the app's service when an activity binds it. */
    static BLEServiceTpad bindService()
    {
        BLEServiceTpad service = Robolectric.setupService(BLEServiceTpad.class);
        // The app's statics are cleared so a device, version or search result left by an earlier
        // test does not carry over.
        service.disconnect();
        BLEServiceTpad.reconnectPending = false;
        BLEServiceTpad.lastDeviceAddress = null;
        MainActivity.fwVersion = null;
        StartUpActivity.searchList.clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Binding then returns this very service's binder, so activities and the test share one
        // service object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            new ComponentName(RuntimeEnvironment.getApplication(), BLEServiceTpad.class), service.onBind(null));
        return service;
    }

    /** The service as BluetoothServiceConnection leaves it, connected to the car. */
    static Car connectedCar()
    {
        StartUpActivity.bleService = bindService();
        StartUpActivity.bleService.initialize();
        StartUpActivity.bleService.connect(ADDRESS);
        Car car = new Car();
        car.connect();
        return car;
    }

    /** Answers the GATT connection the app opened last: connected, with the car's service. */
    void connect()
    {
        // Robolectric keeps every GATT opened to the device, and the last one is the newest.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        app = shadowOf(gatt).getGattCallback();
        // From here the shadow reports discovery and writes to this object, which passes them on
        // to the app.
        shadowOf(gatt).setGattCallback(this);
        BluetoothGattService service = new BluetoothGattService(BLEServiceTpad.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic.addDescriptor(config);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection starts the app's own reaction, and idle runs whatever it
        // posted.
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    void reply(byte... data)
    {
        // The value is set before the call because the app reads the frame from the characteristic
        // itself.
        characteristic.setValue(data);
        app.onCharacteristicChanged(gatt, characteristic);
        idle();
    }

    void drop()
    {
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    byte[] last()
    {
        // Null until the app has written anything.
        return writes.isEmpty() ? null : writes.get(writes.size() - 1);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status)
    {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status)
    {
        // Copied, so a later write through the same characteristic cannot change a recorded frame.
        writes.add(c.getValue().clone());
        try
        {
            if(hold != null)
                hold.await();
        }
        catch(InterruptedException e)
        {
            // An interrupt fails the test instead of passing silently.
            throw new AssertionError(e);
        }
        app.onCharacteristicWrite(g, c, status);
    }

    /** The firmware carried by the data frames before the closing one. */
    byte[] patchSent()
    {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Every frame but the last must be a data frame, so at least the closing frame must have
        // been written. The bytes after each frame's first are joined: [D,a,b], [D,c], [end] gives
        // {a,b,c}.
        for(byte frame[] : writes.subList(0, writes.size() - 1))
        {
            if(frame[0] != BLEServiceTpad.CMD_OTA_DATA)
                throw new AssertionError("not a data frame: " + frame[0]);
            sent.write(frame, 1, frame.length - 1);
        }
        return sent.toByteArray();
    }

    static void press(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        // Idling lets work the button's listener posted run before the test checks.
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on background threads. */
    static void await(Callable<Boolean> condition) throws Exception
    {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise it polls every 20 ms for up to 10 s.
        for(long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20))
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Main-looper work posted by background threads runs here, so the condition can become
            // true.
            idle();
        }
    }
}
