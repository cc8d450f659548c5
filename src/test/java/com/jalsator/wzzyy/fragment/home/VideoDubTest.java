/*
 * Drives the picture-to-video dub screens: VideoDubFragment takes typed text and a speaker,
 * VideoDisplayFragment shows the video made from the picture and the synthesized speech,
 * VideoMusicFragment lists server music to mix in, and VipPayVideoFragment takes payment. The
 * picture and the speaker reach the screens as EventBus events posted before the screen opens.
 * Results are checked by running ffmpeg and ffprobe on the files the app writes, through helpers
 * that list stream types, find the quietest stretch of sound and measure low-frequency loudness at
 * the end. Stub server failures are injected with failNext to check error states and retries.
 */
package com.jalsator.wzzyy.fragment.home;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.SdkUi;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.entry.ImagePathEvent;
import com.jalsator.wzzyy.entry.SpeechInfoEvent;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.util.FileHelper;
import com.kennyc.view.MultiStateView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDubTest extends SdkUi {

    // J25: a picture and the typed text become a video with the longer dubbed speech, server music is
    // mixed in (after a failed list load and its retry), turned down and back, a music much shorter
    // than the video is looped over the whole dub, and the named video goes to payment, which answers unpaid.
    @Test
    public void picturesAndSpeechMadeIntoVideoThenPaid() throws Exception {
        // The same number is checked later in the order's UserName.
        String phone = "13912340025";
        loggedIn(phone);
        main();
        picture();
        // Sticky, so the dub screen shows 小燕 as soon as it opens.
        EventBus.getDefault().postSticky(new SpeechInfoEvent(new Gson().fromJson(
                "{\"VoiceName\":\"小燕\",\"VoiceShort\":\"xiaoyan\",\"Type\":\"讯飞\"}", VoiceInfoResp.class)));
        VideoDubFragment dub = open(new VideoDubFragment());
        assertEquals("小燕", text(dub, R.id.speakers));
        type(dub, R.id.edit_character, "好>");
        ((EditText) view(dub, R.id.edit_character)).getText().delete(1, 2); // a short text ending in '>'
        assertEquals("好", text(dub, R.id.edit_character));
        type(dub, R.id.edit_character, "欢迎光临本店，全场八折。");
        // iv_right starts the synthesis and the picture-to-video work.
        click(view(dub, R.id.iv_right));

        VideoDisplayFragment display = shown(VideoDisplayFragment.class);
        // At most 200 × 50 ms, about 10 s, for ffmpeg to finish the video.
        for (int i = 0; i < 200 && Host.durationMs(FilePaths.imgToVideoFile) <= 0; i++) {
            Thread.sleep(50); // the looper waits, so the app reads the finished video's duration
        }
        // Registered only once the video has a duration, so the finished file is what Host
        // records.
        Host.registerMedia(FilePaths.imgToVideoFile);
        Host.registerMedia(FilePaths.videoDubTempWavFile);
        // Waits for dub441WavFile to exist and the progress dialog to close.
        await(() -> new File(FilePaths.dub441WavFile).exists() && !dialog().isShowing());
        // One picture gives a 2000 ms video, within 100 ms.
        assertEquals(2000, Host.durationMs(FilePaths.imgToVideoFile), 100);

        // The first list request fails, so the music screen must show its error state before the
        // retry loads it.
        StubServer.failNext("/BackMusic.asmx/SelectALL", 1);
        click(view(display, R.id.bg_music_layout));
        VideoMusicFragment music = shown(VideoMusicFragment.class);
        MultiStateView state = view(music, R.id.multiStateView);
        await(() -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        click(view(music, R.id.again_load));
        ListView list = view(music, R.id.more_list), classes = view(music, R.id.main_list);
        await(() -> list.getAdapter() != null);
        // The first track of the first class, kept to check its playing state.
        AudioEntry song = (AudioEntry) list.getAdapter().getItem(0);
        // a preview goes on through a pause of the screen; a class switch then stops it
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.play_iv));
        await(song::isPlaying);
        // Pausing and resuming the host activity must not stop the preview.
        controller.pause().resume();
        classes.performItemClick(null, 1, 0);
        // Lets the main looper run the class switch before the playing state is read.
        idle();
        assertFalse(song.isPlaying());
        // offline, a music not yet downloaded: the toast, and no dialog left; a failed download keeps the screen
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is off only for the tap and is restored at once; the toast and the absent
        // dialog show the app checked connectivity before starting a download.
        shadowOf(network).setActiveNetworkInfo(null);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.use_tv));
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("请检查网络~", toast());
        assertFalse(dialog().isShowing());
        // The download of festival1.mp3 fails once, so the tap must close the dialog and leave the
        // use button showing.
        StubServer.failNext("/Music/festival1.mp3", 1);
        click(list.getChildAt(0).findViewById(R.id.use_tv));
        await(() -> !dialog().isShowing());
        assertTrue(music.isVisible());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.use_tv).getVisibility());
        classes.performItemClick(null, 0, 0);
        // The stored file is named by the last path segment of the served URL, and Robolectric's
        // retriever answers only with metadata given to it, so that path is given the duration
        // Host measures from the URL.
        String url = "http://203.0.113.10:8054/" + song.getBackMusicUrl();
        ShadowMediaMetadataRetriever.addMetadata(FileHelper.getMusicWorkDir() + url.substring(url.lastIndexOf('/') + 1),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Host.durationMs(url));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.use_tv));
        await(() -> display.isVisible() && new File(FilePaths.videoAddMusicDubFile).exists() && !dialog().isShowing());
        assertEquals(song.getBackMusicName(), text(display, R.id.bg_music_tv));
        // ffprobe lists one video then one audio stream.
        assertEquals("video,audio", streams(FilePaths.videoAddMusicDubFile));
        // the dub outlasts the 2 s video: the made video lasts as long as the whole dub
        assertEquals(Host.durationMs(FilePaths.dub441WavFile), Host.durationMs(FilePaths.videoAddMusicDubFile), 200);
        // The quietest RMS falls in the speech's pauses, where only the music sounds; this is the
        // baseline at the slider's starting value.
        double heard = quietest(FilePaths.videoAddMusicDubFile);
        // Deleted so each wait below sees only the newly made file.
        new File(FilePaths.videoAddMusicDubFile).delete();
        SeekBar bar = view(display, R.id.music_volume_bar);
        bar.setProgress(25);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly to
        // make the app remix.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> Host.durationMs(FilePaths.videoAddMusicDubFile) > 0);
        // The music must drop by more than 20 dB at 25.
        assertTrue(quietest(FilePaths.videoAddMusicDubFile) < heard - 20); // slider at 25: the music is turned down
        new File(FilePaths.videoAddMusicDubFile).delete();
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> Host.durationMs(FilePaths.videoAddMusicDubFile) > 0);
        // Within 3 dB of the baseline at 50.
        assertEquals(heard, quietest(FilePaths.videoAddMusicDubFile), 3); // back at 50: as chosen
        new File(FilePaths.videoAddMusicDubFile).delete(); // the next wait sees only the new video

        // a 0.3 s music already downloaded: a 35 Hz tone, below the speech
        String tone = FileHelper.getMusicWorkDir() + "festival2.mp3";
        // A 35 Hz tone lies under the 50 Hz lowpass that musicAtEnd uses, while the speech is
        // mostly cut by it; 12 dB gain keeps it measurable.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=35:sample_rate=44100", "-af", "volume=12dB", "-t", "0.3", tone);
        Host.registerMedia(tone);
        click(view(display, R.id.bg_music_layout));
        ListView list2 = view(shown(VideoMusicFragment.class), R.id.more_list);
        await(() -> list2.getAdapter() != null);
        ((ListView) view(shown(VideoMusicFragment.class), R.id.main_list)).performItemClick(null, 1, 0);
        click(list2.getAdapter().getView(1, null, list2).findViewById(R.id.use_tv));
        await(() -> display.isVisible() && new File(FilePaths.videoAddMusicDubFile).exists() && !dialog().isShowing());
        // Removed once the mix exists, so only the made video holds the tone.
        new File(tone).delete();
        // Louder than −30 dB in the last half second: the 0.3 s music still sounds at the end of a
        // longer dub, so it was looped.
        assertTrue(musicAtEnd(FilePaths.videoAddMusicDubFile) > -30);

        click(view(display, R.id.tv_right));
        ((TextView) dialog().findViewById(R.id.name_et)).setText("开业视频");
        click(dialog().findViewById(R.id.ok));
        VipPayVideoFragment pay = shown(VipPayVideoFragment.class);
        click(view(pay, R.id.pay_btn));
        awaitPayAnswers(1);
        List<Map<String, Object>> orders = StubServer.orders();
        Map<String, Object> order = orders.get(orders.size() - 1);
        // The four order fields are joined so a single assert checks phone, name, type and the 8.8
        // price.
        assertEquals(phone + "/开业视频/制作视频/8.8", order.get("UserName") + "/" + order.get("TaskName") + "/"
                + order.get("type") + "/" + order.get("Payment"));
        // The answer was unpaid, so no video is saved under the chosen name.
        assertFalse(new File(FilePaths.dubberVideoDir, "开业视频.mp4").exists());
    }

    // J25: a compose before a speaker is chosen leaves no dialog; a cancelled synthesis makes no
    // video, the next one does.
    @Test
    public void noSpeakerThenACancelledDubThenADub() throws Exception {
        // No login and no speaker event before the dub screen opens.
        main();
        picture();
        // Deleted so the wait below sees the wav of this test's synthesis.
        new File(FilePaths.videoDubTempWavFile).delete();
        VideoDubFragment dub = open(new VideoDubFragment());
        type(dub, R.id.edit_character, "欢迎光临。");
        click(view(dub, R.id.iv_right));
        // Without a speaker the compose shows no dialog.
        assertFalse(dialog().isShowing());
        // A plain post reaches the screen that is already open.
        EventBus.getDefault().post(new SpeechInfoEvent(new Gson().fromJson(
                "{\"VoiceName\":\"小燕\",\"VoiceShort\":\"xiaoyan\",\"Type\":\"讯飞\"}", VoiceInfoResp.class)));
        click(view(dub, R.id.iv_right));
        click(dialog().findViewById(R.id.cancel));
        // The cancelled synthesis still writes its wav; the 25 turns of 20 ms then give a late
        // result time to arrive, and the dub screen must remain.
        await(() -> Host.durationMs(FilePaths.videoDubTempWavFile) > 0);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(dub.isVisible());
        click(view(dub, R.id.iv_right));
        // the app goes to the background while the dub is made; the video screen waits for it
        controller.pause().saveInstanceState(new Bundle()).stop();
        await(() -> !dialog().isShowing());
        controller.start().resume();
        // After returning, the video screen is shown and its dialog closes.
        shown(VideoDisplayFragment.class);
        await(() -> !dialog().isShowing());
    }

    /**
     * Makes one 320×240 single-colour frame as p0.png and posts it sticky as an ImagePathEvent
     * whose list holds that one image path.
     */
    private static void picture() throws Exception {
        String png = FilePaths.videoImgDir + "/p0.png";
        ffmpeg("-f", "lavfi", "-i", "color=c=0x008040:s=320x240", "-frames:v", "1", png);
        EventBus.getDefault().postSticky(new Gson().fromJson("{\"imageAndSubtitleList\":[{\"imgPath\":\"" + png + "\"}]}", ImagePathEvent.class));
    }

    /** Loudest dB below 50 Hz (the tone, not the speech) in the last half second of the sound. */
    private static double musicAtEnd(String path) throws Exception {
        // -sseof -0.5 reads from half a second before the end; four stacked 50 Hz lowpass filters
        // steepen the cut, and volumedetect prints max_volume.
        Process p = new ProcessBuilder("ffmpeg", "-sseof", "-0.5", "-i", path, "-vn", "-af",
                "lowpass=f=50,lowpass=f=50,lowpass=f=50,lowpass=f=50,volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        // (?s) lets the pattern span lines; without a max_volume line the whole log is left and
        // parseDouble throws.
        return Double.parseDouble(log.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1"));
    }

    /** dB of the quietest 50 ms of the file's sound: in the speech's pauses, the music. */
    private static double quietest(String path) throws Exception {
        // astats prints RMS trough lines; only the first is used.
        Process p = new ProcessBuilder("ffmpeg", "-i", path, "-af", "astats", "-f", "null", "-").redirectErrorStream(true).start();
        // A silent stretch reports -inf, which becomes -Infinity so parseDouble accepts it; get()
        // throws when no trough line was printed.
        return Double.parseDouble(new BufferedReader(new InputStreamReader(p.getInputStream())).lines()
                .filter(l -> l.contains("RMS trough")).findFirst().get().replaceAll(".*: ", "").replace("inf", "Infinity"));
    }

    private static String streams(String path) throws Exception {
        // csv=p=0 prints one codec_type per line, so a video with sound gives "video,audio" after
        // joining.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).start();
        return new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.joining(","));
    }
}
