// Stand-in for FFmpegAndroid's FFmpeg (called members only; the served jar only runs its bundled
// Android binary, which cannot execute on this host): execute hands the arguments on to Debian's
// ffmpeg off the main thread; each output line is onProgress, the exit code picks onSuccess or
// onFailure, then onFinish, all on the main looper. loadBinary checks that ffmpeg runs.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import stubmedia.Engine;

public class FFmpeg {
    private static FFmpeg instance;
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean running;

    /**
     * context is unused here; FFmpegAndroid keeps it to locate its binary among the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler h) throws FFmpegNotSupportedException {
        h.onStart();
        Consumer<Runnable> main = Engine.poster();
        worker.execute(() -> {
            int code;
            try {
                code = Engine.ffmpeg(new String[]{"-version"}, s -> { });
            } catch (Exception e) {
                code = -1;
            }
            boolean ok = code == 0;
            main.accept(() -> {
                if (ok) {
                    h.onSuccess();
                } else {
                    h.onFailure();
                }
                h.onFinish();
            });
        });
    }

    /**
     * No empty-command check here; FFmpegAndroid's execute throws IllegalArgumentException for an
     * empty cmd.
     */
    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler h) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        h.onStart();
        Consumer<Runnable> main = Engine.poster();
        worker.execute(() -> {
            StringBuilder out = new StringBuilder();
            int code;
            try {
                code = Engine.ffmpeg(cmd, s -> {
                    out.append(s).append('\n');
                    main.accept(() -> h.onProgress(s));
                });
            } catch (Exception e) {
                out.append(e);
                code = -1;
            }
            boolean ok = code == 0;
            running = false;
            main.accept(() -> {
                if (ok) {
                    h.onSuccess(out.toString());
                } else {
                    h.onFailure(out.toString());
                }
                h.onFinish();
            });
        });
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }
}
