/*
 * Fetches a firmware image off the main thread and reports the outcome to SettingsActivity's
 * messageHandler. The file name is built from the four versionNumbers and stored on the activity;
 * for example 1, 2, 0, 5 gives 1.2.0.5.bin. Message code 1 means the download succeeded, with the
 * path in obj. Code 2 means the connection worked but the download returned null, and code 3 means
 * the connection failed.
 */
package com.obvelia.app.car.activity;

import android.os.Message;

final class FirmwareDownloadThread extends Thread
{
    FirmwareDownloadThread(final SettingsActivity settingsactivity)
    {
		activity = settingsactivity;
    }

    public final void run()    {
        if(activity.sftpHelper.connect() != null){
        	activity.firmwareFileName = String.format("%d.%d.%d.%d.bin", activity.versionNumbers[0], activity.versionNumbers[1], activity.versionNumbers[2], activity.versionNumbers[3]);
            downloadPath = activity.sftpHelper.download(activity.firmwareDir, activity.firmwareFileName);
            // Disconnects before reporting, whether or not the download produced a path.
            activity.sftpHelper.disconnect();
            if(downloadPath != null){
                Message message = new Message();
                message.what = 1;
                message.obj = downloadPath;
                activity.messageHandler.sendMessage(message);
            } else{
                Message message = new Message();
                message.what = 2;
                message.obj = downloadPath;
                activity.messageHandler.sendMessage(message);
            }
        } else{
            Message message = new Message();
            message.what = 3;
            message.obj = downloadPath;
            activity.messageHandler.sendMessage(message);
        }
    }

   	final SettingsActivity activity;
    private String downloadPath;
}
