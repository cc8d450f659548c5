/*
 * Main screen, where a bottom RadioGroup swaps one of four fragments into frame_layout. onCreate
 * binds the views, then initData takes the FragmentManager, asks for storage and phone-state
 * permissions and prepares the media working directories. After that the radio listener is set and
 * the home fragment is shown. A back press pops a back stack entry if one exists; with an empty
 * stack it needs a second press within 2000 ms to exit. A touch outside a focused EditText hides
 * the keyboard, and onDestroy clears the temporary directories again.
 */
package com.jalsator.wzzyy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvolin.mylibraryingithub.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.entry.Event;
import com.jalsator.wzzyy.fragment.AnchorFragment;
import com.jalsator.wzzyy.fragment.CommunityFragment;
import com.jalsator.wzzyy.fragment.HomeFragment;
import com.jalsator.wzzyy.fragment.MineFragment;
import com.jalsator.wzzyy.newpkg.activity.NewSplashActivity;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.tool.log.MyLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set by MainActivity_ViewBinding during ButterKnife.bind in onCreate and nulled by unbind in
     * onDestroy.
     */
    @BindView(R.id.main_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_mine)
    RadioButton mineRdoBtn;

    private Unbinder unbinder;

    /**
     * Each fragment is created on its first selection and reused afterwards, so a tab keeps the
     * same instance across switches.
     */
    private HomeFragment homeFragment;
    private AnchorFragment anchorFragment;
    private CommunityFragment communityFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; the starting value
     * of 0 means the first press always prompts.
     */
    private long lastBackPressTime = 0;
    private List<String> pendingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        initData();
        setupRadioGroup();
        switchFragment(0);
        MyLog.info(TAG, "BuildConfig.VERSION_NAME: " + BuildConfig.VERSION_NAME + ", BuildConfig.VERSION_CODE: " + BuildConfig.VERSION_CODE);
    }

    //添加底部导航栏radioGroup的回调
    public void setupRadioGroup() {
        // Runs when the checked button changes. It walks all children so the checked one turns
        // yellow and every other one gray, then switches on the checked id. Every child is cast to
        // RadioButton, so the group must hold only RadioButtons.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                    if (radioButton.isChecked()) {
                        radioButton.setTextColor(getResources().getColor(R.color.home_yellow));
                        switch (radioButton.getId()) {
                            case R.id.rb_home:
                                switchFragment(0);
                                break;
                            case R.id.rb_voice_teach:
                                switchFragment(1);
                                break;
                            case R.id.rb_welfare:
                                // The welfare tab maps to index 3 and the mine tab to index 4, the
                                // same numbers switchFragment matches.
                                switchFragment(3);
                                break;
                            case R.id.rb_mine:
                                switchFragment(4);
                                break;

                            default:
                                break;
                        }
                    } else {
                        radioButton.setTextColor(getResources().getColor(R.color.font_no_select));

                    }
                }

            }
        });
    }

    private void switchFragment(int index) {
        // Each call commits a new transaction that replaces whatever occupies frame_layout. No
        // back stack entry is added, so back never returns to a previous tab.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                fragmentTransaction.replace(R.id.frame_layout, homeFragment);
                break;
            case 1:
                if (anchorFragment == null) {
                    anchorFragment = new AnchorFragment();
                }
                fragmentTransaction.replace(R.id.frame_layout, anchorFragment);
                break;
            case 3:
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                }
                fragmentTransaction.replace(R.id.frame_layout, communityFragment);

                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                fragmentTransaction.replace(R.id.frame_layout, mineFragment);

                break;
            // An index with no case, such as 2, commits an empty transaction and leaves the
            // current fragment in place.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        pendingList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // The permission request is asynchronous, so the directory work below runs at once,
        // whether or not storage access has been granted yet.
        checkPermissions();

        FileUtil.createDirectory(FilePaths.audioWorkDir);
        FileUtil.createDirectory(FilePaths.bgMusicDir);
        // tempDir, and videoEditDir below, are deleted and then recreated, so each start begins
        // with them empty; the other directories are only created.
        FileUtil.deleteRecursively(FilePaths.tempDir);
        FileUtil.createDirectory(FilePaths.tempDir);
        FileUtil.createDirectory(FilePaths.videoImgDir);

        FileUtil.createDirectory(FilePaths.cropImgDir);
        FileUtil.createDirectory(FilePaths.watermarkDir);

        FileUtil.createDirectory(FilePaths.dubberVideoDir);
        FileUtil.createDirectory(FilePaths.appVttDir);

        FileUtil.deleteRecursively(FilePaths.videoEditDir);
        FileUtil.createDirectory(FilePaths.videoEditDir);
        FileUtil.createDirectory(FilePaths.cupVideoTempDir);
        FileUtil.createDirectory(FilePaths.compVideoTempDir);
        FileUtil.createDirectory(FilePaths.subtitleVideoTempDir);
        FileUtil.createDirectory(FilePaths.vttDir);
        FileUtil.createDirectory(FilePaths.recordDir);
        FileUtil.createDirectory(FileHelper.getMusicWorkDir());
        // The prices the ringtone screens read, stored as the new UI's splash stores them.
        NewSplashActivity.requestPrices(SpUtils.getInstance());

    }

    private final int permissionCode = 123;

    /**
     * 检测权限
     */
    public void checkPermissions() {
        // Runtime permissions exist from API 23 (M); below that they are granted at install, so
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            String[] permissions = needPermissions.toArray(new String[]{});
            // Only missing permissions are requested; if both are already granted, no dialog is
            // shown and no result callback follows.
            if (needPermissions.size() > 0) {
                requestPermissions(permissions, permissionCode);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case permissionCode:
                // Every result is read, so a denial of either permission is reported; an
                // interrupted request gives no results and reports nothing.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(this, "权限没有开启");
                        // break leaves only the for loop, so at most one toast appears per result
                        // even if both permissions were denied.
                        break;
                    }
                }
                break;

            default:
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
        // Clears both directories again at destroy, matching the delete-and-recreate done at
        // start.
        FileUtil.deleteRecursively(FilePaths.tempDir);
        FileUtil.deleteRecursively(FilePaths.videoEditDir);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined, once per gesture, and the event is always passed on to
        // super, so views still receive the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Stays false when nothing has focus or the focus is not an EditText, so the keyboard is
        // left alone in those cases.
        boolean touchOutside = false;

        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // The bounds are exclusive, so a touch exactly on an edge counts as outside. For
            // example, an EditText at left 10 with width 100 has right 110: x = 60 is inside, and
            // x = 110 is outside.
            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                // keep the soft keyboard shown
                touchOutside = false;
            } else {
                // hide soft keyboard
                touchOutside = true;
            }
        }
        return touchOutside;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back stack entries are popped one per press before any exit handling. switchFragment
            // adds none, so this only covers transactions put on the back stack elsewhere.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                return false;
            } else {
                // Example: a first press at time t prompts and stores t. A second press at t+1500
                // is within 2000 ms and exits, while one at t+2500 prompts again and restarts the
                // window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(MyApplication.getContext2(), "再按一次退出应用");

                    // Each exit prompt also writes false to the isFalseHome preference.
                    PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getContext2(), "isFalseHome");
                    preferenceHelper.putBoolean("isFalseHome", false);

                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    // After finish, the process is killed outright, which also ends every other
                    // activity and service running in it.
                    Process.killProcess(Process.myPid());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd with TAG mark this activity as a page for MobclickAgent,
        // paired with its session calls in onResume and onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(MyApplication.context);
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingList.clear();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(MyApplication.context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a successful result with request code 101 is forwarded, posted as an Event
                // carrying the result code and data; other codes are ignored.
                case 101:
                    EventBus.getDefault().post(new Event(resultCode, data));
                    break;
            }
        }
    }

}
