/*
 * Runs the app's launcher activities one after another under Robolectric with native graphics.
 * Each intent goes to follow(), which builds the activity and runs its looper in real time, then
 * saves the screen and plays the part of a user before taking the next activity it started. For
 * every screen, save() draws the window into a fixed 1080×1920 bitmap, writes it as a numbered PNG
 * and prints the visible texts gathered by collect(). Host supplies the server and the
 * permissions, as it does for the tests.
 */
package com.jalsator.wzzyy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app under Robolectric from the manifest's launcher
 * entries as a user would, follows each screen it opens, and writes a PNG of each screen and the
 * texts it shows to target/start/. Not a test: surefire runs it only when named (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Relative to the working directory of the JVM.
     */
    private final File out = new File("target/start");
    /**
     * Counts every screenshot in the run, so PNG names sort in the order they were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Host.start();
        Host.grantAll(RuntimeEnvironment.getApplication());
        // Limited to the app's own package, so only its launcher activities match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        for (ResolveInfo info : launchers) {
            // Each match gets an explicit component, so the intent starts exactly that activity.
            Intent intent = new Intent(main).setComponent(
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            follow(intent);
        }
    }

    /** Starts the screen, lets it run as a user would wait, acts on it, and follows the screens it opens. */
    private void follow(Intent intent) throws Exception {
        // Follows at most four screens from each launcher and stops earlier when a screen starts
        // no other.
        for (int step = 0; intent != null && step < 4; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A shot after 2 s, then 6 s more so delayed starts, such as a welcome screen's timed
            // jump, can fire before the next intent is read.
            settle(2);
            save(activity);
            settle(6);
            act(activity);
            // Read after act(), so a screen opened by a tap is followed too; null ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** What a user does on the screens that wait for a tap: pages through the guide, opens each tab. */
    private void act(Activity activity) throws Exception {
        // On the guide it moves to the last page, saves it, then taps start.
        if (activity.findViewById(R.id.guide_vp) != null) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_vp);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle(1);
            save(activity);
            activity.findViewById(R.id.guide_ib_start).performClick();
        }
        if (activity.findViewById(R.id.new_main_tab) != null) {
            ((TabLayout) activity.findViewById(R.id.new_main_tab)).getTabAt(1).select();
            settle(1);
            save(activity);
        }
        if (activity.findViewById(R.id.main_group) != null) {
            RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_group);
            // Starts at 1, because the first tab is shown when the screen opens.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                settle(2);
                save(activity);
            }
        }
    }

    /** Runs the main looper for the given seconds of app time, letting background work finish. */
    private void settle(int seconds) throws InterruptedException {
        // Two half-second steps per second, each sleeping in real time and then advancing the
        // looper by the same amount; settle(6) is 12 steps, six seconds on each clock.
        for (int i = 0; i < seconds * 2; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 1080×1920, so every PNG has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names look like "01-WelcomeActivity".
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[start] " + name + ".png:" + texts);
    }

    private void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the rest are joined with " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
