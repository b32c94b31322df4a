/*
 * Downloads an APK over HTTP in the background and shows a horizontal percentage dialog while it
 * runs. It then either launches the package installer on the saved file or falls back to starting
 * Bluetooth. onPreExecute sets running and builds the dialog, whose cancel button clears running
 * through ApkCancelListener. doInBackground copies the stream to a fixed file under the activity's
 * apkDir while running holds. onPostExecute maps the Integer result (1 ok, 2 failed, 3 cancelled)
 * to the next step. The running flag is the state shared between the UI thread and the worker,
 * hence volatile.
 */
package com.obvelia.app.car.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obvelia.app.eber.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadTask extends AsyncTask
{

    /**
     * Set true in onPreExecute and back to false by ApkCancelListener; the copy loop keeps reading
     * while it stays true.
     */
    volatile boolean running;
    final StartUpActivity activity;
    ApkDownloadTask(StartUpActivity startupactivity)
    {
        running = false;
        // Result codes: 1 means the body was read to its end, 2 any failure or early exit, 3 a
        // stop during the copy.
        resultOk = 1;
        resultFailed = 2;
        resultCancelled = 3;
        activity = startupactivity;
    }

    /**
     * Fetches the URL in as[0] and writes the body to apkDir. It returns resultFailed unless the
     * stream is read to its end (resultOk) or the loop stops on a cleared running flag
     * (resultCancelled).
     */
    private Integer downloadApk(String as[])
    {
        int lastPercent = 0;
        Log.d("StartActivity", "MyAsyncTask2 doInBackground enter");
        // Starts as failed, so any exception or early return reports failure.
        int result = resultFailed;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(as[0]);
        try
        {
            HttpEntity httpentity = httpclient.execute(httpget).getEntity();
            long l = httpentity.getContentLength();
            Log.d("StartActivity", (new StringBuilder()).append("MyAsyncTask2 apk size: ").append(l).toString());
            // A body under 100000 bytes, or an unknown length reported as a negative value, counts
            // as a failed download before anything is written.
            if(l < 100000L)
            {
                Log.d("StartActivity", "!!!@@!!! get apk failed");
                return Integer.valueOf(result);
            }
            InputStream inputstream = httpentity.getContent();
            FileOutputStream fileoutputstream;
            if(inputstream != null)
            {
                File file = new File(activity.apkDir);
                // Creates missing parent directories so that the FileOutputStream can open the
                // target file.
                if(!file.exists())
                    file.mkdirs();
                fileoutputstream = new FileOutputStream(new File(activity.apkDir, "EBER_To_Server.apk"));
                byte abyte0[] = new byte[1024];
                int total = 0;
                while(running)
                {
                    int k = inputstream.read(abyte0);
                    if(-1 == k)
                        break;
                    fileoutputstream.write(abyte0, 0, k);
                    total += k;
                    // The percent uses long arithmetic: for a 2000000-byte file after 50000 bytes,
                    // 50000*100/2000000 = 2. It is published only when the integer percent
                    // changes, so reads that don't move it send nothing to the dialog.
                    if(lastPercent != (int)((total * 100L) / l))
                    {
                        lastPercent = (int)((total * 100L) / l);
                        publishProgress(new Integer[] {
                            Integer.valueOf(lastPercent)
                        });
                    }
                }
                // If running is still true, the loop ended on end of stream and the download is
                // complete. Otherwise the user stopped it mid-copy, and the partial file is not
                // removed here.
                if(running)
                    result = resultOk;
                else
                    result = resultCancelled;
                inputstream.close();
            } else
            {
                // With no content stream nothing is written, and the result stays resultFailed.
                fileoutputstream = null;
            }
            if(fileoutputstream != null)
            {
                fileoutputstream.flush();
                fileoutputstream.close();
            }
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            Log.d("StartActivity", "##### ClientProtocolException");
            clientprotocolexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            Log.d("StartActivity", "##### IOException");
            ioexception.printStackTrace();
        }
        Log.d("StartActivity", "MyAsyncTask2 doInBackground over");
        return Integer.valueOf(result);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The params arrive as the URL array; only element 0 is used as the APK address.
        return downloadApk((String[])aobj);
    }

    @Override
    protected final void onCancelled()
    {
        Log.d("StartActivity", "MyAsyncTask2 onCancelled");
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Integer result = (Integer)obj;
        Log.d("StartActivity", (new StringBuilder()).append("MyAsyncTask2 onPostExecute result: ").append(result).toString());
        // The dialog is dismissed for every result before the next step is chosen.
        progressDialog.dismiss();
        if(resultOk == result.intValue())
        {
            // On success the activity's service is released first. The installer is then launched
            // in a new task with the downloaded file's URI and the package-archive MIME type.
            activity.releaseService();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(Uri.fromFile(new File(activity.apkDir, "EBER_To_Server.apk")), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
        } else
        {
            // Only a failure shows a toast; a cancel goes straight on to Bluetooth startup.
            if(resultFailed == result.intValue())
                Toast.makeText(activity, activity.getResources().getString(R.string.download_apk_failed), Toast.LENGTH_LONG).show();
            activity.startBluetooth();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        Log.d("StartActivity", "MyAsyncTask2 onPreExecute");
        running = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.ota_upgrade_progress_dialog_title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Back and outside touches don't close it, so the negative button is how the user stops
        // the download.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new ApkCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
        // Each call carries one Integer percent from publishProgress in downloadApk.
        Integer progress[] = (Integer[])aobj;
        Log.d("StartActivity", (new StringBuilder()).append("MyAsyncTask2 progress: ").append(progress[0]).toString());
        progressDialog.setProgress(progress[0].intValue());
    }

    ProgressDialog progressDialog;
    private int resultOk;
    private int resultFailed;
    private int resultCancelled;
}
