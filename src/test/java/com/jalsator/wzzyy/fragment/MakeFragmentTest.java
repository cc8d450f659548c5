/*
 * Tests of MakeFragment, the screen where typed text is spoken by a chosen speaker over chosen
 * music and exported. openMake adds a local track to the device's media store, fills it with audio
 * made by ffmpeg, opens the screen from the home tab and types the text. chooseMusic picks a track
 * through MusicFragment. Speech and exports land in the music work folder, where newestWork()
 * finds the latest file and Host measures its length and volume. The tests cover the pause
 * markers, the speaker list, music loading when offline or failing, looped playback, and exports
 * that combine rounds of speech with the music.
 */
package com.jalsator.wzzyy.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.OldUi;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.home.MusicFragment;
import com.jalsator.wzzyy.fragment.home.NewSettingFragment;
import com.jalsator.wzzyy.fragment.home.SpeakersFragment;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.util.FileHelper;
import com.kennyc.view.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeFragmentTest extends OldUi {
    /**
     * Set by openMake and used by every step after it.
     */
    private MakeFragment make;
    /**
     * The path the media store gave the inserted track; one test deletes it to make composing
     * fail.
     */
    private File track;

    private void openMake(String text) throws Exception {
        // Eight seconds of local music by default.
        openMake(text, 8);
    }

    /** Opens MakeFragment from the home tab with a device whose music library holds one track. */
    private void openMake(String text, double seconds) throws Exception {
        main();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "本地曲");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "local.mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        Cursor track = main.getContentResolver().query(main.getContentResolver().insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values), new String[]{"_data"}, null, null, null);
        track.moveToFirst();
        this.track = new File(track.getString(0));
        // The folders are created first, since ffmpeg does not create them.
        this.track.getParentFile().mkdirs();
        // Writes a mono 16 kHz 440 Hz sine whose amplitude rises linearly as t/8, so later parts
        // of the track are louder; the export test relies on that.
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "aevalsrc=t/8*sin(880*PI*t):s=16000",
                "-t", "" + seconds, "-ac", "1", this.track.getPath()).start().waitFor();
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
        // The track list must have loaded before a category is chosen; getView then builds a fresh
        // row, whose use button is tapped.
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
        // Names are 17 digits long, so sorting the strings is the same as sorting the numbers and
        // the last one is the newest; an empty or missing folder ends in an exception.
        File[] files = new File(FileHelper.getMusicWorkDir()).listFiles((d, n) -> n.matches("\\d{17}\\.mp3"));
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files[files.length - 1];
    }

    // J17: typed text with a pause is spoken by the default (Baidu) speaker before any music is
    // chosen, also after an export cancelled in its dialog; with an iFlytek speaker from the list
    // and server music, play makes the speech file and plays it with the music looping. Only the
    // music's player stays unreleased. The music list loads again after an error answer; offline,
    // a server track is refused with the hint.
    @Test
    public void playSpeaksTextWithSpeakerAndMusic() throws Exception {
        openMake("你好");
        EditText edit = view(make, R.id.edit_character);
        // The cursor sits after "你好", where the pause marker goes, and the count of 4 leaves the
        // marker out.
        edit.setSelection(2);
        click(view(make, R.id.pause_1s));
        edit.append("世界");
        idle();
        assertEquals("你好<1秒>世界", edit.getText().toString());
        assertEquals("4字", text(make, R.id.char_num));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player created from here on, so the last check can count those not yet
        // released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        click(view(make, R.id.iv_right));
        // Export opens a dialog; cancelling it must leave play working with the default speaker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        ImageView play = view(make, R.id.play_or_stop);
        click(play);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play_pause);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play);

        click(view(make, R.id.speakers_layout));
        SpeakersFragment speakers = shown(SpeakersFragment.class);
        ListView categories = view(speakers, R.id.main_list), voices = view(speakers, R.id.more_list);
        await(() -> voices.getAdapter() != null);
        // The default speaker list holds only Baidu voices, and category 1 holds one, 小燕.
        for (int i = 0; i < voices.getCount(); i++) {
            assertTrue(((VoiceInfoResp) voices.getItemAtPosition(i)).getVoiceName().contains("百度"));
        }
        categories.performItemClick(null, 1, 0);
        assertEquals(1, voices.getCount());
        voices.performItemClick(null, 0, 0);
        await(() -> make.isVisible());
        assertEquals("小燕", text(make, R.id.speakers));

        // The first music list request fails, which shows the error state until again_load asks
        // again.
        StubServer.failNext("/BackMusic.asmx/SelectALL", 1);
        click(view(make, R.id.music));
        MusicFragment music = shown(MusicFragment.class);
        await(() -> ((MultiStateView) view(music, R.id.multiStateView)).getViewState() == MultiStateView.VIEW_STATE_ERROR);
        click(view(music, R.id.again_load));
        ListView tracks = view(music, R.id.more_list);
        await(() -> tracks.getAdapter() != null);
        ((ListView) view(music, R.id.main_list)).performItemClick(null, 2, 0);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, the track is refused with the hint and no progress dialog stays shown.
        click(tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.use_tv));
        assertEquals("请检查网络~", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        // a failed download posts nothing: the screen stays and the row can be used again
        StubServer.failNext("/" + ((AudioEntry) tracks.getAdapter().getItem(1)).getBackMusicUrl(), 1);
        click(tracks.getChildAt(1).findViewById(R.id.use_tv));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请检查网络~", toast());
        assertTrue(music.isVisible());
        assertEquals(View.VISIBLE, tracks.getChildAt(1).findViewById(R.id.use_tv).getVisibility());
        // a preview goes on through a pause of the screen; a category switch then stops it
        AudioEntry song = (AudioEntry) tracks.getAdapter().getItem(0);
        // A preview keeps playing through a pause and resume of the activity, and switching
        // category stops it.
        click(tracks.getChildAt(0).findViewById(R.id.play_iv));
        await(song::isPlaying);
        controller.pause().resume();
        ((ListView) view(music, R.id.main_list)).performItemClick(null, 1, 0);
        assertFalse(song.isPlaying());
        back();

        chooseMusic(1, 0);
        assertEquals("晚风", text(make, R.id.music));

        click(play);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play_pause);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Play first writes the speech file, which must last more than 1.5 s, then plays it.
        assertTrue(seconds(newestWork().getPath()) > 1.5);
        await(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.play);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        // Only one player, the music's, has not reached END.
        assertEquals(1, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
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
        // Opening the export screen has already written the speech file that is measured here.
        double speech = seconds(newestWork().getPath());
        assertTrue(speech > 0.5);
        ((SeekBar) view(setting, R.id.text_volume_bar)).setProgress(0);
        // Each round's speech takes a whole number of seconds, rounded up.
        int text = (int) Math.ceil(speech);
        // 合成 three times on one screen: 2 rounds with the music at 40, then 3 rounds at 70 twice.
        double[] music = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i < 2) {
                // Rounds are added only on the first two passes, giving 2, 3 and 3 rounds.
                click(view(setting, R.id.circ_add_iv));
            }
            ((SeekBar) view(setting, R.id.music_volume_bar)).setProgress(i == 0 ? 40 : 70);
            File last = newestWork();
            click(view(setting, R.id.compound_btn));
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing() && !newestWork().equals(last));
            String out = newestWork().getPath();
            int rounds = Math.min(i + 2, 3);
            // Head, rounds of speech, intervals and end; with text = 2 and 3 rounds that is 1 + 6
            // + 2 + 1 = 10 s, within 0.3 s.
            assertEquals(1 + rounds * text + (rounds - 1) + 1, seconds(out), 0.3);
            music[i] = Host.maxVolume(out, 1, 1);
            // The second reading, taken at 2 + text, lies in the second round; on the rising track
            // it can be more than 3 louder only if that round carries a later piece of the music.
            assertTrue(Host.maxVolume(out, 2 + text, 1) - music[i] > 3);
        }
        assertEquals("3", text(setting, R.id.circ_num_tv));
        // 70 is 4.9 dB above 40
        assertTrue(music[2] - music[0] > 3);
        // with the music gone, the failed step closes the progress and says so
        track.delete();
        click(view(setting, R.id.compound_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing() && String.valueOf(toast()).endsWith("失败"));
    }

    // J18 with a local track shorter than a second: the music is repeated to the length of the
    // compose.
    @Test
    public void exportRepeatsMusicUnderASecond() throws Exception {
        // A 0.8 s track must be repeated to cover the export.
        openMake("欢迎光临本店", 0.8);
        chooseMusic(0, 1);
        click(view(make, R.id.iv_right));
        NewSettingFragment setting = shown(NewSettingFragment.class);
        int text = (int) Math.ceil(seconds(newestWork().getPath()));
        File last = newestWork();
        click(view(setting, R.id.compound_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing() && !newestWork().equals(last));
        // One round: a 1 s head, the speech, and a 1 s end.
        assertEquals(1 + text + 1, seconds(newestWork().getPath()), 0.3);
    }

    // Empty text: play, music and export are refused with the hint.
    @Test
    public void emptyTextIsRefused() throws Exception {
        openMake("");
        // Play, music and export each give the same hint.
        for (int id : new int[]{R.id.play_or_stop, R.id.music, R.id.iv_right}) {
            click(view(make, id));
            assertEquals("请输入文字", toast());
        }
        assertTrue(make.isVisible());
        // No dialog was ever opened.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    // A pause marker is not counted, a character deleted before it leaves it whole, and one
    // backspace removes the whole marker.
    @Test
    public void pauseMarkerCountsAndDeletesAsOne() throws Exception {
        openMake("你好");
        EditText edit = view(make, R.id.edit_character);
        edit.setSelection(2);
        // The half-second marker goes after "你好" and is not counted.
        click(view(make, R.id.pause_half));
        idle();
        assertEquals("2字", text(make, R.id.char_num));
        Editable text = edit.getText();
        // Removing the first character leaves the marker whole.
        text.delete(0, 1);
        idle();
        assertEquals("好<0.5秒>", edit.getText().toString());
        // Deleting the marker's last character removes the whole marker.
        text.delete(text.length() - 1, text.length());
        idle();
        assertEquals("好", edit.getText().toString());
    }
}
