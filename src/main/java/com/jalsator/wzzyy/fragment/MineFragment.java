/*
 * Runs the account tab. On start it reads a login flag and a stored username from preferences, and
 * uses them to set the name and the sign button text. Every tapped row goes through one click
 * handler. The works, payment-record and feedback rows first check the same flag and otherwise
 * show a "please log in first" toast. Logging out rewrites both preference entries. A sticky audio
 * event re-reads them to refresh the header. Sharing goes through a bottom dialog that picks a
 * platform and hands a web link to the social sharing API.
 */
package com.jalsator.wzzyy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.fragment.mine.AboutFragment;
import com.jalsator.wzzyy.fragment.mine.FeedbackFragment;
import com.jalsator.wzzyy.fragment.mine.LoginFragment;
import com.jalsator.wzzyy.fragment.mine.PayRecordFragment;
import com.jalsator.wzzyy.fragment.mine.UseGuideFragment;
import com.jalsator.wzzyy.fragment.mine.WorkActivity;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * Log tag, used only when a share is cancelled.
     */
    private String tag = MineFragment.class.getSimpleName();

    private boolean loggedIn;
    /**
     * Holds the binding made in onCreateView until onDestroy releases it; stays null if the view
     * was never created.
     */
    private Unbinder unbinder;

    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    @BindView(R.id.clear_cache_layout)
    LinearLayout clearCacheLayout;
    @BindView(R.id.sign_tv)
    TextView signTv;
    @BindView(R.id.my_work_tv)
    TextView myWorkTv;
    @BindView(R.id.pay_record_layout)
    TextView payRecordLayout;
    @BindView(R.id.use_guide_layout)
    LinearLayout useGuideLayout;
    @BindView(R.id.feedback_layout)
    LinearLayout feedbackLayout;
    @BindView(R.id.username_tv)
    TextView usernameTv;
    @BindView(R.id.share_app_layout)
    LinearLayout shareAppLayout;

    /**
     * Kept as a field so the anonymous button listeners inside the dialog can dismiss it.
     */
    private Dialog exitDialog;
    /**
     * Assigned in initListeners; share calls it, so any share before initListeners has run would
     * dereference null.
     */
    private SocialApi socialApi;
    /**
     * Kept as a field so each platform row and the cancel row in the share dialog can dismiss it.
     */
    private Dialog shareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding happens before super.onCreateView, so the bound fields are already set if the
        // base class calls the init hooks from there.
        unbinder = ButterKnife.bind(this, view);

        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The title view is inherited from BaseFragment rather than bound here.
        title.setText("我的");
    }

    @Override
    public void initView() {
        super.initView();
        backLayout.setVisibility(View.GONE);

        // The login flag lives in a preferences file named "isLogin" under the same key, and the
        // username lives in a separate "username" file. When the flag is false or absent, the
        // layout's own texts stay as they are.
        PreferenceHelper p = new PreferenceHelper(getContext(), "isLogin");
        boolean isLogin = p.getBoolean("isLogin",false);
        if (isLogin) {
            // Default is null here, so a missing name shows an empty label. onEvent uses a
            // non-null default for the same lookup instead.
            String username = new PreferenceHelper(getContext(), "username").getString("username", null);
            usernameTv.setText(username);
            signTv.setText("退出");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        socialApi = SocialApi.get(getContext());
    }

    @OnClick({R.id.sign_tv, R.id.pay_record_layout, R.id.clear_cache_layout, R.id.share_app_layout, R.id.use_guide_layout, R.id.my_work_tv, R.id.feedback_layout, R.id.about_layout})
    @Override
    public void onClick(View v) {
        // Each branch reads the login flag fresh from preferences rather than from the loggedIn
        // field.
        switch (v.getId()) {
            case R.id.sign_tv:

                PreferenceHelper p = new PreferenceHelper(getContext(), "isLogin");
                boolean isLogin = p.getBoolean("isLogin",false);

                if (!isLogin) {
                    // Hiding this fragment and adding the next one on the back stack means a back
                    // press pops the transaction, removes the added screen and shows this one
                    // again. The other screen-opening rows use the same pattern.
                    getFragmentManager().beginTransaction()
                            .hide(this).add(R.id.main_fragment_layout, LoginFragment.getInstance())
                            .addToBackStack(null).commit();
                } else {
                        View view = View.inflate(getContext(),R.layout.dialog_exit_login,null);
                        // The dialog returned by show() is stored so the two buttons below can
                        // dismiss it.
                        exitDialog = DialogUIUtils.showCustomAlert(getActivity(), view, Gravity.CENTER).show();
                        TextView exitLoginBtn = ButterKnife.findById(view,R.id.exit_login_btn);
                        TextView cancelExitBtn = ButterKnife.findById(view,R.id.cancel_exit_btn);
                        exitLoginBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.dismiss();
                                loggedIn = false;
                                // Logging out writes false to the flag and null to the username.
                                // The next initView therefore leaves the default texts, and
                                // onEvent will skip the refresh.
                                new PreferenceHelper(MineFragment.this.getContext(), "isLogin").putBoolean("isLogin",false);
                                new PreferenceHelper(MineFragment.this.getContext(), "username").putString("username", null);

                                // The labels are reset by hand because nothing re-runs initView
                                // after logging out.
                                signTv.setText("登录");
                                usernameTv.setText("未登录");
                            }
                        });

                        cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.dismiss();
                            }
                        });
                    }
                break;
            case R.id.my_work_tv:
                if (!new PreferenceHelper(getContext(), "isLogin").getBoolean("isLogin",false)) {
                    ToastUtil.show(getContext(), "请先登录");
                } else {
                    // This row opens a separate Activity rather than adding a fragment, so it does
                    // not touch this fragment's back stack.
                    startActivity(new Intent(getActivity(), WorkActivity.class));
                }
                break;
            case R.id.pay_record_layout:
                if (!new PreferenceHelper(getContext(), "isLogin").getBoolean("isLogin",false)) {
                    ToastUtil.show(getContext(), "请先登录");
                } else {
                    getFragmentManager().beginTransaction()
                            .hide(this).add(R.id.main_fragment_layout, new PayRecordFragment())
                            .addToBackStack(null).commit();
                }
                break;
            case R.id.use_guide_layout:
                getFragmentManager().beginTransaction()
                        .hide(this).add(R.id.main_fragment_layout, new UseGuideFragment())
                        .addToBackStack(null).commit();
                break;
            case R.id.clear_cache_layout:
                // Asks for confirmation first. The negative button's listener is empty, so "返回"
                // only closes the dialog.
                new android.app.AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("是否清除缓存")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only these two directories are cleared. Other app files
                                        // are left untouched. Both are made again, empty: the
                                        // template downloads and the speech models write into them.
                                        FileUtil.deleteRecursively(FilePaths.tempDir);
                                        FileUtil.deleteRecursively(FilePaths.bgMusicDir);
                                        FileUtil.createDirectory(FilePaths.tempDir);
                                        FileUtil.createDirectory(FilePaths.bgMusicDir);
                                    }
                                }, 1000L);
                                // The toast appears as soon as the user confirms. The deletion
                                // posted just above runs about one second later, on the looper of
                                // the thread that made the Handler, which is the UI thread for
                                // this dialog callback.
                                ToastUtil.show(getContext(), "清除成功");
                            }
                        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
            case R.id.feedback_layout:
                if (!new PreferenceHelper(getContext(), "isLogin").getBoolean("isLogin",false)) {
                    ToastUtil.show(getContext(), "请先登录");
                } else {
                    getFragmentManager().beginTransaction()
                            .hide(this).add(R.id.main_fragment_layout, new FeedbackFragment())
                            .addToBackStack(null).commit();
                }
                break;
            case R.id.share_app_layout:
                final String title = "配音师官网下载";
                final String url = "http://www.app-home.example/download/";
                // The title and download link are passed through to every platform choice in the
                // dialog.
                showShareDialog(title, url);
                break;
            case R.id.about_layout:
                getFragmentManager().beginTransaction()
                        .hide(this).add(R.id.main_fragment_layout, new AboutFragment())
                        .addToBackStack(null).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a bottom dialog with four share targets and a cancel row. Each target dismisses the
     * dialog before calling share, so the dialog is gone by the time the platform takes over. The
     * parameters are final because the anonymous listeners capture them.
     */
    private void showShareDialog(final String title, final String url) {
        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        shareDialog = DialogUIUtils.showCustomBottomAlert(getContext(), view).show();
        LinearLayout qqLayout = ButterKnife.findById(view, R.id.qq_layout);
        LinearLayout qzoneLayout = ButterKnife.findById(view, R.id.qzone_layout);
        LinearLayout wxLayout = ButterKnife.findById(view, R.id.wx_layout);
        LinearLayout wxcLayout = ButterKnife.findById(view, R.id.wx_c_layout);
        TextView cancelTv = ButterKnife.findById(view, R.id.cancel_tv);

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(title, url, PlatformType.QQ);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(title, url, PlatformType.QZONE);
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(title, url, PlatformType.WEIXIN);
            }
        });
        wxcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                share(title, url, PlatformType.WEIXIN_CIRCLE);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Builds a web-link share whose description is "来自" followed by the app name, with a thumbnail
     * decoded from a bundled image. Success and error each show a toast; cancel is only logged. It
     * needs getActivity() to be non-null and socialApi to be set already.
     */
    private void share(String title, String url, PlatformType platform) {
        ShareWebMedia webMedia = new ShareWebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription("来自" + getActivity().getResources().getString(R.string.app_name));
        webMedia.setWebPageUrl(url);
        webMedia.setThumb(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.side_logo));
        socialApi.doShare(getActivity(), platform, webMedia, new ShareListener() {
            @Override
            public void onComplete(PlatformType platform) {
                ToastUtil.show(getContext(), "分享成功");
            }

            @Override
            public void onError(PlatformType platform, String err) {
                ToastUtil.show(getContext(), "分享失败");
            }

            @Override
            public void onCancel(PlatformType platform) {
                MyLog.info(tag, "share onCancel");
            }
        });
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Because the subscription is
     * sticky, an event posted before this subscriber registered is still delivered. The event's
     * contents are never read; it acts only as a signal to re-read the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AudioEvent event) {

        PreferenceHelper p = new PreferenceHelper(getContext(), "isLogin");
        boolean isLogin = p.getBoolean("isLogin",false);

        if (isLogin) {
            // Falls back to "已登录" when no name is stored, unlike initView, which falls back to
            // null.
            String username = new PreferenceHelper(getContext(), "username").getString("username", "已登录");
            usernameTv.setText(username);
            signTv.setText("退出");
        }

        AudioEvent stickyEvent = EventBus.getDefault().getStickyEvent(AudioEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // Removing the sticky event stops it from being redelivered to any later registration.
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, because unbinder is only
        // set in onCreateView.
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
