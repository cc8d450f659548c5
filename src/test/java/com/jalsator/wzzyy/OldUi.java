/*
 * Base class for the Robolectric UI tests: before each test it starts Host, grants every
 * permission and clears sticky EventBus events, and after each test it empties the back stack,
 * tears down the activity and releases the shared AudioPlayer. A test calls main() first, which
 * builds MainActivity and stores it in controller and main. The other helpers all read those
 * fields: tapping a tab, finding the visible fragment, reading or typing view text, pressing back
 * and reading the latest toast. Each action drives the paused main looper with idle(), so posted
 * work runs before the test checks anything. await() polls a condition and fails the test after
 * about ten seconds.
 */
package com.jalsator.wzzyy;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.fragment.MineFragment;
import com.jalsator.wzzyy.media.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the old UI's tests share: the main screen on the stub server, taps, waiting for answers. */
public abstract class OldUi {
    /**
     * Stays null in tests that never call main(), and closeMain() uses that to skip the activity
     * teardown.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startHost() {
        Host.start();
        Host.grantAll(RuntimeEnvironment.getApplication());
        // A sticky event left by an earlier test would otherwise reach the new screens'
        // subscribers as soon as they register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Closes the screens as a user would, so no fragment stays registered for the next test. */
    @After
    public void closeMain() {
        if (controller != null) {
            // Pops every back-stack entry, including the first, before the lifecycle ends, so
            // pushed fragments leave the way a user's back presses would take them.
            main.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            controller.pause().stop().destroy();
        }
        // The player is a singleton that outlives the activity, so it is released even when no
        // activity was built.
        AudioPlayer.getInstance().release();
    }

    protected MainActivity main() {
        // setup() takes the activity through create, start and resume, and idle() then runs
        // whatever those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    protected static void loggedIn(String phone) {
        // Each value goes to its own preference file, named after its key; the screens built
        // afterwards see a logged-in user with that phone.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "isLogin").putBoolean("isLogin", true);
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "username").putString("username", phone);
    }

    protected MineFragment mineTab() throws InterruptedException {
        click(main.findViewById(R.id.rb_mine));
        return shown(MineFragment.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms of real time, about ten seconds in all; the looper is idled
        // each round so results posted from background threads are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The fragment of this type that the user sees. */
    protected <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // A one-slot array lets the lambda hand its find back out; if several visible fragments
        // match, the last one in the manager's list wins.
        Object[] found = new Object[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isVisible()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    protected static <T extends View> T view(Fragment fragment, int id) {
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return (T) fragment.getView().findViewById(id);
    }

    protected static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /**
     * Sets the text directly, so watchers see one change and no key events are sent.
     */
    protected static void type(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected void back() {
        // Goes through the activity's own onKeyDown, where the app handles back, and not through
        // onBackPressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected static String toast() {
        // Null when no toast has been shown yet in this test.
        return ShadowToast.getTextOfLatestToast();
    }
}
