/*
 * End-to-end tests of the older screens: the welcome and guide flow, the main tabs, the permission
 * answers, the home banner and categories, the anchor detail and the community list. Each test
 * builds MainActivity through OldUi, taps the way a user would, and waits for the answers from
 * StubServer. Reports the app sends are counted through StubServer.reports(), and network faults
 * are made with StubServer.failNext or by clearing the active network.
 */
package com.jalsator.wzzyy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.entry.AdInfoResp;
import com.jalsator.wzzyy.entry.CommunityResp;
import com.jalsator.wzzyy.fragment.AnchorFragment;
import com.jalsator.wzzyy.fragment.CommunityFragment;
import com.jalsator.wzzyy.fragment.HomeFragment;
import com.jalsator.wzzyy.fragment.MakeFragment;
import com.jalsator.wzzyy.fragment.MineFragment;
import com.jalsator.wzzyy.fragment.home.ClassFragment;
import com.jalsator.wzzyy.fragment.mine.UseGuideFragment;
import com.jalsator.wzzyy.fragment.voice.VoiceDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldUiTest extends OldUi {

    /**
     * Counts the reports whose text contains name; tests take a count first and then expect it to
     * grow by exactly one.
     */
    private static long reports(String name) {
        return StubServer.reports().stream().filter(r -> r.contains(name)).count();
    }

    // J12: first run shows the guide (four pages, dots, start on the last page) and reports the
    // download; a later run reports activation and opens the main screen after 2.8 s.
    @Test
    public void welcomeGuideThenMain() throws Exception {
        // These baselines make the later checks depend only on the reports this test causes.
        long opens = reports("DownLoad_Open");
        long activations = reports("Insert_Activation");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a first run the welcome screen starts the guide straight away.
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_ll_point);
        View start = guide.findViewById(R.id.guide_ib_start);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(View.GONE, start.getVisibility());
        // Index 3 is the last of the four pages, where the start button appears and the dots hide.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, dots.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The download report is sent in the background, so the count is polled.
        await(() -> reports("DownLoad_Open") == opens + 1);

        // A second welcome in the same test counts as a later run, because the guide has already
        // been finished.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> reports("Insert_Activation") == activations + 1);
        // Nothing has started yet; idleFor advances the looper clock by 2.8 s so the delayed start
        // fires.
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    // J13: work folders, four tabs that switch, back pops an opened screen, then twice exits.
    @Test
    public void mainShellTabsAndBack() throws Exception {
        main();
        // Building the main screen creates both work folders.
        assertTrue(new File(FilePaths.audioWorkDir).isDirectory());
        assertTrue(new File(FilePaths.tempDir).isDirectory());
        shown(HomeFragment.class);
        click(main.findViewById(R.id.rb_voice_teach));
        shown(AnchorFragment.class);
        click(main.findViewById(R.id.rb_welfare));
        shown(CommunityFragment.class);
        MineFragment mine = mineTab();
        RadioButton mineTab = (RadioButton) main.findViewById(R.id.rb_mine);
        RadioButton homeTab = (RadioButton) main.findViewById(R.id.rb_home);
        // The selected tab takes home_yellow and the others font_no_select.
        assertEquals(main.getResources().getColor(R.color.home_yellow), mineTab.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.font_no_select), homeTab.getCurrentTextColor());

        click(view(mine, R.id.use_guide_layout));
        shown(UseGuideFragment.class);
        // The first back pops the guide page, the second only warns with a toast, and a third
        // press right after finishes the activity.
        back();
        assertTrue(mine.isVisible());
        back();
        assertEquals("再按一次退出应用", toast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    // J13: a denial of either permission is reported; an interrupted request reports nothing.
    @Test
    public void permissionDenialIsReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
        main();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Empty arrays are what an interrupted request returns, and they must produce no toast.
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(toast());
        // One grant and one denial are enough for the "permission not enabled" toast.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限没有开启", toast());
    }

    // J14: banner from Carouse.aspx; a category tile lists CompleteSelect; a tap downloads the
    // sample's music and opens MakeFragment, which speaks the sample (Baidu), a second time too.
    // A tap offline, or one whose download fails, opens nothing and leaves the row to tap again.
    @Test
    public void homeBannerAndCategory() throws Exception {
        main();
        HomeFragment home = shown(HomeFragment.class);
        // The banner view holds its ViewPager as its first child, and the adapter appears only
        // once the banner answer arrives.
        ViewPager banner = (ViewPager) ((ViewGroup) view(home, R.id.banner)).getChildAt(0);
        await(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());

        // Two passes check that the category and the sample still work after backing out and
        // coming in again; the music file is deleted on each pass, so it is downloaded both times.
        for (int time = 0; time < 2; time++) {
            click(view(home, R.id.company_layout));
            ClassFragment category = shown(ClassFragment.class);
            assertEquals("企业彩铃", text(category, R.id.tv_title));
            ListView list = view(category, R.id.list);
            await(() -> list.getAdapter() != null);
            AdInfoResp sample = (AdInfoResp) list.getAdapter().getItem(1);
            assertEquals("服务热线", sample.getCompleteName());
            // The local name is the URL's last path segment, for example "bg/a.mp3" gives "a.mp3".
            File music = new File(FilePaths.bgMusicDir, sample.getBackMusicUrl().substring(sample.getBackMusicUrl().lastIndexOf('/') + 1));
            music.delete();
            ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            // A null active network is how the app sees being offline, and the tap is refused with
            // the hint.
            shadowOf(network).setActiveNetworkInfo(null);
            list.performItemClick(null, 1, 0);
            assertEquals("请检查网络~", toast());
            shadowOf(network).setActiveNetworkInfo(online);
            // The next request for the music's path fails once, so this tap shows the download
            // error, and the third tap downloads and opens MakeFragment.
            StubServer.failNext("/" + sample.getBackMusicUrl(), 1);
            list.performItemClick(null, 1, 0);
            await(() -> "下载失败，请重试~".equals(toast()));
            list.performItemClick(null, 1, 0);
            MakeFragment make = (MakeFragment) MakeFragment.getInstance();
            await(make::isVisible);
            assertTrue(music.length() > 0);
            click(view(make, R.id.play_or_stop));
            // The time label leaves its zero value once the spoken sample has a length.
            await(() -> !text(make, R.id.time_tv).equals("总时长:00:00"));
            // The first back closes MakeFragment and the second closes the category list.
            back();
            back();
            shown(HomeFragment.class);
        }
    }

    // J15: anchors grouped by tone; a voice opens its detail, whose intro is read aloud; choosing
    // it opens MakeFragment with the voice.
    @Test
    public void anchorDetailReadsAndChooses() throws Exception {
        main();
        click(main.findViewById(R.id.rb_voice_teach));
        ExpandableListView list = view(shown(AnchorFragment.class), R.id.anchor_list);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals("女声", list.getExpandableListAdapter().getGroup(0));
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and 1 is its first voice.
        list.performItemClick(null, 1, 0);
        idle();
        VoiceDetailFragment detail = shown(VoiceDetailFragment.class);
        assertEquals("小燕", text(detail, R.id.name));
        assertTrue(text(detail, R.id.voice_intro_tv).startsWith("我是文字转语音小燕"));

        View play = view(detail, R.id.play_iv);
        click(play);
        // While the intro is read the button shows the pause image, and it shows the start image
        // again when reading ends.
        assertEquals(R.mipmap.bgmusic_play_pause_nor, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        await(() -> shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId() == R.mipmap.bgmusic_play_start_nor);

        click(view(detail, R.id.choice_voice_btn));
        await(() -> MakeFragment.getInstance().isVisible());
    }

    // J16: the community list from Music.aspx; a tap plays a work, a second tap stops it; a work
    // played to the end shows play again and plays on one tap.
    @Test
    public void communityListPlays() throws Exception {
        main();
        click(main.findViewById(R.id.rb_welfare));
        ListView list = view(shown(CommunityFragment.class), R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        CommunityResp first = (CommunityResp) list.getAdapter().getItem(0);
        assertEquals("开业大吉", first.getMusicname());
        list.performItemClick(null, 0, 0);
        // The first tap sets status 1 and the second sets 3.
        assertEquals(1, first.getPlayStatus());
        list.performItemClick(null, 0, 0);
        assertEquals(3, first.getPlayStatus());
        list.performItemClick(null, 0, 0);
        // Advances the looper clock by the length of the work's file, as measured by Host from its
        // server URL, so playback runs to its end and the status stays 3; one tap then starts it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.durationMs("http://203.0.113.10:8054/" + first.getMusicurl())));
        assertEquals(3, first.getPlayStatus());
        list.performItemClick(null, 0, 0);
        assertEquals(1, first.getPlayStatus());
    }

    // VoiceDetailFragment: back leaves the detail without starting the intro.
    @Test
    public void voiceDetailBackDoesNotPlay() throws Exception {
        main();
        click(main.findViewById(R.id.rb_voice_teach));
        AnchorFragment anchors = shown(AnchorFragment.class);
        ExpandableListView list = view(anchors, R.id.anchor_list);
        await(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(0);
        list.performItemClick(null, 1, 0);
        idle();
        VoiceDetailFragment detail = shown(VoiceDetailFragment.class);
        View play = view(detail, R.id.play_iv);
        // Back is pressed before play is ever tapped, so the play image must never have turned to
        // pause.
        click(view(detail, R.id.ll_back));
        shown(AnchorFragment.class);
        assertFalse(detail.isAdded());
        assertNotEquals(R.mipmap.bgmusic_play_pause_nor, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
    }
}
