/*
 * Drives the Mine tab of the old UI under Robolectric against a stub server: register, login and
 * password reset with SMS codes, wrong input, feedback, payment records, the works screen with
 * ringtone pricing and delete, and the guide, about, cache and share entries. Requests are
 * answered off the main thread, so steps either poll with await or let answers arrive with settle.
 * StubServer.failNext makes the next request to a path fail, so most flows check the error message
 * and then a retry that works. The private helpers share the pattern of acting on views and
 * leaving the waiting for the result to the caller.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.OldUi;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.fragment.MineFragment;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.net.ServiceFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends OldUi {

    /** Asks for an SMS code and waits until the screen holds the one the server issued. */
    private void sendCode(Fragment screen, String phone, String field) throws Exception {
        type(screen, R.id.phone_edit, phone);
        click(view(screen, R.id.send_code));
        // getDeclaredField searches only the screen's own class, so the field must be declared
        // there or NoSuchFieldException is thrown.
        Field held = screen.getClass().getDeclaredField(field);
        // The field is private to the screen, so reflection needs access opened.
        held.setAccessible(true);
        await(() -> {
            try {
                // The stub's code is null until issued, so it is checked first; the screen's field
                // must equal it.
                return StubServer.smsCode(phone) != null && StubServer.smsCode(phone).equals(held.get(screen));
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the access failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    /** Lets the stub server's answers to the requests sent so far reach the screen. */
    private static void settle() throws InterruptedException {
        // 50 turns of 20 ms, about 1 s, each followed by a run of the main looper so the callbacks
        // reach the screen.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private void login(MineFragment mine, String phone, String password) throws Exception {
        click(view(mine, R.id.sign_tv));
        LoginFragment login = shown(LoginFragment.class);
        type(login, R.id.phone_edit, phone);
        type(login, R.id.psd_edit, password);
        // Does not wait for the result; callers await the outcome they expect.
        click(view(login, R.id.login_btn));
    }

    private void logout(MineFragment mine) {
        click(view(mine, R.id.sign_tv));
        // The exit dialog's confirm button; the name reverts to 未登录 without waiting.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn));
        assertEquals("未登录", text(mine, R.id.username_tv));
    }

    // J19: register with the issued SMS code (then logged in), log out, log in, reset the password
    // (then logged in), log in again with the new password. A server error on register, log in or
    // an SMS code gives a message or a new try, and the step works when tried again.
    @Test
    public void registerLoginResetLoginAgain() throws Exception {
        String phone = "13912340019";
        main();
        MineFragment mine = mineTab();
        click(view(mine, R.id.sign_tv));
        click(view(shown(LoginFragment.class), R.id.register));
        RegisterFragment register = shown(RegisterFragment.class);
        sendCode(register, phone, "verifyCode");
        type(register, R.id.code_edit, StubServer.smsCode(phone));
        type(register, R.id.set_psd_edit, "abc123");
        // Register fails once: the toast shows and no user exists until the second tap.
        StubServer.failNext("/UserCreate/Create.aspx", 1);
        click(view(register, R.id.register_btn));
        await(() -> "请求服务器出错啦~".equals(toast()));
        assertFalse(StubServer.hasUser(phone));
        click(view(register, R.id.register_btn));
        await(() -> mine.isVisible() && phone.equals(text(mine, R.id.username_tv)));
        assertTrue(StubServer.hasUser(phone));
        // While logged in the sign button reads 退出.
        assertEquals("退出", text(mine, R.id.sign_tv));

        logout(mine);
        // A failed login request shows the same message as wrong credentials, and the progress
        // dialog must close so the login button can be tapped again.
        StubServer.failNext("/UserLogin/Login.aspx", 1);
        login(mine, phone, "abc123");
        await(() -> "用户名或密码错误".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        click(view(shown(LoginFragment.class), R.id.login_btn));
        await(() -> mine.isVisible() && phone.equals(text(mine, R.id.username_tv)));

        logout(mine);
        click(view(mine, R.id.sign_tv));
        click(view(shown(LoginFragment.class), R.id.forget_pwd));
        FindPasswordFragment reset = shown(FindPasswordFragment.class);
        assertEquals("找回密码", text(reset, R.id.tv_title));
        StubServer.failNext("/Send.aspx", 1);
        type(reset, R.id.phone_edit, phone);
        click(view(reset, R.id.send_code));
        // After the failed send, settle lets the failure reach the screen.
        settle();
        // Moves the main looper's clock 45 s so the send button's delayed tasks run and it becomes
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(view(reset, R.id.send_code).isClickable());
        sendCode(reset, phone, "smsCode");
        type(reset, R.id.code_edit, StubServer.smsCode(phone));
        type(reset, R.id.set_psd_edit, "xyz789");
        // Reset uses the register_btn id and leaves the user logged in on the Mine tab.
        click(view(reset, R.id.register_btn));
        await(() -> mine.isVisible() && phone.equals(text(mine, R.id.username_tv)));

        logout(mine);
        // Only the new password is tried, proving the reset took effect.
        login(mine, phone, "xyz789");
        await(() -> mine.isVisible() && phone.equals(text(mine, R.id.username_tv)));
    }

    // Wrong input gives the code's message: works before login, a bad password, an empty or a
    // wrong SMS code (also after the server failed the SMS request).
    @Test
    public void wrongInputGivesTheCodesMessage() throws Exception {
        main();
        MineFragment mine = mineTab();
        click(view(mine, R.id.my_work_tv));
        // Works need a login, so the message comes without a request.
        assertEquals("请先登录", toast());

        // This number is never registered, so the login fails and the name stays 未登录.
        login(mine, "13912340029", "nopass1");
        LoginFragment login = shown(LoginFragment.class);
        await(() -> "用户名或密码错误".equals(toast()));
        assertEquals("未登录", text(mine, R.id.username_tv));

        click(view(login, R.id.register));
        RegisterFragment register = shown(RegisterFragment.class);
        type(register, R.id.phone_edit, "13912340029");
        // The code request fails, so no code is issued for this number.
        StubServer.failNext("/Send.aspx", 1);
        click(view(register, R.id.send_code));
        settle();
        type(register, R.id.set_psd_edit, "abc123");
        click(view(register, R.id.register_btn));
        // An empty code is refused before any request.
        assertEquals("请输入验证码", toast());
        type(register, R.id.code_edit, "000000");
        click(view(register, R.id.register_btn));
        // 000000 differs from any issued code, and no user is created.
        assertEquals("验证码有误", toast());
        assertFalse(StubServer.hasUser("13912340029"));
    }

    // J20: an empty feedback is refused; one the server fails stays to be sent again; a sent one
    // reaches the server, and its reply shows the next time. Leaving before an answer is safe.
    @Test
    public void feedbackSentAndReplyShown() throws Exception {
        String phone = "13912340039";
        // Logged in before the main screen opens, so the feedback carries this number.
        loggedIn(phone);
        main();
        MineFragment mine = mineTab();
        click(view(mine, R.id.feedback_layout));
        FeedbackFragment feedback = shown(FeedbackFragment.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_title));
        click(view(feedback, R.id.submit_btn));
        // Empty feedback is refused without a request.
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.input_feedback, "希望增加更多主播");
        StubServer.failNext("/Feedback.aspx/Insert", 1);
        click(view(feedback, R.id.submit_btn));
        await(() -> "反馈失败，请重试".equals(toast()));
        // After the failure the screen stays, keeping the typed text for the retry.
        assertTrue(feedback.isVisible());
        click(view(feedback, R.id.submit_btn));
        await(() -> "反馈成功".equals(toast()) && mine.isVisible());
        Map<String, Object> sent = StubServer.feedback().get(0);
        assertEquals(phone, sent.get("Accont"));
        // The sent text is the typed feedback followed by "-" and more appended by the app.
        assertTrue(((String) sent.get("FeedbackText")).startsWith("希望增加更多主播-"));

        // The reply is stored under the feedback's UserId and shows on the next open with a
        // trailing newline.
        StubServer.reply((Integer) sent.get("UserId"), "已经增加了");
        click(view(mine, R.id.feedback_layout));
        FeedbackFragment again = shown(FeedbackFragment.class);
        await(() -> text(again, R.id.feedback_result_tv).equals("上次咨询反馈结果：已经增加了\n"));

        // Left before the reply history answered, then before a sent feedback answered.
        click(view(again, R.id.ll_back));
        // performClick and executePendingTransactions add the screen and send its history request;
        // the pop removes it before the answer, and settle lets the answer arrive afterwards.
        view(mine, R.id.feedback_layout).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        click(view(mine, R.id.feedback_layout));
        FeedbackFragment left = shown(FeedbackFragment.class);
        settle();
        type(left, R.id.input_feedback, "再加一位童声");
        // Submitted and left at once, so the answer comes after the screen is gone and the Mine
        // tab must still be shown.
        view(left, R.id.submit_btn).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(mine.isVisible());
    }

    // J21: the user's orders listed from OredSelect.aspx (also after leaving once before they came).
    @Test
    public void paymentRecordsListed() throws Exception {
        String phone = "13912340049";
        // Payment is sent as the string "2.5"; the list must show it as 2.5元.
        String order = "{\"APP_Name\":\"文字转语音工具\",\"UserName\":\"" + phone + "\",\"Payment\":\"2.5\",\"TaskName\":\"开业广告\",\"PayType\":\"1\",\"type\":\"audio\"}";
        // The order is created straight through ApiService before the user logs in, so only the
        // app's listing is under test.
        ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/")
                .createOrder(RequestBody.create(MediaType.parse("application/json"), order)).execute();
        loggedIn(phone);
        main();
        MineFragment mine = mineTab();
        // Opened and left before the records arrive, then opened again.
        view(mine, R.id.pay_record_layout).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        click(view(mine, R.id.pay_record_layout));
        PayRecordFragment records = shown(PayRecordFragment.class);
        ListView list = view(records, R.id.list);
        await(() -> list.getAdapter() != null);
        // Only the one order made for this number is listed.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("标题：开业广告", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2.5元", ((TextView) row.findViewById(R.id.money)).getText().toString());
    }

    // J22: the works folder listed; play, stop; 彩铃 shows the price the old UI's start stored, an
    // added number is listed with the divider below it, and 完成 opens the pay screen with the unit
    // price and the total; delete.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void worksPlayAndDelete() throws Exception {
        loggedIn("13912340059");
        main();
        File work = new File(FilePaths.audioWorkDir, "开业 1.mp3");
        // -y overwrites, and waitFor returning 0 shows ffmpeg made the file.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=1",
                work.getPath()).inheritIO().start().waitFor());
        click(view(mineTab(), R.id.my_work_tv));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The activity is built from the intent the Mine tab started.
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        WorkActivity works = controller.get();
        ListView list = (ListView) works.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row for the file "开业 1.mp3" is titled "开业".
        assertEquals("开业", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());

        click(row.findViewById(R.id.play_iv));
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // A second tap on the same button stops playback.
        click(row.findViewById(R.id.play_iv));
        assertFalse(AudioPlayer.getInstance().isPlaying());
        controller.pause().resume(); // the pause released the player: the work plays again on a tap
        click(row.findViewById(R.id.play_iv));
        assertTrue(AudioPlayer.getInstance().isPlaying());

        // The ring price key must be set before the ringtone screen reads it.
        await(() -> !SpUtils.getInstance().getString(ApiUrls.ringPriceKey).isEmpty());
        click(row.findViewById(R.id.ring_iv));
        // Built from the intent the works screen started; its hint dialog shows the 5.0元 price.
        SetCailingActivity ring = Robolectric.buildActivity(SetCailingActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(R.id.hint_content)).getText().toString().contains("5.0元"));
        hint.dismiss();
        RecyclerView users = (RecyclerView) ring.findViewById(R.id.ring_user_rv);
        // The last child of the list opens the add-number dialog.
        click(users.getChildAt(users.getChildCount() - 1));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_num)).setText("13800138000");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_ok));
        // NATIVE graphics mode makes draw produce real pixels, so a non-transparent pixel at the
        // middle of the first entry's bottom edge shows the divider is drawn.
        Bitmap drawn = Bitmap.createBitmap(users.getWidth(), users.getHeight(), Bitmap.Config.ARGB_8888);
        users.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(users.getWidth() / 2, users.getChildAt(0).getBottom())) > 0);
        // a second number, then edited to the first: refused, so two numbers are paid for
        click(users.getChildAt(users.getChildCount() - 1));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_num)).setText("13900139000");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_ok));
        // Editing the second entry to the first's number is refused and the entry keeps
        // 13900139000.
        click(users.getChildAt(1).findViewById(R.id.item_cailing_edit));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_num)).setText("13800138000");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cailing_ok));
        assertEquals("该手机号已添加", toast());
        assertEquals("13900139000", ((TextView) users.getChildAt(1).findViewById(R.id.item_cailing_num)).getText().toString());
        click(ring.findViewById(R.id.comp_btn));
        assertEquals("5.0元/位", ((TextView) ring.findViewById(R.id.new_pay_price)).getText().toString());
        // 2 numbers × 5.0元 = 10.0元.
        assertEquals("10.0元", ((TextView) ring.findViewById(R.id.new_pay_money)).getText().toString());

        click(row.findViewById(R.id.del_iv));
        // The delete confirm uses the exit_login_btn id in its dialog; the file and its row are
        // both removed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn));
        assertFalse(work.exists());
        assertEquals(0, list.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    // J23: use guide, about (title from initTitle, version), clear cache, share sheet.
    @Test
    public void useGuideAboutClearCacheShare() throws Exception {
        main();
        MineFragment mine = mineTab();
        click(view(mine, R.id.use_guide_layout));
        UseGuideFragment guide = shown(UseGuideFragment.class);
        assertEquals("使用指南", text(guide, R.id.tv_title));
        click(view(guide, R.id.ll_back));
        shown(MineFragment.class);

        click(view(mine, R.id.about_layout));
        AboutFragment about = shown(AboutFragment.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        // The version text is read from the about screen.
        assertEquals("版本 v1.0", text(about, R.id.version_tv));
        click(view(about, R.id.ll_back));
        shown(MineFragment.class);

        File cached = new File(FilePaths.bgMusicDir, "cached.mp3");
        // A one-byte file, so there is something in bgMusicDir to clear.
        Files.write(cached.toPath(), new byte[]{1});
        click(view(mine, R.id.clear_cache_layout));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("清除成功", toast());
        // One second of main-looper time lets the deletion finish before the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cached.exists());
        // emptied, not gone: the template downloads and the speech models write into them
        assertTrue(new File(FilePaths.bgMusicDir).isDirectory() && new File(FilePaths.tempDir).isDirectory());

        click(view(mine, R.id.share_app_layout));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing WeChat closes the share sheet.
        click(share.findViewById(R.id.wx_layout));
        assertFalse(share.isShowing());
    }
}
