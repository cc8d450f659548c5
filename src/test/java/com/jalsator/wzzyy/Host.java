/*
 * Test-side host setup shared by the tests and the launcher. start launches StubServer once and
 * routes the JVM's HTTP and HTTPS traffic to it through proxy properties. It also gives the device
 * an ANDROID_ID and makes Robolectric's MediaPlayer report real durations. registerMedia does the
 * same for MediaMetadataRetriever, one path at a time. durationMs and maxVolume run ffprobe and
 * ffmpeg as processes, so both tools must be on the PATH.
 */
package com.jalsator.wzzyy;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the tests and the launcher: the stub server behind the JVM's proxy
 * setting, media the host knows (MediaPlayer / MediaMetadataRetriever get each file's real
 * duration), and permissions granted as a user would.
 */
public final class Host {
    /**
     * Stays 0 until the stub server has started. start and durationMs both check it.
     */
    private static int port;

    private Host() {
    }

    /** Starts the stub server once and points the app's fixed addresses at it. */
    public static synchronized int start() {
        // synchronized together with this check makes concurrent first calls start only one
        // server.
        if (port == 0) {
            port = StubServer.start();
        }
        // Set on each call: each Robolectric sandbox has its own server, the setting is the JVM's.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        // A device has an id; the app reports it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The provider maps each DataSource back to its path, so any file MediaPlayer is given
        // reports its ffprobe duration. The 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(path(source)), 0));
        return port;
    }

    /** Lets MediaMetadataRetriever report the file's real duration. */
    public static void registerMedia(String path) {
        // Call this for each path before the app reads it; otherwise the shadow has no duration
        // entry for that path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs(path)));
    }

    public static void grantAll(Application app) {
        // Grants storage, phone-state and contacts permissions at once, so runtime permission
        // checks pass without dialogs.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_CONTACTS");
    }

    /** Duration in ms read with ffprobe (through the stub server for URLs); -1 if unreadable. */
    public static int durationMs(String path) {
        try {
            ProcessBuilder pb = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration", "-of", "csv=p=0", path.startsWith("file://") ? path.substring(7) : path);
            if (port != 0) {
                pb.environment().put("http_proxy", "http://127.0.0.1:" + port);
            }
            // Merging stderr means an error message becomes the first line, which fails to parse
            // and returns -1. Reading stdin from /dev/null keeps ffprobe from waiting for input.
            Process p = pb.redirectErrorStream(true).redirectInput(new java.io.File("/dev/null")).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            // ffprobe prints seconds, so "12.3456" becomes 12346 ms after rounding. No output line
            // makes trim throw, which gives -1.
            return (int) Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Loudest level in dB of the part of the file from start for len seconds. */
    public static double maxVolume(String path, int start, int len) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-ss", "" + start, "-t", "" + len, "-i", path, "-af", "volumedetect",
                "-f", "null", "-").redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        // (?s) lets .* cross newlines, so the whole log collapses to the captured number:
        // "max_volume: -3.2 dB" gives -3.2. If that text is absent, the log is left unchanged and
        // parseDouble throws.
        return Double.parseDouble(log.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1"));
    }

    private static String path(DataSource source) {
        try {
            // The path is read from DataSource's field dataSource by reflection. If the field is
            // missing, an IllegalStateException is thrown.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
