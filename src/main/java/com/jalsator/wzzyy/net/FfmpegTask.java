/*
 * Runs one ffmpeg command through LoadJNI on a background thread, with the app's files directory
 * as the working directory. A partial wake lock is held for the whole run. The command comes
 * either as one string, which is converted to an argument array, or as ready-made arguments. On
 * the main thread, onPostExecute reports through the ProgressCallback: onFinish after a failure
 * and onPrepare after a success. setCallback must therefore be called before the task finishes.
 */
package com.jalsator.wzzyy.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.loader.LoadJNI;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.tool.log.MyLog;

public class FfmpegTask extends AsyncTask<String, String, Integer> {
    public final String TAG = FfmpegTask.class.getSimpleName();

    private LoadJNI ffmpeg;
    private String workingDir;
    Activity activity;
    String command;
    String[] commandArgs;

    /**
     * Set on the background thread only when run throws; it is read in onPostExecute, which
     * AsyncTask calls after doInBackground returns.
     */
    private boolean failed;


    public FfmpegTask(Activity activity, String command) {
        workingDir = activity.getApplicationContext().getFilesDir() + "/";
        this.activity = activity;
        this.command = command;
    }

    public FfmpegTask(Activity activity, String[] commandArgs) {
        workingDir = activity.getApplicationContext().getFilesDir() + "/";
        this.commandArgs = commandArgs;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... paths) {
        // The result stays at 0 in every case; success or failure is carried by failed, not by
        // this value.
        Integer result = 0;

        // Aquire a reference to the system Power Manager to hold a the phone from sleep
        PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so a long encode is
        // not suspended.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        wl.acquire();

        ffmpeg = new LoadJNI();
        try {
            // A non-empty string command takes precedence; with the array constructor, command is
            // null and commandArgs is used.
            if (command != null && command.length() != 0) {
                MyLog.info(TAG, "doInBackground: cmd String ");
                ffmpeg.run(com.netcompss.ffmpeg4android.GeneralUtils.utilConvertToComplex(command), workingDir, activity.getApplicationContext());
            } else {
                ffmpeg.run(commandArgs, workingDir, activity.getApplicationContext());
            }
        } catch (CommandValidationException e) {
            Log.e(TAG, "vk run exeption.", e);
            failed = true;
        } catch (Throwable e) {
            failed = true;
            Log.e(TAG, "vk run exeption.", e);
        } finally {
            // Releasing in finally frees the lock even when run throws a Throwable.
            if (wl.isHeld()) {
                wl.release();
            } else {
                Log.i(TAG, "Wake lock is already released, doing nothing");
            }
        }
        Log.i(TAG, "doInBackground finished");
        return result;
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled");
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.i(TAG, "onPostExecute");
        super.onPostExecute(result);

        // onPostExecute calls the callback without a null check, so setCallback must have been
        // called first.
        if (failed) {
            callback.onFinish();
        } else {
            callback.onPrepare();
        }
    }

    ProgressCallback callback;

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }
}
