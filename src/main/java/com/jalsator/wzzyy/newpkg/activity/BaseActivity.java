/*
 * Serves as the common base for screens. onCreate fixes the soft-input mode, sets the layout from
 * getLayoutId, tints the status bar, then calls the subclass hooks initViews, initData and
 * setupListeners in that order. Status-bar tinting picks one of two paths by API level. The
 * pre-Lollipop path adds a tagged colored view to the decor and shifts the content down by the
 * status-bar height, with tags keeping repeated calls from stacking views or margins.
 * dispatchTouchEvent drops rapid repeat taps, showProgress drives a lazily built percent dialog,
 * and one static MessageHandler shared by every subclass turns message codes into toasts.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.wzzyy.R;
import com.garvolin.mylibraryingithub.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public String logTag = BaseActivity.class.getSimpleName();
    public Activity activity;

    /**
     * Static, so every screen shares this one handler; the no-argument Handler constructor binds
     * it to the looper of the thread that first initializes this class.
     */
    public static MessageHandler handler = new MessageHandler();
    public ProgressDialog progressDialog;

    public TextView progressPercent;
    /**
     * 100 is the what code that MessageHandler turns into its network-error toast.
     */
    public int networkErrorCode = 100;
    // 设置 防止双击 操作;
    private long lastTouchTime = 0;

    /**
     * These tags let later calls find the bar view this class added to the decor, and tell whether
     * the content view already got its top margin.
     */
    private final String statusBarTag = "statusBarView";
    private final String marginTag = "marginAdded";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());

        // Runs after setContentView because the status-bar code reads the first child of
        // android.R.id.content, which only exists once the layout is set.
        setupStatusBar();

        // The subclass hooks run in this fixed order, so initData can use views found in
        // initViews, and setupListeners runs last, after initData has started any loading.
        initViews();
        initData();
        setupListeners();
    }

    protected static Handler getHandler() {
        return handler;
    }

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * activity is set only through setActivity, so a subclass must call that first or this
     * dereferences null.
     */
    protected void closeActivity() {
        activity.finish();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void setupListeners();

    protected abstract void initData();

    /**
     * An empty target starts nothing; otherwise the string is parsed as-is and handed to whatever
     * handles ACTION_VIEW for that URI.
     */
    protected void openUri(String target) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(target);
        if (uri != null && !target.equals("")) {
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatcher = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // An UP within 500 ms of the last accepted UP is consumed without reaching any
                // view, and lastTouchTime is not moved. For example, with UPs at 1000, 1300 and
                // 1600 ms, the first is delivered, the second is dropped (300 ms later) and the
                // third is delivered (600 ms since 1000).
                if (System.currentTimeMillis() - lastTouchTime < 500) {
                    return dispatcher; // previous time is less than 500, ignore
                    // this event
                } else {
                    lastTouchTime = System.currentTimeMillis();
                    dispatcher = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                // Every other action, including DOWN and MOVE, passes through, so only the release
                // of a fast second tap is filtered.
                dispatcher = super.dispatchTouchEvent(ev);
        }
        return dispatcher;
    }

    @SuppressLint("InflateParams")
    public void showProgress(int percent) {
        // The dialog and its percent view are built once and reused; a non-null progressPercent
        // marks that the custom layout is already installed, so later calls only update the text,
        // e.g. 42 shows "42%".
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.progressDialog);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (progressPercent == null) {
            View v = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_progress,
                    null);
            progressDialog.setContentView(v);
            progressPercent = v.findViewById(R.id.new_progress_percent);
        }
        progressPercent.setText(percent + "%");
    }

    public void setupStatusBar() {
        // KITKAT_WATCH is API 20, so API 20 and lower fake a colored bar under a translucent
        // status bar, while API 21 and up color the real one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            applyKitKatStatusBar(this, R.color.red);
        } else {
            applyLollipopStatusBar(this, R.color.red);
        }
    }

    void applyKitKatStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The first child of the content frame is the layout that was passed to setContentView.
        ViewGroup rootView = window.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(activity);

        // remove old one first
        removeStatusBarView(activity);

        // The old tagged view was removed just above, so calling this again leaves a single bar
        // view, not a stack.
        addStatusBarView(activity, color, statusBarHeight);
        addTopMargin(contentView, statusBarHeight);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
        }

        // If the window has a view with the framework action_bar id, the content root is padded by
        // the theme's actionBarSize so that content starts below the action bar.
        int id = activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName());
        if (activity.findViewById(id) != null) {
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                setContentPadding(activity, actionBarHeight);
            }
        }

    }

    private int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Reads the platform's own status_bar_height dimension from the android package, in pixels
        // for this device.
        int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        Log.v("dbw", "Status height:" + statusBarHeight);
        return statusBarHeight;
    }

    private void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decorView.findViewWithTag(statusBarTag);
        if (statusBarView != null) {
            decorView.removeView(statusBarView);
        }
    }

    private View addStatusBarView(Activity activity, int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        // A full-width view exactly statusBarHeight tall, pinned to the top of the decor, sits
        // behind the translucent status bar to give it color.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;

        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.parseColor("#fc4545"));
        statusBarView.setTag(statusBarTag);
        decorView.addView(statusBarView);
        return statusBarView;
    }

    private void addTopMargin(View contentView, int topMargin) {
        if (contentView != null) {
            Object tag = contentView.getTag();
            // The marker tag guards the += below: without it, every call would push the content
            // down by another status-bar height, e.g. 2 × 72 = 144 px after two calls with a 72 px
            // bar.
            boolean hasMargin = tag != null && marginTag.equals(tag);
            if (!hasMargin) {
                // The cast requires the content view's params to be FrameLayout.LayoutParams;
                // setting the marker tag also replaces any tag the content view held.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                lp.topMargin += topMargin;
                contentView.setLayoutParams(lp);
                contentView.setTag(marginTag);
            }
        }
    }

    void setContentPadding(Activity activity, int topPadding) {
        Window window = activity.getWindow();
        ViewGroup rootView = window.findViewById(android.R.id.content);

        // Replaces all padding of the content root, so any left, right or bottom padding is
        // cleared as well.
        rootView.setPadding(0, topPadding, 0, 0);
    }

    @SuppressLint("NewApi")
    void applyLollipopStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws system-bar backgrounds, hence
        // this flag and the clearing of the translucent one.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#fc4545"));
        // Clearing all system UI visibility flags resets any layout-behind-bar or light-bar mode
        // set earlier.
        window.getDecorView().setSystemUiVisibility(0);

        ViewGroup rootView = window.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        if (contentView != null) {
            // Turning off fitsSystemWindows and requesting a fresh inset pass lets the content lay
            // out again without inset padding.
            ViewCompat.setFitsSystemWindows(contentView, false);
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    protected static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each recognised what code shows one fixed toast text; any other code does nothing.
            if (msg.what == 110) {
                ToastUtils.showToast("注册成功！");
            } else if (msg.what == 111) {
                ToastUtils.showToast("更改成功！");
            } else if (msg.what == 100) {
                ToastUtils.showToast("网络错误，请检查网络设置！");
            } else if (msg.what == 101) {
                ToastUtils.showToast("系统错误！");
            } else if (msg.what == 102) {
                ToastUtils.showToast("更改失败！");
            } else if (msg.what == 103) {
                ToastUtils.showToast("发送失败,请稍后重试!");
            } else if (msg.what == 104) {
                ToastUtils.showToast("帐号密码错误");
            } else if (msg.what == 105) {
                ToastUtils.showToast("登录失败");
            }
        }
    }
}
