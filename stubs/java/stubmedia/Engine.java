// Stand-in engine shared by the speech and ffmpeg stand-ins (iFlytek, Baidu TTS, ffmpeg4android,
// FFmpegAndroid): hands text on to Debian's espeak-ng and commands on to Debian's ffmpeg, plays
// speech through android.media.AudioTrack, and posts every callback to the main looper.
package stubmedia;

import android.app.ActivityThread;
import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Engine {
    private static final String[] VARIANTS = {"f1", "m1", "f2", "m3", "f3", "m2", "f4", "m4", "f5"};
    private static final int CHUNK = 3200; // 100 ms of 16 kHz 16-bit mono

    /** Callbacks, each on the main looper. */
    public interface Listener {
        void start();

        void data(byte[] pcm, int k, int n);

        void synthesized();

        void speechStart();

        void speechProgress(int k, int n);

        void done();

        void error(String message);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "speech");
        t.setDaemon(true);
        return t;
    });
    private volatile int generation;
    private boolean paused;

    /** Posts to the main looper, dropping callbacks once the application that asked is gone. */
    public static Consumer<Runnable> poster() {
        Application app = ActivityThread.currentApplication();
        Handler h = new Handler(Looper.getMainLooper());
        return r -> h.post(() -> {
            // Between two applications there is no activity thread at all.
            if (ActivityThread.currentActivityThread() != null && ActivityThread.currentApplication() == app) {
                r.run();
            }
        });
    }

    public static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Runs a command; each output line goes to line; returns the exit code. */
    public static int run(List<String> cmd, Consumer<String> line) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().close();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String s; (s = r.readLine()) != null; ) {
                line.accept(s);
            }
        }
        return p.waitFor();
    }

    /** Debian's ffmpeg with the same arguments; a leading "ffmpeg" is the program name. */
    public static int ffmpeg(String[] args, Consumer<String> line) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        cmd.addAll(Arrays.asList(args).subList(args.length > 0 && "ffmpeg".equals(args[0]) ? 1 : 0, args.length));
        return run(cmd, line);
    }

    /**
     * Speaks text with espeak-ng's Mandarin voice (a variant picked by the name's hash), speed in
     * words per minute, amplitude 0..200; ssml turns [pN] pause marks into breaks of N ms. Returns
     * 16 kHz 16-bit mono PCM, or writes it to out as format (ffmpeg's -f) when out is not null.
     */
    public static byte[] speech(String text, String name, int speed, int amp, boolean ssml, String out, String format)
            throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("speech").toFile();
        try {
            File txt = new File(dir, "t.txt"), wav = new File(dir, "t.wav"), pcm = new File(dir, "t.pcm");
            if (ssml) {
                text = "<speak>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        .replaceAll("\\[p(\\d+)\\]", "<break time=\"$1ms\"/>") + "</speak>";
            }
            Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
            // Real engines give each speaker its own voice; here a name picks one of nine
            // espeak-ng variants by hashCode, with floorMod keeping the index in 0..8 even for a
            // negative hash, so two names may share one; a null or empty name means the plain
            // voice.
            String variant = name == null || name.isEmpty() ? "" : "+" + VARIANTS[Math.floorMod(name.hashCode(), VARIANTS.length)];
            StringBuilder log = new StringBuilder();
            int code = -1;
            for (String voice : new String[]{"cmn", "zh"}) {
                List<String> cmd = new ArrayList<>(Arrays.asList("espeak-ng", "-v", voice + variant, "-s", "" + speed, "-a", "" + amp,
                        "-w", wav.getPath(), "-f", txt.getPath()));
                if (ssml) {
                    cmd.add(1, "-m");
                }
                if ((code = run(cmd, s -> log.append(s).append('\n'))) == 0) {
                    break;
                }
            }
            if (code == 0) {
                code = ffmpeg(new String[]{"-y", "-i", wav.getPath(), "-ar", "16000", "-ac", "1", "-f", out == null ? "s16le" : format,
                        out == null ? pcm.getPath() : out}, s -> log.append(s).append('\n'));
            }
            if (code != 0) {
                throw new IOException(log.toString());
            }
            return Files.readAllBytes(out == null ? pcm.toPath() : new File(out).toPath());
        } finally {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    /**
     * On the worker: makes the speech, hands it on in chunks of 100 ms, then, if play, plays it
     * through an AudioTrack. stop() drops what has not been delivered yet.
     */
    public void submit(String text, String name, int speed, int amp, boolean ssml, String out, String format,
                       boolean play, Listener l) {
        int me = generation;
        Consumer<Runnable> main = poster();
        worker.execute(() -> {
            post(main, me, l::start);
            byte[] pcm;
            try {
                pcm = speech(text, name, speed, amp, ssml, out, format);
            } catch (Exception e) {
                post(main, me, () -> l.error(String.valueOf(e.getMessage())));
                return;
            }
            // Rounds up to whole 100 ms chunks and never below one: 6400 bytes give 2 chunks, 6401
            // give 3, and empty speech still gives one empty data call.
            int n = Math.max(1, (pcm.length + CHUNK - 1) / CHUNK);
            for (int k = 0; k < n; k++) {
                int kk = k;
                byte[] b = Arrays.copyOfRange(pcm, k * CHUNK, Math.min(pcm.length, (k + 1) * CHUNK));
                post(main, me, () -> l.data(b, kk, n));
            }
            post(main, me, l::synthesized);
            if (!play) {
                return;
            }
            post(main, me, l::speechStart);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, CHUNK * 4, AudioTrack.MODE_STREAM);
            track.play();
            // Pause and stop are checked only between chunks and never pause the AudioTrack, so
            // audio already written to it still plays out.
            for (int k = 0; k < n && me == generation; k++) {
                synchronized (this) {
                    while (paused && me == generation) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                int kk = k;
                track.write(pcm, k * CHUNK, Math.min(CHUNK, pcm.length - k * CHUNK));
                post(main, me, () -> l.speechProgress(kk, n));
            }
            track.stop();
            track.release();
            post(main, me, l::done);
        });
    }

    private void post(Consumer<Runnable> main, int me, Runnable r) {
        main.accept(() -> {
            if (me == generation) {
                r.run();
            }
        });
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void stop() {
        generation++;
        paused = false;
        notifyAll();
    }
}
