/*
 * Robolectric checks for the 作品 tab, the ringtone screen SetCailingActivity and the about and
 * user-agreement screens, built on NewUi's setup. work() uses the ffmpeg command line to write a
 * sine tone of a given length into the music folder and stores its text in SpUtils under the file
 * name. The works tab lists that file, and the ringtone upload later sends that text. The ringtone
 * tests add numbers through the add-number dialog, either typed or picked from contacts faked with
 * RoboCursor. They then tap 完成 and 支付, and read the upload and order that the StubServer recorded.
 */
package com.jalsator.wzzyy.newpkg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.jalsator.wzzyy.MoreAboutActivity;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.fragment.mine.SetCailingActivity;
import com.jalsator.wzzyy.newpkg.activity.NewMineSettingActivity;
import com.jalsator.wzzyy.util.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 作品 tab (J9), ringtone upload (J10), about screens (J11). */
@RunWith(RobolectricTestRunner.class)
public class WorksTabTest extends NewUi {

    /** A saved work of the given length, with its text stored as the app stores it. */
    private static File work(String name, int seconds) throws Exception {
        // Writes into the music folder that NewUi's setup recreated, so the works list shows only
        // files that the test itself makes.
        File work = new File(FileHelper.getMusicDir(), name);
        // Needs an ffmpeg binary on the path. "-y" overwrites an existing file and lavfi "sine"
        // makes a tone lasting the given number of seconds; waitFor blocks until the file is
        // written.
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=500",
                "-t", "" + seconds, work.getPath()).start().waitFor();
        SpUtils.getInstance().putString(name, "您好，欢迎致电");
        return work;
    }

    private void worksTab() throws Exception {
        home();
        ((TabLayout) main.findViewById(R.id.new_main_tab)).getTabAt(1).select();
        idle(100);
    }

    @Test
    public void worksListPlayExportShareAndRingtone() throws Exception {
        File work = work("作品一.mp3", 3);
        worksTab();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.new_production_add);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("作品一.mp3", ((TextView) row.findViewById(R.id.new_production_name)).getText());

        // The player fails in a wrong state as a device's does; the play button is tapped again
        // while the first tap's file is still preparing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        row.findViewById(R.id.new_production_play).performClick();
        row.findViewById(R.id.new_production_play).performClick();
        // Despite the double tap, playback must still reach the stop icon.
        await(() -> icon(row.findViewById(R.id.new_production_play)) == R.mipmap.new_stop_production);

        row.findViewById(R.id.new_production_showiv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_production_showlayout).getVisibility());
        row.findViewById(R.id.new_production_logout).performClick();
        // The export is checked by length: the copy in the TTS export folder has the same size as
        // the work.
        assertEquals(work.length(), new File(FileHelper.getTtsExportDir(), "作品一.mp3").length());
        assertEquals("导出成功，请在 语音合成TTS目录 查看", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.new_production_share).performClick();
        // Share starts a chooser, and the real share intent is inside it as EXTRA_INTENT; its
        // stream must be the work's file URI.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(work), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.new_production_cailing).performClick();
        assertEquals(work.getPath(), next(main, SetCailingActivity.class).getIntent().getStringExtra("ring_path"));
    }

    private static SetCailingActivity ringtone(File work) {
        SetCailingActivity ring = Robolectric.buildActivity(SetCailingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetCailingActivity.class).putExtra("ring_path", work.getPath())).setup().get();
        // Gives the ringtone screen 500 ms of looper time to show its first dialog and list.
        idle(500);
        return ring;
    }

    /** Taps 添加号码 and returns the dialog it opens. */
    private static Dialog addNumber(SetCailingActivity ring) {
        RecyclerView list = (RecyclerView) ring.findViewById(R.id.ring_user_rv);
        // The add entry is the last laid-out child of the number list, so it stays last as numbers
        // are added.
        list.getChildAt(list.getChildCount() - 1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void typeNumber(Dialog add, String number) {
        ((TextView) add.findViewById(R.id.dialog_cailing_num)).setText(number);
        add.findViewById(R.id.dialog_cailing_ok).performClick();
        idle(100);
    }

    @Test
    public void ringtoneNumbersTypedOrFromContactsAreUploadedAndOrdered() throws Exception {
        SetCailingActivity ring = ringtone(work("彩铃.mp3", 3));
        Dialog hint = ShadowDialog.getLatestDialog();
        // The price hint shows the ring price the splash stored, 5.0.
        assertTrue(((TextView) hint.findViewById(R.id.hint_content)).getText().toString().contains("5.0元"));
        hint.findViewById(R.id.ok_tv).performClick();

        typeNumber(addNumber(ring), "13800138000");
        // The second number comes from the contacts.
        Dialog add = addNumber(ring);
        add.findViewById(R.id.dialog_cailing_choose).performClick();
        Intent pick = shadowOf(ring).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Contact 7 resolves to id "7", and its phone query returns "139 0013 9000"; the field
        // then shows it with the spaces removed as "13900139000".
        shadowOf(ring.getContentResolver()).setCursor(contact, cursor("_id", "7"));
        shadowOf(ring.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor("data1", "139 0013 9000"));
        // Delivers the contact URI as the pick result, which the screen then resolves through the
        // two cursors above.
        shadowOf(ring).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("13900139000", ((TextView) add.findViewById(R.id.dialog_cailing_num)).getText().toString());
        typeNumber(add, "13900139000");

        click(ring, R.id.comp_btn);
        assertEquals("2位", ((TextView) ring.findViewById(R.id.new_pay_num)).getText());
        // Two numbers at 5.0 each: 2 × 5.0 = "10.0元".
        assertEquals("10.0元", ((TextView) ring.findViewById(R.id.new_pay_money)).getText());
        // Stores the upload count, so uploads().get(uploads) is the upload made by this 支付 tap.
        int uploads = StubServer.uploads().size();
        click(ring, R.id.new_pay_btn);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is gone after the unpaid answer, so 支付 can be tapped again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> upload = StubServer.uploads().get(uploads);
        assertEquals(Arrays.asList("13800138000", "13900139000"), upload.get("Mobile_Phone"));
        assertEquals("彩铃.mp3", upload.get("Bell_Name"));
        assertEquals("您好，欢迎致电", upload.get("Bell_Text"));
        Map<String, Object> order = StubServer.orders().get(StubServer.orders().size() - 1);
        // The order refers to the upload by upload_no and pays 10.0, which matches the total shown
        // on the pay view.
        assertEquals(upload.get("upload_no"), order.get("upload_no"));
        assertEquals(10.0, (Double) order.get("Payment"), 1e-9);
    }

    /**
     * Builds a one-row, one-column cursor with the given column name and value.
     */
    private static RoboCursor cursor(String column, String value) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(column));
        cursor.setResults(new Object[][]{{value}});
        return cursor;
    }

    @Test
    public void ringtoneNeedsAValidNumberAndAtMost58Seconds() throws Exception {
        SetCailingActivity ring = ringtone(work("长.mp3", 70));
        Thread.sleep(1500); // the length is read on a background thread
        // Closes the price hint so the taps below reach the screen.
        ShadowDialog.getLatestDialog().dismiss();
        click(ring, R.id.comp_btn);
        assertEquals("请至少添加一个号码", ShadowToast.getTextOfLatestToast());

        // "1380013" has 7 digits, so it is rejected with a toast and the dialog stays open until
        // it is dismissed.
        typeNumber(addNumber(ring), "1380013");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        typeNumber(addNumber(ring), "13800138000");
        click(ring, R.id.comp_btn);
        assertEquals("彩铃总时长不能超过60秒!", ShadowToast.getTextOfLatestToast());
        // Since the length is too long, nothing is added to frame_content.
        assertEquals(0, ((ViewGroup) ring.findViewById(R.id.frame_content)).getChildCount());
    }

    @Test
    public void aboutAndUserAgreementOpen() throws Exception {
        worksTab();
        // No work files exist after setup, so the empty-state view shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_production_nothing).getVisibility());
        click(main, R.id.new_production_setting);
        NewMineSettingActivity about = next(main, NewMineSettingActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_title)).getText());
        assertEquals("版本 v1.0", ((TextView) about.findViewById(R.id.version_tv)).getText());
        click(about, R.id.title_back);
        assertTrue(about.isFinishing());

        SetCailingActivity ring = ringtone(work("彩铃.mp3", 3));
        TextView more = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_about);
        Spanned link = (Spanned) more.getText();
        // Calls the first ClickableSpan in the dialog's text directly, since performClick on the
        // TextView does not run its spans.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(more);
        MoreAboutActivity agreement = next(ring, MoreAboutActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText());
        click(agreement, R.id.ll_back);
        assertTrue(agreement.isFinishing());
    }
}
