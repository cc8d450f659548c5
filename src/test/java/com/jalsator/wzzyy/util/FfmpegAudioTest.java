/*
 * Robolectric tests that run FfmpegAudio's compose chain with the host's ffmpeg and ffprobe.
 * start() creates the music work dir and passes FfmpegAudio two main-looper handlers, so it must
 * run before any FfmpegAudio call. Both handlers log every message they receive to events, in
 * arrival order. A test starts a chain, and awaitWork pumps the main looper until a work message
 * is logged. The expected events strings fix the exact codes, arg1 values and order of every
 * message, so any change in what FfmpegAudio posts must update them.
 */
package com.jalsator.wzzyy.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsator.wzzyy.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FfmpegAudioTest {
    /**
     * Both handlers write here; each entry is the handler name, msg.what, a slash and msg.arg1,
     * for example what 100 with arg1 104 on the progress handler gives progress100/104.
     */
    private final List<String> events = new ArrayList<>();
    private File dir;

    private void start() {
        dir = new File(FileHelper.getMusicWorkDir());
        dir.mkdirs();
        FfmpegAudio.initialize(recorder("progress"), recorder("work"));
    }

    private Handler recorder(final String name) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(name + msg.what + "/" + msg.arg1);
            }
        };
    }

    private void awaitWork() throws InterruptedException {
        // Polls at most 1000 times with 20 ms sleeps, about 20 s, and stops at the first entry
        // containing work; on timeout it returns quietly and the next assertEquals fails instead.
        for (int i = 0; i < 1000 && !events.toString().contains("work"); i++) {
            // Delivers the messages queued on the main looper so far; without it the recorder
            // handlers never run under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String sh(String... cmd) throws Exception {
        // stderr is merged into stdout and only the first output line is returned, or null when
        // there is none; callers of ffmpeg ignore it, while ffprobe's single csv value is what the
        // asserts read.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return line;
    }

    // the compose chain joins speech and music of different formats into one mp3, then moves on
    @Test
    public void concatJoinsMixedFormatsIntoMp3() throws Exception {
        start();
        String a = dir + "/a.wav", b = dir + "/b.mp3", out = dir + "/ab.mp3";
        // Inputs differ on purpose: a 1 s mono 16 kHz WAV and a 2 s stereo 44.1 kHz MP3, so the
        // chain must convert rate and channels, and 1 s plus 2 s gives the 3000 ms checked below.
        sh("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=1:r=16000", a);
        sh("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=2:r=44100", "-ac", "2", b);
        FfmpegAudio.concatMusics(new ArrayList<>(Arrays.asList(a, b)), out);
        awaitWork();
        assertEquals("[progress100/104, progress101/104, progress103/104, work101/0]", events.toString());
        assertEquals("mp3", sh("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", out));
        assertEquals(3000, Host.durationMs(out), 100);
    }

    // a failed step stops the chain: failure to both handlers, no output left
    @Test
    public void failedStepReportsFailure() throws Exception {
        start();
        String out = dir + "/mix.mp3";
        // Neither input exists, so the first ffmpeg step fails; the expected events show the chain
        // ending right after that step instead of moving on.
        FfmpegAudio.mixMusic(dir + "/missing1.mp3", dir + "/missing2.mp3", out);
        awaitWork();
        assertEquals("[progress100/103, progress102/103, work100/0]", events.toString());
        assertFalse(new File(out).exists());
    }
}
