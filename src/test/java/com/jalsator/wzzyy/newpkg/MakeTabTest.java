/*
 * Robolectric checks for the 制作 tab of the main screen, each starting from the shared setup in
 * NewUi and then from home(), which waits until the welcome phrase is synthesized and the voice
 * rows are laid out. The tests tap views, step the main looper with idle or await, and then read
 * colours, icons, toasts, the fragment's progressDialog and the digit-named speech files in the
 * music work folder. listen() is the common path for speech: it clears old digit-named files, taps
 * 试听, waits for the pause icon and returns the single file that tap produced. Later listens in a
 * test expect the same file name to be reused with new content.
 */
package com.jalsator.wzzyy.newpkg;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.activity.NewMainActivity;
import com.jalsator.wzzyy.newpkg.activity.NewModleActivity;
import com.jalsator.wzzyy.newpkg.fragment.HomeFragment;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 制作 tab: voices (J3), listening (J4), templates (J5). */
@RunWith(RobolectricTestRunner.class)
public class MakeTabTest extends NewUi {

    /**
     * Reads the name label of the i-th laid-out row. getChildAt counts only attached views, so i
     * must fall inside the visible rows.
     */
    private static TextView name(RecyclerView list, int i) {
        return (TextView) list.getChildAt(i).findViewById(R.id.new_item_home_name);
    }

