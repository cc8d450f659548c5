/*
 * Exercises the compose steps of the new UI under Robolectric: the background music picker (local
 * and server tracks, preview, download), the settings screen that composes speech with music, and
 * the pay screen that saves a paid work. Before each test one track is put into the MediaStore and
 * its file is written by ffmpeg, so the picker always has a local song. The helpers follow the
 * app's screen order: settings() types text on the home tab and opens settings, and chooseLocal()
 * opens the picker from there and hands its pick back. The pay tests pass the results back through
 * settings to main. Lengths and loudness of the written mp3 files are measured with Host and
 * compared within tolerances.
 */
package com.jalsator.wzzyy.newpkg;

import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.newpkg.activity.NewBgMusicActivity;
import com.jalsator.wzzyy.newpkg.activity.NewPayActivity;
import com.jalsator.wzzyy.newpkg.activity.NewSettingActivity;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;
import com.kennyc.view.MultiStateView;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 下一步: compose (J6), background music (J7), pay to save (J8). */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest extends NewUi {

    /** The device's music library holds one local track. */
    private File local;

    /**
     * Registers one track in the music library and writes its file. The provider picks the file
     * path, so the inserted row is queried back to learn its _data column, and that folder is
     * created before ffmpeg writes into it.
     */
    @Before
    public void localMusic() throws Exception {
        ContentValues track = new ContentValues();
        track.put("_display_name", "local.mp3");
        track.put("title", "本地曲");
        track.put("mime_type", "audio/mpeg");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // The cursor starts before the first row, so moveToFirst must come before getString.
        Cursor c = media.query(media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track), null, null, null, null);
        c.moveToFirst();
        local = new File(c.getString(c.getColumnIndex("_data")));
        local.getParentFile().mkdirs();
        // Eight seconds is the length that the picker tests expect back, as 8000 ms.
        localTone(8);
    }

    /** Writes the local track: a 440 Hz tone of the given seconds. */
    private void localTone(double seconds) throws Exception {
        // -y lets a later call overwrite the same file, which the compose test relies on when it
        // rewrites the tone. waitFor blocks so the file is complete before use. The double turns
        // into text with a decimal, so 8 is passed as "8.0".
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", "" + seconds, local.getPath()).start().waitFor();
    }

    /** Chooses the local track as the background music of settings. */
    private void chooseLocal(NewSettingActivity settings) throws Exception {
        // While the first (local) category is shown, item 1 of the track list is the local track,
        // so its use button picks it; returnResult hands the picker's result back to the settings
        // screen.
        click(settings, R.id.new_setting_choose_layout);
        NewBgMusicActivity music = next(settings, NewBgMusicActivity.class);
        ListView tracks = (ListView) music.findViewById(R.id.more_list);
        // The track adapter is only set once loading finishes, so waiting for it avoids reading a
        // null adapter.
        await(() -> tracks.getAdapter() != null);
        tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.use_tv).performClick();
        returnResult(settings, music);
    }

    /** Types the text on the 制作 tab and taps 下一步. */
    private NewSettingActivity settings(String text) throws Exception {
        // Home is shown first so the input and the next button belong to the 制作 tab.
        home();
        ((TextView) main.findViewById(R.id.new_home_input)).setText(text);
        click(main, R.id.new_home_next);
        // next() reads the activity that main started, so the test waits until the tap has started
        // one.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, NewSettingActivity.class);
    }

    @Test
    public void musicListsLocalAndServerTracksPreviewsAndDownloadsTheChoice() throws Exception {
        // setup() runs the activity through create, start and resume, which the pause and resume
        // calls below depend on.
        ActivityController<NewBgMusicActivity> screen = Robolectric.buildActivity(NewBgMusicActivity.class).setup();
        NewBgMusicActivity music = screen.get();
        ListView classes = (ListView) music.findViewById(R.id.main_list), tracks = (ListView) music.findViewById(R.id.more_list);
        await(() -> tracks.getAdapter() != null);
        // The local category comes first, and the other three come from the server; when the
        // server list fails, only the local one is left, as the failure test shows.
        assertEquals("本地音乐", classes.getAdapter().getItem(0));
        assertEquals(4, classes.getAdapter().getCount());
        assertEquals("本地曲", ((AudioEntry) tracks.getAdapter().getItem(1)).title);

        // Choosing category 1 switches the track list to a server category, and the preview of its
        // item 1 starts.
        classes.performItemClick(null, 1, 0);
        tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.play_iv).performClick();
        await(() -> ((AudioEntry) tracks.getAdapter().getItem(1)).isPlaying());
        // The preview pauses with the screen and plays on when it is back.
        Field player = NewBgMusicActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        screen.pause();
        assertFalse(((MediaPlayer) player.get(music)).isPlaying());
        screen.resume();
        assertTrue(((MediaPlayer) player.get(music)).isPlaying());
        // Starting row 0's preview must stop row 1's, so only one track is marked playing at a
        // time.
        View row = tracks.getAdapter().getView(0, null, tracks);
        row.findViewById(R.id.play_iv).performClick();
        await(() -> ((AudioEntry) tracks.getAdapter().getItem(0)).isPlaying());
        assertFalse(((AudioEntry) tracks.getAdapter().getItem(1)).isPlaying());

        // Using a server track downloads it and finishes the picker with result code 201 and the
        // musicName and musicPath extras.
        row.findViewById(R.id.use_tv).performClick();
        await(music::isFinishing);
        assertEquals(201, shadowOf(music).getResultCode());
        Intent chosen = shadowOf(music).getResultIntent();
        assertEquals(((AudioEntry) tracks.getAdapter().getItem(0)).getBackMusicName(), chosen.getStringExtra("musicName"));
        assertTrue(chosen.getStringExtra("musicPath").startsWith(FileHelper.getMusicWorkDir()));
        // The downloaded file must be under the music work folder and last 8000 ms within 100 ms.
        assertEquals(8000, Host.durationMs(chosen.getStringExtra("musicPath")), 100);
    }

    @Test
    public void offlineMusicShowsRetryThatLoadsOnceOnline() throws Exception {
        // The active network is saved so it can be put back later; with none, the picker sees no
        // network when it loads and starts in the error state.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        NewBgMusicActivity music = Robolectric.buildActivity(NewBgMusicActivity.class).setup().get();
        MultiStateView state = (MultiStateView) music.findViewById(R.id.multiStateView);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());

        shadowOf(network).setActiveNetworkInfo(online);
        // again_load retries the load after the network is back, and the content state shows once
        // the list arrives.
        click(music, R.id.again_load);
        await(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        click(music, R.id.ll_back);
        assertTrue(music.isFinishing());
    }

    @Test
    public void musicFailuresLeaveThePickerUsable() throws Exception {
        // An error status for the list still lists the local music.
        StubServer.failNext("/BackMusic.asmx/SelectALL", 1);
        // Only the list request fails, so the category list holds just the local entry (count 1)
        // while the local track is still listed.
        NewBgMusicActivity music = Robolectric.buildActivity(NewBgMusicActivity.class).setup().get();
        MultiStateView state = (MultiStateView) music.findViewById(R.id.multiStateView);
        await(() -> state.getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        ListView tracks = (ListView) music.findViewById(R.id.more_list);
        assertEquals(1, ((ListView) music.findViewById(R.id.main_list)).getAdapter().getCount());
        assertEquals("本地曲", ((AudioEntry) tracks.getAdapter().getItem(1)).title);

        // A failed download returns nothing; the next choice downloads the track.
        music = Robolectric.buildActivity(NewBgMusicActivity.class).setup().get();
        ListView list = (ListView) music.findViewById(R.id.more_list);
        await(() -> list.getAdapter() != null);
        ((ListView) music.findViewById(R.id.main_list)).performItemClick(null, 1, 0);
        // The stub path is the entry's music URL with a leading slash; failing it once makes only
        // the first download fail.
        StubServer.failNext("/" + ((AudioEntry) list.getAdapter().getItem(0)).getBackMusicUrl(), 1);
        View use = list.getAdapter().getView(0, null, list).findViewById(R.id.use_tv);
        use.performClick();
        // A failed download toasts, closes its dialog and leaves the picker open, so the second
        // tap on the same row can retry and succeed.
        await(() -> "请检查网络~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(music.isFinishing());
        use.performClick();
        await(music::isFinishing);
        assertEquals(8000, Host.durationMs(shadowOf(music).getResultIntent().getStringExtra("musicPath")), 100);

        // A preview that fails to prepare (offline) closes its dialog; so does the choice of a
        // track not yet downloaded, offline.
        ShadowMediaPlayer[] preview = new ShadowMediaPlayer[1];
        // The create listener keeps the shadow of the player that the preview makes, so the test
        // can fire its error listener directly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = shadow);
        music = Robolectric.buildActivity(NewBgMusicActivity.class).setup().get();
        ListView again = (ListView) music.findViewById(R.id.more_list);
        await(() -> again.getAdapter() != null);
        ((ListView) music.findViewById(R.id.main_list)).performItemClick(null, 2, 0);
        again.getAdapter().getView(1, null, again).findViewById(R.id.play_iv).performClick();
        // Firing the preview player's error listener must close the dialog the preview opened.
        preview[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast record is cleared so that the assertion below reads only the toast raised by
        // this tap.
        ShadowToast.reset();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, using a track that is not yet downloaded toasts at once, with no
        // waiting, and leaves no dialog showing.
        shadowOf(network).setActiveNetworkInfo(null);
        again.getAdapter().getView(0, null, again).findViewById(R.id.use_tv).performClick();
        assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void composeWithMusicFollowsTheSettings() throws Exception {
        // Reaching settings also writes the speech, which the next line finds by a name of exactly
        // 17 digits with no extension.
        NewSettingActivity settings = settings("今天天气很好");
        File speech = new File(FileHelper.getMusicWorkDir()).listFiles((d, n) -> n.matches("\\d{17}"))[0];
        // text is the speech length in whole seconds plus one; for example 2300 ms gives 2 + 1 =
        // 3.
        int text = Host.durationMs(speech.getPath()) / 1000 + 1;
        // as long as the compose of 2 rounds below without its music delay
        localTone(2 * text + 3);
        chooseLocal(settings);
        assertEquals("背景音乐：  本地曲", ((TextView) settings.findViewById(R.id.new_setting_bg_choose_tv)).getText());

        // These three taps set the duration, the text delay and the music delay options that the
        // expected lengths below assume (1 s text delay, 1 s music delay).
        click(settings, R.id.new_setting_durationr);
        click(settings, R.id.new_setting_textdelayr);
        click(settings, R.id.new_setting_musicdelayr);
        ((SeekBar) settings.findViewById(R.id.new_setting_musicvoice_bar)).setProgress(30);
        ((SeekBar) settings.findViewById(R.id.new_setting_textvoice_bar)).setProgress(50);
        // chosen is the peak volume of the tone itself over the span measured by Host.maxVolume
        // with start 0 and span 2*text+3. It is the reference for the 30 % check.
        double chosen = Host.maxVolume(local.getPath(), 0, 2 * text + 3);
        // Composed four times with these volumes on one screen: 1 round uses part of the music,
        // 2 rounds end where it ends, so their music delay needs it spliced, as 3 and 4 do.
        for (int rounds = 1; rounds <= 4; rounds++) {
            // The rounds option is tapped once per pass after the first, so the passes compose 1
            // to 4 rounds in turn.
            if (rounds > 1) {
                click(settings, R.id.new_setting_textroundr);
            }
            click(settings, R.id.new_setting_compose_btn);
            // back leaves the progress up while the compose runs
            ShadowDialog.getLatestDialog().onBackPressed();
            // Back must not dismiss the progress dialog while the compose runs.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            await(() -> settings.findViewById(R.id.new_setting_play_btn).getVisibility() == View.VISIBLE);
            // Each pass adds one mp3 named by 17 digits, so the count equals the rounds composed
            // so far, and after sorting the test takes the last one as this pass's output.
            File[] out = new File(FileHelper.getMusicWorkDir()).listFiles((d, n) -> n.matches("\\d{17}\\.mp3"));
            assertEquals(rounds, out.length);
            Arrays.sort(out);
            // text delay 1 s, the rounds of speech, a gap of 2 s between them, music delay 1 s
            assertEquals(1 + rounds * text + 2 * (rounds - 1) + 1, Host.durationMs(out[rounds - 1].getPath()) / 1000.0, 0.3);
            // the background music sounds after the first round, at 30 % (-10.5 dB; the mp3 steps
            // lose up to 2 dB more)
            assertEquals(chosen - 10.5, Host.maxVolume(out[rounds - 1].getPath(), 1 + text, 2), 3);
        }
        // music under a second is repeated over the whole compose too
        localTone(0.8);
        // The fifth output, at index 4, is a 4-round compose of 1 + 4·text + 6 + 1 s. It only
        // reaches that length if the 0.8 s music is repeated.
        chooseLocal(settings);
        click(settings, R.id.new_setting_compose_btn);
        await(() -> settings.findViewById(R.id.new_setting_play_btn).getVisibility() == View.VISIBLE);
        File[] out = new File(FileHelper.getMusicWorkDir()).listFiles((d, n) -> n.matches("\\d{17}\\.mp3"));
        Arrays.sort(out);
        assertEquals(1 + 4 * text + 2 * 3 + 1, Host.durationMs(out[4].getPath()) / 1000.0, 0.3);

        // Playing the result moves the play seek bar above 0.
        click(settings, R.id.new_setting_play_btn);
        SeekBar progress = (SeekBar) settings.findViewById(R.id.new_setting_play_progress);
        await(() -> progress.getProgress() > 0);

        // the chosen music gone from the device: the failed step closes the progress
        local.delete();
        // With the music file deleted, composing fails: the progress dialog closes and the failure
        // toast shows.
        click(settings, R.id.new_setting_durationr);
        click(settings, R.id.new_setting_compose_btn);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("合成失败,请联系技术人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payUnpaidSavesNothingAndAPaidAnswerPutsTheWorkInWorks() throws Exception {
        // Tapping the choose button without opening the picker composes the speech alone, with no
        // music.
        NewSettingActivity settings = settings("欢迎光临");
        click(settings, R.id.new_setting_bg_choose);
        // Speech alone, one round: the gap (raised to 2 s) has nothing to join.
        click(settings, R.id.new_setting_durationr);
        click(settings, R.id.title_sure);
        NewPayActivity pay = next(settings, NewPayActivity.class);
        // Four characters at 0.04 means 0.01 per character under the default unit price.
        assertEquals("4个", ((TextView) pay.findViewById(R.id.new_pay_num)).getText());
        assertEquals("0.04", ((TextView) pay.findViewById(R.id.new_pay_money)).getText());

        // orders counts the orders before the tap, so get(orders) is the order this tap posts.
        int orders = StubServer.orders().size();
        click(pay, R.id.new_pay_btn);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.04, (Double) StubServer.orders().get(orders).get("Payment"), 1e-9);
        assertFalse(pay.isFinishing());
        // While unpaid, nothing is written to the works folder.
        assertEquals(0, new File(FileHelper.getMusicDir()).list().length);

        // From here on the pay task answers paid, so the next tap finishes the pay screen.
        PayTask.setTestResult(true);
        click(pay, R.id.new_pay_btn);
        await(pay::isFinishing);
        // The results pass back through settings to main. There the work is saved under its text,
        // the text is stored in SpUtils under the file name, a row is added, page 1 is shown and
        // the home input is reset.
        returnResult(settings, pay);
        returnResult(main, settings);
        assertTrue(new File(FileHelper.getMusicDir(), "欢迎光临.mp3").length() > 0);
        assertEquals("欢迎光临", SpUtils.getInstance().getString("欢迎光临.mp3"));
        View row = ((android.view.ViewGroup) main.findViewById(R.id.new_production_add)).getChildAt(0);
        assertEquals("欢迎光临.mp3", ((TextView) row.findViewById(R.id.new_production_name)).getText());
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.new_main_vp)).getCurrentItem());
        assertEquals("欢迎使用文字转语音配音", ((TextView) main.findViewById(R.id.new_home_input)).getText().toString());
    }

    // A '/' in the text's start names no folder.
    @Test
    public void aWorkPaidForWithoutTheWorksFolderIsSavedAndListed() throws Exception {
        // Deleting the works folder first checks that saving creates it again.
        FileUtil.deleteRecursively(FileHelper.getMusicDir());
        NewSettingActivity settings = settings("苹果5元/斤");
        click(settings, R.id.new_setting_bg_choose);
        click(settings, R.id.title_sure);
        NewPayActivity pay = next(settings, NewPayActivity.class);
        PayTask.setTestResult(true);
        click(pay, R.id.new_pay_btn);
        await(pay::isFinishing);
        returnResult(settings, pay);
        returnResult(main, settings);
        View row = ((android.view.ViewGroup) main.findViewById(R.id.new_production_add)).getChildAt(0);
        // The '/' in the text becomes '_' in the file name, so the name stays a single file in the
        // works folder.
        assertEquals("苹果5元_斤.mp3", ((TextView) row.findViewById(R.id.new_production_name)).getText());
        assertTrue(new File(FileHelper.getMusicDir(), "苹果5元_斤.mp3").length() > 0);
    }

    @Test
    public void priceIsCharactersTimesUnitPriceToTwoDecimals() {
        // The unit price is read from SpUtils under wordPriceKey: 7 characters × 0.35 = 2.45,
        // shown with two decimals.
        SpUtils.getInstance().putString(ApiUrls.wordPriceKey, "0.35");
        NewPayActivity pay = Robolectric.buildActivity(NewPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPayActivity.class).putExtra("textNum", 7)).setup().get();
        assertEquals("0.35元", ((TextView) pay.findViewById(R.id.new_pay_price)).getText());
        assertEquals("2.45", ((TextView) pay.findViewById(R.id.new_pay_money)).getText());
    }
}
