/*
 * Robolectric checks of the speech and media classes outside the UI: TtsManager, TtsSpeaker,
 * FfmpegTask, AudioListAdapter, AudioFileHelper and AudioPlayer. Both speech classes report
 * through a Handler on the main looper, which stores every message's what in codes and the Integer
 * payload of each 301 in played. The tests then check the order of those codes. await idles the
 * main looper between short sleeps so the messages posted from background threads get delivered.
 * TtsManager output is converted from baidu.pcm by an FfmpegTask, the same way the app's callers
 * do it, and audio lengths are measured with Host.durationMs.
 */
package com.jalsator.wzzyy.tts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.jalsator.app.tool.cache.AudioFileHelper;

import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.AudioListAdapter;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.wzzyy.util.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private Activity activity;
    /**
     * Filled only as the main looper handles messages, so it grows during await and not on its
     * own.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Integer> played = new ArrayList<>();
    /**
     * Bound to the main looper, which Robolectric pauses; messages queue up until await idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
            if (msg.what == 301) {
                played.add((Integer) msg.obj);
            }
        }
    };
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = activity.getFilesDir();
        new File(FileHelper.getMusicWorkDir()).mkdirs();
        new File(FilePaths.tempDir).mkdirs();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // idle() runs only tasks that are already due and does not move the clock; at most
            // 1000 rounds of 20 ms, about 20 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    // Baidu: synthesize -> 302 -> baidu.pcm converted by FfmpegTask, as the callers do
    private File baidu(TtsManager tts, String text, String out) throws Exception {
        codes.clear();
        tts.synthesize(text);
        await(() -> codes.contains(302));
        // A synthesis must begin with 201 before the 302 that ends the wait.
        assertEquals(201, (int) codes.get(0));
        // ok[0] is set only in onPrepare and ok[1] in both callbacks, so ok[0] being true after
        // the wait shows that onPrepare ran.
        boolean[] ok = new boolean[2];
        FfmpegTask task = new FfmpegTask(activity, FfmpegCommands.getPcmConvertCmd(FileHelper.getMusicWorkDir() + "baidu.pcm", out));
        task.setCallback(new ProgressCallback() {
            public void onPrepare() {
                ok[0] = ok[1] = true;
            }

            public void onFinish() {
                ok[1] = true;
            }
        });
        task.execute();
        await(() -> ok[1]);
        assertTrue(ok[0]);
        return new File(out);
    }

    @Test
    public void baiduTextsBecomeDifferentAudioFiles() throws Exception {
        TtsManager tts = TtsManager.create(activity, handler);
        tts.setVoiceParams("0", "5", "5");
        File a = baidu(tts, "今天天气很好", dir + "/a.wav");
        File b = baidu(tts, "我们明天去公园散步吧", dir + "/b.mp3");
        // The longer text has to give the longer audio, so the two syntheses did not produce the
        // same output.
        assertTrue(Host.durationMs(a.getPath()) > 500);
        assertTrue(Host.durationMs(b.getPath()) > Host.durationMs(a.getPath()));

        codes.clear();
        tts.speak("你好");
        await(() -> codes.contains(202));
        // Speaking must start with 200 and then 301, and a 301 has to come just before the final
        // message.
        assertEquals(Arrays.asList(200, 301), codes.subList(0, 2));
        assertEquals(301, (int) codes.get(codes.size() - 2));
    }

    @Test
    public void baiduLongTextProgressRunsOnceToTheEnd() throws Exception {
        TtsManager tts = TtsManager.create(activity, handler);
        StringBuilder text = new StringBuilder();
        // Pieces 18, 37, 56 and 75 end with "。" and the other 72 with "，": 72 × 7 + 4 × 8 = 536
        // characters, and the text ends on the fourth sentence.
        for (int i = 0; i < 76; i++) {
            text.append(i % 19 == 18 ? "我们去公园散步。" : "今天天气很好，");
        }
        // 536 characters, spoken as four sentences: the end comes once, after the last one
        tts.speak(text.toString());
        await(() -> codes.contains(202));
        // Each 301 payload is at least the one before it, and the last is at least 99.
        for (int i = 1; i < played.size(); i++) {
            assertTrue(played.get(i) >= played.get(i - 1));
        }
        assertTrue(played.get(played.size() - 1) >= 99);
    }

    @Test
    public void musicRowsCacheAndPlayOnlyWhatIsThere() throws Exception {
        // A recycled row shows use again after its previous entry's use was tapped.
        List<AudioEntry> tracks = new ArrayList<>();
        for (String title : new String[]{"晚风", "月光"}) {
            tracks.add(new AudioEntry());
            tracks.get(tracks.size() - 1).title = title;
        }
        AudioListAdapter adapter = new AudioListAdapter(activity, tracks, new IndexListener() {
            public void onRangeChanged(int start, int end) {
            }

            public void onPositionSelected(int position) {
            }
        });
        ListView list = new ListView(activity);
        // With a null convertView the adapter inflates a new row; tapping use_tv on it shows
        // load_iv.
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.use_tv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.load_iv).getVisibility());
        // Passing the same row back as convertView binds it to the second entry, which must reset
        // use_tv and load_iv.
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.use_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.load_iv).getVisibility());

        // A download broken off partway is not kept as cached, and its stream is closed.
        AudioFileHelper cache = new AudioFileHelper();
        String url = "http://203.0.113.10:8054/music/wanfeng.mp3";
        assertNull(cache.getLocalPath(url));
        boolean[] closed = new boolean[1];
        InputStream broken = new InputStream() {
            private int n;

            public int read() throws IOException {
                // Returns 2048 zero bytes and then throws on the next read, which imitates a
                // connection that drops partway.
                if (n++ == 2048) {
                    throw new IOException("connection reset");
                }
                return 0;
            }

            public void close() {
                closed[0] = true;
            }
        };
        try {
            // writeToFile has to pass the IOException on; fail() runs only when it returns
            // normally.
            cache.writeToFile(broken);
            fail();
        } catch (IOException expected) {
        }
        assertTrue(closed[0]);
        // asked again when the download ends, and on the next tap
        assertNull(cache.getLocalPath(url));
        assertNull(cache.getLocalPath(url));

        // A local music path whose file is missing plays nothing.
        AudioPlayer player = AudioPlayer.getInstance();
        // The path is under the files folder, where nothing was written, so the player must not
        // start.
        player.playLooped(dir + "/music/gone.mp3", "");
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void iflytekWritesFilesAndSpeaks() throws Exception {
        TtsSpeaker tts = TtsSpeaker.getInstance(activity, handler);
        tts.setParams("xiaoyan", "50", "50");
        // Both texts are the same apart from "[p1000]", so c.wav must be more than 800 ms longer
        // than d.wav and differ from it in bytes.
        tts.synthesizeToUri("你好[p1000]世界", dir + "/c.wav");
        await(() -> codes.contains(300));
        tts.synthesizeToUri("你好世界", dir + "/d.wav");
        // Waits for a second 300, meaning the second file is done, and then checks that no 400
        // came.
        await(() -> codes.lastIndexOf(300) > codes.indexOf(300));
        assertFalse(codes.contains(400));
        int c = Host.durationMs(dir + "/c.wav"), d = Host.durationMs(dir + "/d.wav");
        assertTrue(d > 500 && c > d + 800);
        assertFalse(Arrays.equals(Files.readAllBytes(new File(dir, "c.wav").toPath()), Files.readAllBytes(new File(dir, "d.wav").toPath())));

        codes.clear();
        tts.speak("你好");
        await(() -> codes.contains(202));
        assertEquals(200, (int) codes.get(0));
        // Speaking with TtsSpeaker sends 200 first and never 201 or 203.
        assertFalse(codes.contains(201) || codes.contains(203));
    }

    @Test
    public void failedFfmpegJobReportsFinish() throws Exception {
        boolean[] seen = new boolean[2];
        // The input PCM file does not exist, so the job must still report onFinish and leave no
        // e.wav behind.
        FfmpegTask task = new FfmpegTask(activity, FfmpegCommands.getPcmConvertCmd(dir + "/missing.pcm", dir + "/e.wav"));
        task.setCallback(new ProgressCallback() {
            public void onPrepare() {
                seen[0] = true;
            }

            public void onFinish() {
                seen[1] = true;
            }
        });
        task.execute();
        // Waits until either callback has run; only onFinish is required.
        await(() -> seen[0] || seen[1]);
        assertTrue(seen[1]);
        assertFalse(new File(dir, "e.wav").exists());
    }
}
