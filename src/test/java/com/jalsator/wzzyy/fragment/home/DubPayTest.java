/*
 * Drives the home dub-setting and audio-pay screens under Robolectric against a stub server, then
 * checks the audio files the app writes and the orders the server records. Each test logs in,
 * opens the main screen, makes a one-second sine wav with ffmpeg as the dub, and posts a sticky
 * SettingEvent that the setting screen reads when it opens. The first test goes through repeat
 * count, music choice, naming and two payment answers. The second covers the save dialog's naming
 * rules and orders refused when there are no characters to price.
 */
package com.jalsator.wzzyy.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.SdkUi;
import com.jalsator.wzzyy.entry.SettingEvent;
import com.jalsator.wzzyy.fragment.mine.WorkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubPayTest extends SdkUi {

    // J24: the dub repeated twice, back at one round the mp3 is the dub alone; server music chosen
    // twice stays chosen and is mixed with the repeated dub into an mp3, named, priced from the
    // server; Alipay answers unpaid and nothing is saved; with a paid answer the work is saved and
    // the works open.
    @Test
    public void dubSettingsThenPaidSave() throws Exception {
        // The same number is compared later with the order's UserName, so the login and the order
        // must share it.
        String phone = "13912340024";
        loggedIn(phone);
        main();
        // A 1 s tone, so the dub repeated twice should measure 2000 ms and a single round 1000 ms.
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-ar", "16000", FilePaths.dubTempWavFile);
        // Posted sticky before the screen exists so it is there on creation; the asserts below
        // show "开业" as the default name, "小燕" as the speaker and 12 as the character count that is
        // priced.
        EventBus.getDefault().postSticky(new SettingEvent("", "", 0, "", "开业", "小燕", 12, "voice.wav"));
        SettingFragment setting = open(new SettingFragment());
        assertEquals("无音乐", text(setting, R.id.music_name_tv));
        // circ_add_iv raises the rounds to two, and compound_btn remakes the dub; the play layout
        // appears once that is done.
        click(view(setting, R.id.circ_add_iv));
        click(view(setting, R.id.compound_btn));
        await(() -> view(setting, R.id.play_layout).getVisibility() == View.VISIBLE);
        // 1 s dub × 2 rounds = 2000 ms, within 50 ms.
        assertEquals(2000, Host.durationMs(FilePaths.dubWavCircFile), 50);
        // Back to one round, so the saved temp mp3 must be the dub alone, about 1000 ms within 100
        // ms.
        click(view(setting, R.id.circ_red_iv));
        click(view(setting, R.id.compound_btn));
        click(view(setting, R.id.tv_right));
        await(() -> dialog().findViewById(R.id.name_et) != null);
        assertEquals(1000, Host.durationMs(FilePaths.dubTempMp3File), 100);
        // Cancelling the name dialog keeps the setting screen for the music steps.
        click(dialog().findViewById(R.id.cancel));
        // The second pass picks the same track again, so a repeated choice must leave it chosen
        // rather than clear it.
        for (int i = 0; i < 2; i++) {
            click(view(setting, R.id.choice_music_layout));
            MusicFragment music = shown(MusicFragment.class);
            ListView tracks = view(music, R.id.more_list);
            await(() -> tracks.getAdapter() != null);
            ((ListView) view(music, R.id.main_list)).performItemClick(null, 1, 0);
            click(tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.use_tv));
            await(setting::isVisible);
        }
        assertEquals("晚风", text(setting, R.id.music_name_tv));
        click(view(setting, R.id.circ_add_iv));
        click(view(setting, R.id.compound_btn));
        // Two rounds again, so the mix is the doubled dub with the chosen music.
        await(() -> view(setting, R.id.play_layout).getVisibility() == View.VISIBLE);

        click(view(setting, R.id.tv_right));
        await(() -> dialog().findViewById(R.id.name_et) != null);
        assertEquals("开业", text(dialog(), R.id.name_et));
        click(dialog().findViewById(R.id.ok));
        AudioPayFragment pay = shown(AudioPayFragment.class);
        // The price arrives from the server: 12 characters × 0.01 元 = 0.12元.
        await(() -> "0.12元".equals(text(pay, R.id.order_money)));
        assertEquals("小燕 | 朗读12字", text(pay, R.id.speaker_tv));
        assertEquals("0.01元/字", text(pay, R.id.hint_money_tv));

        click(view(pay, R.id.pay_btn));
        // PayTask's test result is still unpaid here, so one answer arrives and nothing is saved.
        awaitPayAnswers(1);
        List<Map<String, Object>> orders = StubServer.orders();
        // The last order is this one; earlier tests may have left orders in the stub.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(phone, order.get("UserName"));
        assertEquals("开业", order.get("TaskName"));
        assertEquals(0.12, (Double) order.get("Payment"), 1e-9);
        File work = new File(FilePaths.audioWorkDir, "开业.mp3");
        assertFalse(work.exists());

        // From now on Alipay answers paid, so the same button saves the work and opens
        // WorkActivity.
        PayTask.setTestResult(true);
        click(view(pay, R.id.pay_btn));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent works = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), works.getComponent().getClassName());
        // The saved work has the same non-zero byte length as the mixed temp mp3.
        assertTrue(work.length() > 0 && work.length() == new File(FilePaths.dubTempMp3File).length());
    }

    // Naming rules of the save dialog; with no characters the server refuses the Alipay order and
    // the WeChat order alike, and no payment starts.
    @Test
    public void nameRulesAndRefusedOrders() throws Exception {
        // Its own number, so its orders do not mix with the other test's.
        loggedIn("13912340124");
        main();
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-ar", "16000", FilePaths.dubTempWavFile);
        // A work already named 开业.mp3 makes the default name a duplicate.
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", FilePaths.audioWorkDir + "/开业.mp3");
        // Zero characters, which prices the order at 0.0元.
        EventBus.getDefault().postSticky(new SettingEvent("", "", 0, "", "开业", "小燕", 0, "voice.wav"));
        click(view(open(new SettingFragment()), R.id.tv_right));
        await(() -> dialog().findViewById(R.id.name_et) != null);
        click(dialog().findViewById(R.id.ok));
        assertEquals("命名重复，请重命名~", toast());
        ((TextView) dialog().findViewById(R.id.name_et)).setText(" ");
        click(dialog().findViewById(R.id.ok));
        assertEquals("命名不能为空", toast());
        ((TextView) dialog().findViewById(R.id.name_et)).setText("开业 二");
        click(dialog().findViewById(R.id.ok));

        AudioPayFragment pay = shown(AudioPayFragment.class);
        await(() -> "0.0元".equals(text(pay, R.id.order_money)));
        // Counted before paying; the same count afterwards shows neither refused order was
        // recorded.
        int orders = StubServer.orders().size();
        click(view(pay, R.id.pay_btn));
        await(() -> "支付失败,请重试~".equals(toast()));
        // Switches the method to WeChat before the second attempt.
        click(view(pay, R.id.wx_pay_layout));
        click(view(pay, R.id.pay_btn));
        await(() -> "支付失败~".equals(toast()));
        assertEquals(orders, StubServer.orders().size());
        // Nothing is logged under the PayFragment tag during either refusal.
        assertEquals(0, ShadowLog.getLogsForTag("PayFragment").size());
    }
}
