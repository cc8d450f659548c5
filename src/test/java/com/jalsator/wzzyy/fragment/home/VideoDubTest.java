package com.jalsator.wzzyy.fragment.home;

import android.media.MediaMetadataRetriever;
import android.widget.ListView;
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

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class VideoDubTest extends SdkUi {

    // J25: five pictures and the typed text become a video with the dubbed speech, server music is
    // mixed in, and the named video goes to payment, which answers unpaid.
    @Test
    public void picturesAndSpeechMadeIntoVideoThenPaid() throws Exception {
        String phone = "13912340025";
        loggedIn(phone);
        main();
        Gson gson = new Gson();
        List<String> images = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            String png = FilePaths.videoImgDir + "/p" + i + ".png";
            ffmpeg("-f", "lavfi", "-i", String.format("color=c=0x%02X8040:s=320x240", i * 50), "-frames:v", "1", png);
            images.add("{\"imgPath\":\"" + png + "\"}");
        }
        EventBus.getDefault().postSticky(gson.fromJson("{\"imageAndSubtitleList\":" + images + "}", ImagePathEvent.class));
        EventBus.getDefault().postSticky(new SpeechInfoEvent(gson.fromJson(
                "{\"VoiceName\":\"小燕\",\"VoiceShort\":\"xiaoyan\",\"Type\":\"讯飞\"}", VoiceInfoResp.class)));
        VideoDubFragment dub = open(new VideoDubFragment());
        assertEquals("小燕", text(dub, R.id.speakers));
        type(dub, R.id.edit_character, "欢迎光临本店，全场八折。");
        click(view(dub, R.id.iv_right));

        VideoDisplayFragment display = shown(VideoDisplayFragment.class);
        for (int i = 0; i < 200 && Host.durationMs(FilePaths.imgToVideoFile) <= 0; i++) {
            Thread.sleep(50); // the looper waits, so the app reads the finished video's duration
        }
        Host.registerMedia(FilePaths.imgToVideoFile);
        await(() -> new File(FilePaths.dub441WavFile).exists() && !dialog().isShowing());
        assertEquals(10000, Host.durationMs(FilePaths.imgToVideoFile), 100);

        click(view(display, R.id.bg_music_layout));
        VideoMusicFragment music = shown(VideoMusicFragment.class);
        ListView list = view(music, R.id.more_list);
        await(() -> list.getAdapter() != null);
        AudioEntry song = (AudioEntry) list.getAdapter().getItem(0);
        String url = "http://203.0.113.10:8054/" + song.getBackMusicUrl();
        ShadowMediaMetadataRetriever.addMetadata(FileHelper.getMusicWorkDir() + url.substring(url.lastIndexOf('/') + 1),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Host.durationMs(url));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.use_tv));
        await(() -> display.isVisible() && new File(FilePaths.videoAddMusicDubFile).exists() && !dialog().isShowing());
        assertEquals(song.getBackMusicName(), text(display, R.id.bg_music_tv));
        assertEquals("video,audio", streams(FilePaths.videoAddMusicDubFile));

        click(view(display, R.id.tv_right));
        ((TextView) dialog().findViewById(R.id.name_et)).setText("开业视频");
        click(dialog().findViewById(R.id.ok));
        VipPayVideoFragment pay = shown(VipPayVideoFragment.class);
        click(view(pay, R.id.pay_btn));
        awaitPayAnswers(1);
        List<Map<String, Object>> orders = StubServer.orders();
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(phone + "/开业视频/制作视频/8.8", order.get("UserName") + "/" + order.get("TaskName") + "/"
                + order.get("type") + "/" + order.get("Payment"));
        assertFalse(new File(FilePaths.dubberVideoDir, "开业视频.mp4").exists());
    }

    private static String streams(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).start();
        return new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.joining(","));
    }
}
