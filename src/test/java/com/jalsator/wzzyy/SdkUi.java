/*
 * Base class for the pay and video screen tests, built on OldUi. Fragments are added to the main
 * container on the back stack, so back() pops them as it does the app's own screens. Before and
 * after each test the audio and dubbed-video work folders are removed, and after each test
 * PayTask's test result is set back to false. It also provides an ffmpeg runner for making input
 * files, a wait that counts PayFragment's payment log lines, and helpers that read the latest
 * dialog.
 */
package com.jalsator.wzzyy;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Steps the pay and video tests share: screens nothing opens, added the way the app adds its own. */
public abstract class SdkUi extends OldUi {

    @After
    public void unpaid() {
        // Sets the result back to false so a payment a test made succeed does not carry into the
        // next one.
        PayTask.setTestResult(false);
    }

    /** The works folders outlive a test (FilePaths is read once per JVM): each test here starts and ends with none. */
    @Before
    @After
    public void noWorks() {
        FileUtil.deleteRecursively(FilePaths.audioWorkDir);
        FileUtil.deleteRecursively(FilePaths.dubberVideoDir);
    }

    protected <T extends Fragment> T open(T screen) throws InterruptedException {
        // Adding with addToBackStack means back() pops the screen, and the fragment is on screen
        // once idle() has run.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout, screen)
                .addToBackStack(null).commit();
        idle();
        // The unchecked cast holds because the class comes from the screen's own instance.
        return shown((Class<T>) screen.getClass());
    }

    /** Debian's ffmpeg, to make a test's input files. */
    protected static void ffmpeg(String... args) throws Exception {
        // "-v error" limits output to errors and "-y" overwrites files; a nonzero exit status
        // fails the test.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** Waits until the n-th Alipay payment has had PayTask's answer (SmApi logs each). */
    protected static void awaitPayAnswers(int n) throws InterruptedException {
        // Needs the count to be exactly n, so one answer too many also keeps the wait going until
        // it fails.
        await(() -> ShadowLog.getLogsForTag("PayFragment").stream().filter(l -> l.msg.startsWith("-----run")).count() == n);
    }

    protected static Dialog dialog() {
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
