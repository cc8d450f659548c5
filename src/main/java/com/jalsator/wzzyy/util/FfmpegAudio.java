package com.jalsator.wzzyy.util;

import android.content.Context;
import android.os.Handler;

import com.jalsator.wzzyy.MyApplication;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Audio steps, each run off the main thread through ffmpeg and writing an mp3. Callers start the
 * next step on workHandler's 101, so steps run one at a time.
 * progressHandler gets what 100 start, 101 percent (obj), 102 failure, 103 success, with arg1 the
 * step (101 cut, 102 volume, 103 mix, 104 concat) and obj the title prefix; workHandler then gets
 * 101 (run the next task) after a success, or 100 after a failure.
 */
public class FfmpegAudio {

    private static final int CUT = 101, VOLUME = 102, MIX = 103, CONCAT = 104;

    private static Handler progressHandler;
    private static Handler workHandler;

    public static void initialize(Handler progress, Handler work) {
        progressHandler = progress;
        workHandler = work;
    }

    /**
     * time holds "startTime" and "duration" as HH:mm:ss.
     */
    public static void cutMusic(String in, HashMap<String, String> time, String out) {
        run(CUT, out, "-i", in, "-ss", time.get("startTime"), "-t", time.get("duration"));
    }

    /**
     * Joins the files in order; they may differ in sample rate and channels.
     */
    public static void concatMusics(ArrayList<String> paths, String out) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            args.add("-i");
            args.add(paths.get(i));
            filter.append("[").append(i).append(":a]");
        }
        filter.append("concat=n=").append(paths.size()).append(":v=0:a=1");
        args.add("-filter_complex");
        args.add(filter.toString());
        run(CONCAT, out, args.toArray(new String[0]));
    }

    /**
     * percent 0..100 of the original volume.
     */
    public static void adjustVolume(String in, int percent, String out) {
        run(VOLUME, out, "-i", in, "-af", "volume=" + percent / 100.0);
    }

    /**
     * Mixes b into a; the result is as long as a.
     */
    public static void mixMusic(String a, String b, String out) {
        run(MIX, out, "-i", a, "-i", b, "-filter_complex", "amix=inputs=2:duration=first:dropout_transition=2");
    }

    private static void run(final int step, final String out, String... input) {
        ArrayList<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        args.addAll(Arrays.asList(input));
        args.addAll(Arrays.asList("-vn", "-acodec", "libmp3lame", out));
        final String[] cmd = args.toArray(new String[0]);
        final Handler progress = progressHandler, work = workHandler;
        progress.obtainMessage(100, step, 0, "").sendToTarget();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                FileUtil.deleteIfExists(out);
                try {
                    Context context = MyApplication.getContext2();
                    new LoadJNI().run(cmd, context.getFilesDir() + "/", context);
                    ok = new File(out).length() > 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    ok = false;
                }
                if (ok) {
                    progress.obtainMessage(101, step, 0, "100").sendToTarget();
                    progress.obtainMessage(103, step, 0, "").sendToTarget();
                    work.sendEmptyMessage(101);
                } else {
                    progress.obtainMessage(102, step, 0, "").sendToTarget();
                    work.sendEmptyMessage(100);
                }
            }
        }).start();
    }
}