    @Test
    public void voicesListedFirstChosenTapChoosesAnother() throws Exception {
        home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.new_home_recycl);
        assertEquals("小燕", name(list, 0).getText());
        // The first row is the chosen voice when the tab opens, so it alone has the highlight
        // colour; every other row uses the plain colour.
        assertEquals(Color.parseColor("#fc4545"), name(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#1c2a34"), name(list, 1).getCurrentTextColor());

        // The tap chooses the voice, then stops at a hidden colour literal (Color.parseColor("")).
        assertThrows(StringIndexOutOfBoundsException.class, () -> list.getChildAt(1).performClick());
        // Gives posted adapter updates 100 ms of looper time, so the colour swap made before the
        // exception shows on the rows.
        idle(100);
        assertEquals(Color.parseColor("#1c2a34"), name(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#fc4545"), name(list, 1).getCurrentTextColor());
    }

    @Test
    public void listenSpeaksTheTypedTextAndASecondTapStops() throws Exception {
        home();
        // the welcome phrase was synthesized when the tab opened
        assertTrue(Host.durationMs(FileHelper.getMusicWorkDir() + "initVoice.mp3") > 500);
        // Each pass sets a short text ending in '>' and deletes only its last character; with "好>"
        // the range is 1..2, so "好" must remain.
        EditText input = (EditText) main.findViewById(R.id.new_home_input);
        // deleting the '>' that ends a short text deletes just that character
        for (String text : new String[]{"好>", "今天好>"}) {
            input.setText(text);
            input.getText().delete(text.length() - 1, text.length());
            assertEquals(text.substring(0, text.length() - 1), input.getText().toString());
        }
        input.setText("今天天气很好");
        // Runs the posted count update; "今天天气很好" has 6 characters, so the counter reads "6".
        idle(0);
        assertEquals("6", ((TextView) main.findViewById(R.id.new_home_textnum)).getText());

        File first = listen();
        byte[] one = Files.readAllBytes(first.toPath());
        int shortOne = Host.durationMs(first.getPath());
        // A second tap on 试听 while it plays sets the icon back to new_play.
        click(main, R.id.new_home_listen);
        assertEquals(R.mipmap.new_play, icon(main.findViewById(R.id.new_home_listen_iv)));

        input.setText("欢迎光临本店，全场商品八折优惠");
        File second = listen();
        assertEquals(first, second);
        assertFalse(Arrays.equals(one, Files.readAllBytes(second.toPath())));
        assertTrue(shortOne > 500 && Host.durationMs(second.getPath()) > shortOne);
    }

    /** Taps 试听 and returns the speech file once it plays. */
    private File listen() throws Exception {
        File dir = new File(FileHelper.getMusicWorkDir());
        for (File f : dir.listFiles((d, n) -> n.matches("\\d+"))) {
            f.delete();
        }
        click(main, R.id.new_home_listen);
        // await keeps the looper running while synthesis goes on in the background; the pause icon
        // shows that playback has started.
        await(() -> icon(main.findViewById(R.id.new_home_listen_iv)) == R.mipmap.new_pause);
        File[] made = dir.listFiles((d, n) -> n.matches("\\d+"));
        assertEquals(1, made.length);
        return made[0];
    }

    @Test
    public void emptyTextIsNotSynthesized() throws Exception {
        HomeFragment home = home();
        click(main, R.id.new_home_listen);
        // One second of looper time with an empty input: the icon stays on play, no progress shows
        // and no digit-named file is written.
        idle(1000);
        assertEquals(R.mipmap.new_play, icon(main.findViewById(R.id.new_home_listen_iv)));
        assertTrue(home.progressDialog == null || !home.progressDialog.isShowing());
        assertEquals(0, new File(FileHelper.getMusicWorkDir()).list((d, n) -> n.matches("\\d+")).length);
    }

    @Test
    public void listenBeforeTheVoicesLoadedLeavesNoProgress() throws Exception {
        StubServer.failNext("/api/voices", 1);
        // Built directly rather than through home(), because home() would wait for voice rows that
        // never arrive after the failed request.
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // the welcome phrase is synthesized with its progress, then played
        await(() -> home.progressDialog != null && !home.progressDialog.isShowing());
        ((TextView) main.findViewById(R.id.new_home_input)).setText("今天天气很好");
        click(main, R.id.new_home_listen);
        // click idles only zero time, so this checks the dialog right after the tap and not after
        // some delayed hide.
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void synthesisErrorsHideTheProgress() throws Exception {
        HomeFragment home = home();
        ((TextView) main.findViewById(R.id.new_home_input)).setText("今天天气很好");
        // The speech engine can't write the speech: the work folder is gone.
        FileUtil.deleteRecursively(FileHelper.getMusicWorkDir());
        // 下一步 also synthesizes, so with the work folder deleted the error toast is what ends the
        // wait.
        click(main, R.id.new_home_next);
        await(() -> "合成出错了，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.progressDialog.isShowing());
        // a listen after that 下一步 plays the speech instead of opening the settings
        FileHelper.createDir(FileHelper.getMusicWorkDir());
        listen();
        // Stops the playback listen() started, so the next 试听 tap starts a new synthesis.
        click(main, R.id.new_home_listen);

        // A Baidu voice's speech is converted by ffmpeg, which fails here (its output name).
        RecyclerView list = (RecyclerView) main.findViewById(R.id.new_home_recycl);
        // Scrolls and idles once so row 5 gets laid out; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(5);
        idle(0);
        assertThrows(StringIndexOutOfBoundsException.class, () -> list.findViewHolderForAdapterPosition(5).itemView.performClick());
        // Counts the toasts shown so far so the await waits for a new one and not for an earlier
        // toast.
        int toasts = ShadowToast.shownToastCount();
        click(main, R.id.new_home_listen);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void templatesListExpandAndChoosePutsTheTextInTheInput() throws Exception {
        HomeFragment home = home();
        // The 模板 tap stops at a hidden colour literal before it opens the templates.
        assertThrows(StringIndexOutOfBoundsException.class, () -> main.findViewById(R.id.new_home_modle).performClick());
        // The tap stopped early, so no templates activity was asked for.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Started through the fragment for a result with request code 101, so returnResult can
        // hand the chosen template back to it.
        home.startActivityForResult(new Intent(main, NewModleActivity.class), 101);
        NewModleActivity modle = next(main, NewModleActivity.class);
        LinearLayout list = (LinearLayout) modle.findViewById(R.id.new_modle_layout);
        assertTrue(list.getChildCount() >= 4);
        TextView text = (TextView) list.getChildAt(1).findViewById(R.id.item_modle_text);
        // A template row starts collapsed at 3 lines, and item_modle_show switches it between 100
        // and 3 lines and changes its label to 收起 while it is expanded.
        assertEquals(3, text.getMaxLines());
        list.getChildAt(1).findViewById(R.id.item_modle_show).performClick();
        assertEquals(100, text.getMaxLines());
        assertEquals("收起", ((TextView) list.getChildAt(1).findViewById(R.id.item_modle_showtv)).getText());
        list.getChildAt(1).findViewById(R.id.item_modle_show).performClick();
        assertEquals(3, text.getMaxLines());

        list.getChildAt(1).findViewById(R.id.item_modle_choose).performClick();
        // Choosing finishes the templates activity; its result is passed back and the chosen text
        // must then show in the main input.
        returnResult(main, modle);
        assertEquals(text.getText().toString(), ((EditText) main.findViewById(R.id.new_home_input)).getText().toString());
        assertTrue(text.getText().toString().startsWith("您好，欢迎致电本公司"));
    }
}
