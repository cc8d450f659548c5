/*
 * Base for fragments that inflate the layout from getLayoutId, then call initViews, loadData and
 * initEvents in that order on the new view. It also provides a reusable progress dialog tied to
 * the host activity, which attachActivity must set before the dialog is first shown. A Handler
 * turns a few message codes into toasts.
 */
package com.jalsator.wzzyy.newpkg.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.wzzyy.R;
import com.garvolin.mylibraryingithub.ToastUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity hostActivity;
    public String TAG = "BaseFragment";

    /**
     * Built with the no-argument Handler constructor when the fragment is created, so it uses the
     * Looper of the creating thread.
     */
    public FragmentHandler handler = new FragmentHandler();

    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 撑大fragment
        View view = inflater.inflate(getLayoutId(), null);
        setupView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected void attachActivity(Activity activity) {
        hostActivity = activity;
    }

    protected void setupView(View root) {
        initViews(root);
        loadData();
        initEvents();
    }

    // 查找控件
    protected abstract void initViews(View root);

    // 加载数据
    protected abstract void loadData();

    // 设置事件
    protected abstract void initEvents();

    protected Activity getHostActivity() {
        return hostActivity;
    }

    public void showProgress(String msg) {
        // 200 means no percentage: showProgressWithPercent hides the percent text for that value.
        showProgressWithPercent(200, msg);
    }

    public void showProgressWithPercent(int percent, String msg) {
        // The dialog is created once and reused; its constructor takes hostActivity, so
        // attachActivity must have run.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getHostActivity(), R.style.progressDialog);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // A new content view is inflated on every call and replaces the old one. For example,
        // percent 45 shows "45%", while 200 hides the percent line.
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_progress, null);
        progressDialog.setContentView(view);

        TextView title = view.findViewById(R.id.new_progress_title);
        title.setText(msg);

        TextView percentView = view.findViewById(R.id.new_progress_percent);
        if (percent != 200) {
            percentView.setText(percent + "%");
        } else {
            percentView.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected class FragmentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes 110 and 111 show success toasts and 100, 101 and 102 show failure toasts; any
            // other code is ignored.
            if (msg.what == 110) {
                ToastUtils.showToast("注册成功！");
            } else if (msg.what == 111) {
                ToastUtils.showToast("更改成功！");
            } else if (msg.what == 100) {
                ToastUtils.showToast("发送失败,请稍后重试!");
            } else if (msg.what == 101) {
                ToastUtils.showToast("系统错误！");
            } else if (msg.what == 102) {
                ToastUtils.showToast("更改失败！");
            }
        }
    }
}
