/*
 * Downloads a list of files one after another into the app cache directory on the IntentService
 * worker thread, reporting progress to the ResultReceiver passed in the intent. The files, urls
 * and sizes extras are parallel lists read by index, so urls and sizes need at least as many
 * entries as files. Each file sends STATUS_STARTED with its expected size, then STATUS_RUNNING
 * reports or STATUS_ERROR; STATUS_FINISHED follows the last file.
 */
package com.evsavex.installer.listeners.external;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DEExternalDownloaderService extends IntentService
{
    // MARK: Properties
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FINISHED = 3;

    private ResultReceiver receiver;

    /**
     * Minimum milliseconds between STATUS_RUNNING reports during one download.
     */
    public static final int UPDATE_TIME_INTERVAL = 500;

    // MARK: Constructors
    public DEExternalDownloaderService() { super (DEExternalDownloaderService.class.getName()); }



    // MARK: IntentService
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Stored in a field so downloadData can report through it.
        this.receiver = intent.getParcelableExtra("receiver");

        ArrayList<String> files = (ArrayList<String>)intent.getSerializableExtra("files");
        ArrayList<String>urls = (ArrayList<String>)intent.getSerializableExtra("urls");
        ArrayList<Long>sizes = (ArrayList<Long>)intent.getSerializableExtra("sizes");


        for (int i = 0; i < files.size(); ++i)
        {
            String f = files.get(i);
            long s = sizes.get(i);

            Bundle bundle = new Bundle ();
            bundle.putLong("size", s);

            String url = urls.get(i);

            File file = new File (getCacheDir(), f);
            // downloadData reports its own errors and returns normally, so a failed file does not
            // stop the loop and the next file still starts.
            receiver.send(STATUS_STARTED, bundle);
            downloadData(url, file);
        }

        // FINISHED
        receiver.send (STATUS_FINISHED, Bundle.EMPTY);
        this.stopSelf();
    }



    //MARK: Private
    private void downloadData(String srcUrl, File dstFile)
    {
        byte[] buf = new byte [256*1024];
        InputStream inStream = null;
        FileOutputStream outStream = null;

        // len_total counts bytes since the last report rather than since the start, so the
        // receiver must sum the "length" values; for example, 300 KB read in the first 500 ms is
        // reported and then reset to 0.
        int len, len_total = 0;
        long ms, ms2, tm;
        // One bundle is reused for every report on this file, and each report overwrites the same
        // keys.
        Bundle bundle = new Bundle ();


        try
        {
            // Contact the server
            inStream = new URL(srcUrl).openStream();
            // Open our local file for writing
            outStream = new FileOutputStream (dstFile);

            ms = SystemClock.uptimeMillis();

            // Read from the stream and append to the file
            while ((len = inStream.read(buf)) > 0)
            {
                // Write the data we've read
                outStream.write (buf, 0, len);
                len_total += len;

                // Notify the receiver
                ms2 = SystemClock.uptimeMillis ();
                tm = ms2 - ms;

                if (tm >= UPDATE_TIME_INTERVAL)
                {
                    bundle.putInt ("length", len_total);
                    bundle.putLong ("time", tm);

                    receiver.send(STATUS_RUNNING, bundle);

                    len_total = 0;
                    ms = ms2;
                }
            }

            // Sends whatever was read since the last report, which is 0 bytes if the loop has just
            // reported.
            bundle.putInt ("length", len_total);
            bundle.putLong ("time", SystemClock.uptimeMillis() - ms);

            receiver.send(STATUS_RUNNING, bundle);
        }
        catch (Exception e)
        {
            bundle.putString("error", e.getMessage());
            receiver.send(STATUS_ERROR, bundle);
        }
        finally
        {
            if (inStream != null)
            {
                try {inStream.close();} catch (IOException e) {}
            }

            if (outStream != null)
            {
                try {outStream.close();} catch (IOException e) {}
            }
        }
    }
}
