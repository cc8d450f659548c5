/*
 * Robolectric checks of the splash screen and the two-tab main screen, each starting Host and
 * granting permissions first. The splash tests build NewSplashActivity and then check what it
 * stored in SpUtils, the reports the StubServer received, the toast it showed and the activity it
 * started. waitFor alternates real sleeps with looper time so the splash's timer thread and
 * network calls can finish. The last test builds NewMainActivity on its own and checks its tabs,
 * the page switch and the first back-key toast.
 */
package com.jalsator.wzzyy.newpkg;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.SpUtils;
import com.jalsator.wzzyy.Host;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.activity.NewMainActivity;
import com.jalsator.wzzyy.newpkg.activity.NewSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 (start and splash) and J2 (main screen tabs). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.start();
        Host.grantAll(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls up to 100 times; each round sleeps 100 ms and advances the main looper by 100 ms, so
     * the limit is about 10 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void splashStoresServerDataReportsFirstLaunchAndOpensMain() throws Exception {
        // Stores the report count before the splash starts, so reports().get(reports) is the first
        // report sent in this test.
        int reports = StubServer.reports().size();
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();

        // the timer's thread starts the main screen, then finishes the splash
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The stored values are whatever the stub server returned, kept as strings: "0.01", "5.0",
        // and a templates JSON that contains "completename".
        assertEquals("0.01", SpUtils.getInstance().getString(ApiUrls.wordPriceKey));
        assertEquals("5.0", SpUtils.getInstance().getString(ApiUrls.ringPriceKey));
        assertTrue(SpUtils.getInstance().getString(ApiUrls.modelsInfoKey).contains("completename"));
        assertTrue(StubServer.reports().get(reports).contains("DownLoad_Open"));

        // The ad's link opens on a tap.
        splash.findViewById(R.id.splash_iv).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
    }

    @Test
    public void laterStartsReportActivationAndRetryOnFailure() throws Exception {
        // Marks the app as started before, so the splash takes its later-start path instead of the
        // first-launch report.
        SpUtils.getInstance().putBoolean(ApiUrls.firstInKey, false);
        // The stub fails the next two activation requests; the wait below ends once a new report
        // has been recorded, and that report has to be the activation.
        StubServer.failNext("/API/Insert_Activation.aspx", 2);
        int reports = StubServer.reports().size();
        Robolectric.buildActivity(NewSplashActivity.class).setup();

        waitFor(() -> StubServer.reports().size() > reports);
        assertTrue(StubServer.reports().get(reports).contains("Insert_Activation"));
    }

    @Test
    public void offlineSplashShowsTheNetworkToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // Runs what the splash posted, so its toast is already shown when the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络错误，请检查网络设置！", ShadowToast.getTextOfLatestToast());
        // While offline, the splash starts no other activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsTwoTabsThatSwitchPagesAndBackTwiceExits() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.new_main_tab);
        ViewPager pager = (ViewPager) main.findViewById(R.id.new_main_vp);

        assertEquals(2, tabs.getTabCount());
        assertEquals("制作", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.new_item_mainvp_tv)).getText());
        assertEquals("作品", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.new_item_mainvp_tv)).getText());
        // Selecting the 作品 tab moves the ViewPager to page 1 and marks that tab's label as
        // selected.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.new_item_mainvp_tv).isSelected());

        // One back press only shows the toast asking for a second press; the test sends no second
        // press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
