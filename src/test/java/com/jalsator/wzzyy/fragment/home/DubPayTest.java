package com.jalsator.wzzyy.fragment.home;

import android.content.Intent;
import android.view.View;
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

    // J24: the dub repeated twice and made into an mp3, named, priced from the server; Alipay
    // answers unpaid and nothing is saved; with a paid answer the work is saved and the works open.
    @Test
    public void dubSettingsThenPaidSave() throws Exception {
        String phone = "13912340024";
        loggedIn(phone);
        main();
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-ar", "16000", FilePaths.dubTempWavFile);
        EventBus.getDefault().postSticky(new SettingEvent("", "", 0, "", "开业", "小燕", 12, "voice.wav"));
        SettingFragment setting = open(new SettingFragment());
        assertEquals("无音乐", text(setting, R.id.music_name_tv));
        click(view(setting, R.id.circ_add_iv));
        click(view(setting, R.id.compound_btn));
        await(() -> view(setting, R.id.play_layout).getVisibility() == View.VISIBLE);
        assertEquals(2000, Host.durationMs(FilePaths.dubWavCircFile), 50);

        click(view(setting, R.id.tv_right));
        await(() -> dialog().findViewById(R.id.name_et) != null);
        assertEquals("开业", ((TextView) dialog().findViewById(R.id.name_et)).getText().toString());
        click(dialog().findViewById(R.id.ok));
        AudioPayFragment pay = shown(AudioPayFragment.class);
        await(() -> "0.12元".equals(text(pay, R.id.order_money)));
        assertEquals("小燕 | 朗读12字", text(pay, R.id.speaker_tv));
        assertEquals("0.01元/字", text(pay, R.id.hint_money_tv));

        click(view(pay, R.id.pay_btn));
        awaitPayAnswers(1);
        List<Map<String, Object>> orders = StubServer.orders();
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(phone, order.get("UserName"));
        assertEquals("开业", order.get("TaskName"));
        assertEquals(0.12, (Double) order.get("Payment"), 1e-9);
        File work = new File(FilePaths.audioWorkDir, "开业.mp3");
        assertFalse(work.exists());

        PayTask.setTestResult(true);
        click(view(pay, R.id.pay_btn));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent works = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), works.getComponent().getClassName());
        assertTrue(work.length() > 0 && work.length() == new File(FilePaths.dubTempMp3File).length());
    }
}
