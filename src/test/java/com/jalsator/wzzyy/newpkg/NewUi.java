/*
 * Shared base for the new UI's Robolectric tests. startHost runs before each test: it starts Host,
 * makes PayTask answer unpaid, lets the splash fetch and store prices and templates while storage
 * permission is denied, then grants permissions and rebuilds empty app folders. Subclasses call
 * home() to build NewMainActivity into the main field and wait until it is ready. They then use
 * click, idle, await, icon, next and returnResult to tap views, step the main looper and move
 * between activities.
 */
package com.jalsator.wzzyy.newpkg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.activity.NewMainActivity;
import com.jalsator.wzzyy.newpkg.activity.NewSplashActivity;
import com.jalsator.wzzyy.newpkg.fragment.HomeFragment;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;
import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the new UI's tests share: server data and folders as the splash leaves them, waiting, taps. */
public abstract class NewUi {
    /**
     * Set by home() and read by the subclasses' helpers, so home() has to run before anything uses
     * it.
     */
    protected NewMainActivity main;

    @Before
    public void startHost() throws Exception {
        Host.start();
        // Payments in these tests come back unpaid, which the ringtone test relies on when it
        // waits for the 支付失败 toast.
        PayTask.setTestResult(false);
        // The splash stores prices and templates; without storage permission it stops there.
        for (String key : new String[]{ApiUrls.wordPriceKey, ApiUrls.ringPriceKey, ApiUrls.modelsInfoKey}) {
            SpUtils.getInstance().putString(key, "");
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        await(() -> !SpUtils.getInstance().getString(ApiUrls.modelsInfoKey).isEmpty()
                && !SpUtils.getInstance().getString(ApiUrls.ringPriceKey).isEmpty()
                && !SpUtils.getInstance().getString(ApiUrls.wordPriceKey).isEmpty());
        // Drops the start of the main screen that the splash queued, so it is not taken for an
        // activity started by a test.
        shadowOf(splash).clearNextStartedActivities();
        Host.grantAll(RuntimeEnvironment.getApplication());
        // The app folders, fresh, as the splash makes them.
        FileUtil.deleteRecursively(FilePaths.appDir);
        FileHelper.createDir(FileHelper.getMusicWorkDir());
        FileHelper.createDir(FileHelper.getMusicDir());
        FileHelper.createDir(FileHelper.getTtsExportDir());
    }

    /** The main screen, once the welcome phrase is synthesized and the voices are listed. */
    protected HomeFragment home() throws InterruptedException {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Waits for three things: a non-empty welcome speech file, the voice list view, and at
        // least one laid-out row in it.
        await(() -> new File(FileHelper.getMusicWorkDir() + "initVoice.mp3").length() > 0
                && main.findViewById(R.id.new_home_recycl) != null
                && ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.new_home_recycl)).getChildCount() > 0);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The progress dialog can still show after the rows appear, so this waits until it is
        // absent or hidden.
        await(() -> home.progressDialog == null || !home.progressDialog.isShowing());
        return home;
    }

    /** Starts the activity the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Fails unless the source activity queued a start and it names exactly the class asked
        // for. The intent is only peeked, so it stays queued.
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    protected static void returnResult(Activity from, Activity finished) {
        // Takes the queued start-for-result request, whose intent receiveResult needs to route the
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs the result handling posted to the main looper before the caller asserts on it.
        idle(0);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles zero time after the tap, which runs only work that is already due.
        idle(0);
    }

    protected static int icon(View image) {
        // Returns the resource id the ImageView's drawable was created from, so callers can
        // compare it with R.mipmap ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper while background work (network, speech, ffmpeg) goes on. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1200 rounds; each sleeps 50 ms of real time for background threads and then
        // advances the looper by 50 ms, so the wait gives up after about a minute.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
