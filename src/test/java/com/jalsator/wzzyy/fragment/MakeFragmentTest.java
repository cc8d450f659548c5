package com.jalsator.wzzyy.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.OldUi;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.home.MusicFragment;
import com.jalsator.wzzyy.fragment.home.NewSettingFragment;
import com.jalsator.wzzyy.fragment.home.SpeakersFragment;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.util.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeFragmentTest extends OldUi {
    private MakeFragment make;

    /** Opens MakeFragment from the home tab with a device whose music library holds one track. */
    private void openMake(String text) throws Exception {
        main();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "本地曲");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "local.mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        Cursor track = main.getContentResolver().query(main.getContentResolver().insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values), new String[]{"_data"}, null, null, null);
        track.moveToFirst();
        File file = new File(track.getString(0));
        file.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "aevalsrc=t/8*sin(880*PI*t):s=16000",
                "-t", "8", "-ac", "1", file.getPath()).start().waitFor();
        click(main.findViewById(R.id.make_audio_layout));
        make = shown(MakeFragment.class);
        type(make, R.id.edit_character, text);
        idle();
    }

    /** Opens the music screen and takes the track at row of category. */
    private void chooseMusic(int category, int row) throws InterruptedException {
        click(view(make, R.id.music));
        MusicFragment music = shown(MusicFragment.class);
        ListView categories = view(music, R.id.main_list), tracks = view(music, R.id.more_list);
        await(() -> tracks.getAdapter() != null);
        categories.performItemClick(null, category, 0);
        tracks.getAdapter().getView(row, null, tracks).findViewById(R.id.use_tv).performClick();
        await(() -> make.isVisible());
    }

    private static double seconds(String path) {
        return Host.durationMs(path) / 1000.0;
    }

    /** The newest file of the music work folder named by TimeUtil. */
    private static File newestWork() {
        File[] files = new File(FileHelper.getMusicWorkDir()).listFiles((d, n) -> n.matches("\\d{17}\\.mp3"));
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files[files.length - 1];
    }

    // J17: typed text with a pause is spoken by the default (Baidu) speaker before any music is
    // chosen; with an iFlytek speaker from the list and server music, play makes the speech file
    // and plays it with the music looping.
    @Test
    public void playSpeaksTextWithSpeakerAndMusic() throws Exception {
        openMake("你好");
        EditText edit = view(make, R.id.edit_character);
        edit.setSelection(2);
        click(view(make, R.id.pause_1s));
        edit.append("世界");
        idle();
        assertEquals("你好<1秒>世界", edit.getText().toString());
        assertEquals("4字", text(make, R.id.char_num));
        ImageView play = view(make, R.id.play_or_stop);
        click(play);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play_pause);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play);

        click(view(make, R.id.speakers_layout));
        SpeakersFragment speakers = shown(SpeakersFragment.class);
        ListView categories = view(speakers, R.id.main_list), voices = view(speakers, R.id.more_list);
        await(() -> voices.getAdapter() != null);
        for (int i = 0; i < voices.getCount(); i++) {
            assertTrue(((VoiceInfoResp) voices.getItemAtPosition(i)).getVoiceName().contains("百度"));
        }
        categories.performItemClick(null, 1, 0);
        assertEquals(1, voices.getCount());
        voices.performItemClick(null, 0, 0);
        await(() -> make.isVisible());
        assertEquals("小燕", text(make, R.id.speakers));

        chooseMusic(1, 0);
        assertEquals("晚风", text(make, R.id.music));

        click(play);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play_pause);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertTrue(seconds(newestWork().getPath()) > 1.5);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play);
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    // J18: export with the default voice and local music; rounds with 1 s head, interval and end
    // give one mp3 in the music work folder as long as those parts, on every 合成 of the screen.
    // With the speech muted, each round carries its own piece of the rising track, at the music
    // volume.
    @Test
    public void exportComposesRoundsIntoMp3() throws Exception {
        openMake("欢迎光临本店");
        chooseMusic(0, 1);
        assertEquals("本地曲", text(make, R.id.music));
        click(view(make, R.id.iv_right));
        NewSettingFragment setting = shown(NewSettingFragment.class);
        double speech = seconds(newestWork().getPath());
        assertTrue(speech > 0.5);
        ((SeekBar) view(setting, R.id.text_volume_bar)).setProgress(0);
        int text = (int) Math.ceil(speech);
        // 合成 three times on one screen: 2 rounds with the music at 40, then 3 rounds at 70 twice.
        double[] music = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i < 2) {
                click(view(setting, R.id.circ_add_iv));
            }
            ((SeekBar) view(setting, R.id.music_volume_bar)).setProgress(i == 0 ? 40 : 70);
            File last = newestWork();
            click(view(setting, R.id.compound_btn));
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing() && !newestWork().equals(last));
            String out = newestWork().getPath();
            int rounds = Math.min(i + 2, 3);
            assertEquals(1 + rounds * text + (rounds - 1) + 1, seconds(out), 0.3);
            music[i] = Host.maxVolume(out, 1, 1);
            assertTrue(Host.maxVolume(out, 2 + text, 1) - music[i] > 3);
        }
        assertEquals("3", text(setting, R.id.circ_num_tv));
        // 70 is 4.9 dB above 40
        assertTrue(music[2] - music[0] > 3);
    }

    // Empty text: play, music and export are refused with the hint.
    @Test
    public void emptyTextIsRefused() throws Exception {
        openMake("");
        for (int id : new int[]{R.id.play_or_stop, R.id.music, R.id.iv_right}) {
            click(view(make, id));
            assertEquals("请输入文字", toast());
        }
        assertTrue(make.isVisible());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    // A pause marker is not counted, and one backspace removes the whole marker.
    @Test
    public void pauseMarkerCountsAndDeletesAsOne() throws Exception {
        openMake("你好");
        EditText edit = view(make, R.id.edit_character);
        edit.setSelection(2);
        click(view(make, R.id.pause_half));
        idle();
        assertEquals("2字", text(make, R.id.char_num));
        Editable text = edit.getText();
        text.delete(text.length() - 1, text.length());
        idle();
        assertEquals("你好", edit.getText().toString());
    }
}
