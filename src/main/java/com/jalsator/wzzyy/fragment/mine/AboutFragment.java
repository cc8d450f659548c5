/*
 * Shows the app's version name under an "About" title. After inflating and binding, initData reads
 * the package's versionName from the PackageManager and writes it to the bound text view, so the
 * binding must exist before initData runs. initTitle sets the title inherited from BaseFragment,
 * and onDestroy releases the binding.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.version_tv)
    TextView versionTv;
    private Unbinder unbinder;
    private String TAG = AboutFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        versionTv.setText("版本 v" + getVersionName());
    }

    /**
     * Any exception is logged and the initial empty string is returned, which leaves only the
     * prefix in the label.
     */
    private String getVersionName() {
        String versionName = "";
        try {   // 获取包管理器.
            PackageManager packageManager = getActivity().getPackageManager();
            // 获取包的基本信息.
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        title.setText("关于我们");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the binding nulls versionTv, so nothing may touch the label after this point.
        unbinder.unbind();
    }
}
