/*
 * Streams a firmware image to the car in small frames on a background thread, waiting for each
 * write to complete before sending the next. The caller builds an instance, which becomes the one
 * start() runs, then loads the file with loadPatch, sets upgrading to true and calls start. cancel
 * clears the flag, and the loop stops before its next frame. Progress and the final result go to
 * the ProgressCallback from the worker thread, and complete() sends the closing checksum frame.
 */
package com.obvelia.app.car;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

/** Sends a loaded firmware patch to the car in frames, each written after the car took the last one. */
public class FirmwareUpgrader implements Runnable
{
    /**
     * Patch bytes per frame; with the command byte added, a full frame is 20 bytes.
     */
    static final int CHUNK = 19;
    public static volatile boolean upgrading;
    /**
     * The most recently constructed instance; start() always runs this one.
     */
    private static FirmwareUpgrader current;
    private final ProgressCallback callback;
    private byte patch[] = new byte[0];

    public FirmwareUpgrader(ProgressCallback progresscallback)
    {
        callback = progresscallback;
        current = this;
    }

    public void loadPatch(String path)
    {
        try
        {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            patch = new byte[(int)file.length()];
            file.readFully(patch);
            file.close();
        }
        catch(IOException e)
        {
            Log.e("FirmwareUpgrader", "cannot read " + path, e);
            // An unreadable file leaves an empty patch, which run reports as failure 1.
            patch = new byte[0];
        }
    }

    public int getMaxProgress()
    {
        return patch.length;
    }

    public static void start()
    {
        new Thread(current).start();
    }

    public static void cancel()
    {
        upgrading = false;
    }

    @Override
    public void run()
    {
        // An empty patch never enters the loop, so it ends with 1. Otherwise 0 stands unless a
        // break changes it.
        int result = patch.length == 0 ? 1 : 0;
        try
        {
            for(int sent = 0; sent < patch.length;)
            {
                if(!upgrading)
                {
                    result = 10;
                    break;
                }
                int size = Math.min(CHUNK, patch.length - sent);
                byte frame[] = new byte[size + 1];
                frame[0] = BLEServiceTpad.CMD_OTA_DATA;
                System.arraycopy(patch, sent, frame, 1, size);
                // Drops stray permits from earlier writes, so the wait below counts only this
                // frame's completion.
                BLEServiceTpad.writeDone.drainPermits();
                // A refused write, or no completion within 2 seconds, ends the upgrade as failure
                // 1.
                if(!BLEServiceTpad.send(frame) || !BLEServiceTpad.writeDone.tryAcquire(2, TimeUnit.SECONDS))
                {
                    result = 1;
                    break;
                }
                sent += size;
                // sent * 100L avoids int overflow. A 50-byte patch goes out in frames of 19, 19
                // and 12 bytes, reporting 38, 76 and 100 percent.
                callback.onProgress(sent, (int)((sent * 100L) / patch.length));
            }
        }
        catch(InterruptedException e)
        {
            result = 1;
        }
        upgrading = false;
        callback.onFinish(result);
    }

    /** Tells the car that the whole patch is sent, with the sum of its bytes. */
    public void complete()
    {
        // Adds the bytes as unsigned values and sends the low 8 bits: bytes FF and 02 sum to 257,
        // which goes out as 1.
        int sum = 0;
        for(byte b : patch)
            sum += b & 0xff;
        BLEServiceTpad.sendCommand(BLEServiceTpad.CMD_OTA_END, (byte)sum);
    }
}
